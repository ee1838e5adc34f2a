/*
 * Unchecked exception type that StartupTask.run rethrows instead of swallowing.
 */
package com.mimetra.daemon;

public class TaskStateException extends IllegalStateException {

    private static final long serialVersionUID = 1L;

    public TaskStateException(String string) {
        super(string);
    }

}
