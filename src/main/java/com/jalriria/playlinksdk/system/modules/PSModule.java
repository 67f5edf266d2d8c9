package com.jalriria.playlinksdk.system.modules;

/**
 * Common status contract for modules checked by PlayLink initialization.
 */
public interface PSModule {

    /**
     * Indicates whether the component is configured and active.
     */
    boolean isActive();

    /**
     * Called by PlayLink initialization to verify whether the component initialization was successful.
     */
    boolean isInitialized();

    /**
     * Provides the component name and version, formated as: (componentName)(versionNumber) e.g.: "Auth 1.0.0"
     *
     * @return Name and version.
     */
    String getVersion();
}
