package com.jalrolia.TheSecretWorldLW;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
