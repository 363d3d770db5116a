package com.mellario.wgyjtest.uc;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
