package com.jalriria.playlinksdk.system.enums;

/**
 * PlayLink payments module environment.
 */
public enum PSPaymentsModuleEnvironment {

    /** Development environment. */
    Development(1),
    /** Production environment. */
    Production(2);

    /**
     * Explicit value starting at 1; Development is 1 and Production is 2, not the ordinal.
     */
    public final int value;

    private PSPaymentsModuleEnvironment(int value) {
        this.value = value;
    }
}
