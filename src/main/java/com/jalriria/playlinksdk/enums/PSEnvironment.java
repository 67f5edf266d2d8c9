/*
 * Environment choices with stable integer codes: AutoDetect 0, Development 1, Production 2.
 */
package com.jalriria.playlinksdk.enums;

/**
 * SDK Environment Options
 */
@SuppressWarnings("unused")
public enum PSEnvironment {
	AutoDetect(0),
	Development(1),
	Production(2);

	public final int value;
	PSEnvironment(int value) {
		this.value = value;
	}
}
