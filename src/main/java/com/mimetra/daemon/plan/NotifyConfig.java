/*
 * Plain holder for a notification's icons and text, filled in by NotifyConfigs.loadConfig.
 */
package com.mimetra.daemon.plan;

public class NotifyConfig {
    public int largeIconRes;
    public int smallIconRes;
    public String title;
    public String text;
}
