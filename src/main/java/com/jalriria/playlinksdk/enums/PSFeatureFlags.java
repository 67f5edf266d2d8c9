/*
 * Four feature flag constants carrying no value beyond their ordinal.
 */
package com.jalriria.playlinksdk.enums;

/**
 * Feature Flag Flags
 */
public enum PSFeatureFlags {
	Marketing,
	Events,
	AdNetwork,
	UseContentDeliveryPlatformProxy
}
