package com.jalriria.playlinksdk.api;

/**
 * The Max Mediation Module listener.
 **/
public interface PSDomainMaxMediationModuleListener {

    /**
     * Activation Status
     */
    void activationStatus(boolean status);
}
