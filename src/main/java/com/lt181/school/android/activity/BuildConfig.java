package com.lt181.school.android.activity;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
