package com.jalriria.playlinksdk.features;

/**
 * Built-in Feature types.
 */
public enum PSFeatureType {

    /**
     * Customer Support.
     */
    @SuppressWarnings("unused")
    CustomerSupport,

    /**
     * Payments Engine.
     */
    @SuppressWarnings("unused")
    Payments,

    /**
     * In-game Ads engine.
     */
    @SuppressWarnings("unused")
    Ads,

    /**
     * Cross Promo engine.
     */
    @SuppressWarnings("unused")
    CrossPromo,

    /**
     * MAX Mediation engine
     */
    @SuppressWarnings("unused")
    MaxMediation
}
