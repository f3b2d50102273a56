package com.lanvizo.sunnyface;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
