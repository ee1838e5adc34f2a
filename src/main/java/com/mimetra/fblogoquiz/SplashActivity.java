/*
 * Launcher screen; its base class runs the startup, then gotoMainActivity opens the main menu.
 */
package com.mimetra.fblogoquiz;

import android.content.Intent;

import com.mimetra.splash.SplashActivityBase;

/**
 * The launcher screen: runs the startup while the splash shows, then opens the main menu.
 */
public class SplashActivity extends SplashActivityBase {

    @Override
    protected void gotoMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the splash from the back stack.
        finish();
    }
}
