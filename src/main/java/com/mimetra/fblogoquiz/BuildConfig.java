package com.mimetra.fblogoquiz;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
