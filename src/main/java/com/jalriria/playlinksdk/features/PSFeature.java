package com.jalriria.playlinksdk.features;

import android.app.Activity;

/**
 * Feature interface.
 * Implement to expose it to PL Manager.
 *
 */
public interface PSFeature {

    /**
     * Get the Feature name.
     *
     * @return Feature name.
     */
    String getName();

    /**
     * Get the Feature type.
     *
     * @return Feature type.
     */
    PSFeatureType getType();

    /**
     * Lifecycle hooks are optional; features that need no pause or resume handling keep these
     * no-ops.
     */
    default void onPause(Activity activity){

    }

    default void onResume(Activity activity){

    }
}
