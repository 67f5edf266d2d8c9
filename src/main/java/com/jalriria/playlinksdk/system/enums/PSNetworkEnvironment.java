package com.jalriria.playlinksdk.system.enums;

/**
 * PlayLink network environment.
 */
public enum PSNetworkEnvironment {

    /** Development environment. */
    Development(1),
    /** Production environment. */
    Production(2);

    /**
     * Explicit value starting at 1, so it differs from ordinal() by one.
     */
    public final int value;

    private PSNetworkEnvironment(int value) {
        this.value = value;
    }

}
