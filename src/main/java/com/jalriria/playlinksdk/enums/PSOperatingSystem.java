/*
 * Operating system choices with fixed integer codes: AutoDetect 0, Android 1, FireOS 2.
 */
package com.jalriria.playlinksdk.enums;

/**
 * Operating System Options
 */
@SuppressWarnings("unused")
public enum PSOperatingSystem {
	AutoDetect(0),
	Android(1),
	FireOS(2);

	public final int value;
	PSOperatingSystem(int value) {
		this.value = value;
	}
}
