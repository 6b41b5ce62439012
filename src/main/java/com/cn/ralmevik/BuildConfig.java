package com.cn.ralmevik;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
