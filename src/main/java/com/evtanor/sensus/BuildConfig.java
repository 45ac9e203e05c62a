package com.evtanor.sensus;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
