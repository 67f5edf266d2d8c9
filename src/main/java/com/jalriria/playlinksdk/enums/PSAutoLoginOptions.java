package com.jalriria.playlinksdk.enums;

/**
 * Auto Login Options
 */
public enum PSAutoLoginOptions {
	NewUser,
	/**
	 * Declaration order fixes ordinal(); append new options at the end.
	 */
	LastKnown
}
