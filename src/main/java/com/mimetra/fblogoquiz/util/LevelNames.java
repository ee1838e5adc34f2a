/*
 * Turns a difficulty number into a string resource id for its display name.
 */
package com.mimetra.fblogoquiz.util;

import com.mimetra.fblogoquiz.R;

public class LevelNames {

    public static int getDifficultyName(int difficulty) {
        // Values other than 1, 2 or 3 fall through the switch and return 0, which is not a valid
        // resource id.
        int id = 0;
        switch (difficulty) {
            case 1:
                id = R.string.easy;
                break;
            case 2:
                id = R.string.normal;
                break;
            case 3:
                id = R.string.hard;
                break;
        }
        return id;
    }

}
