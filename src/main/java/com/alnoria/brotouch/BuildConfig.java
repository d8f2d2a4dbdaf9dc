package com.alnoria.brotouch;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
