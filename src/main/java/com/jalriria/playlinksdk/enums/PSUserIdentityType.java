/*
 * User identity kinds, each with a fixed integer code from 2 through 11; no constant uses 0 or 1.
 */
package com.jalriria.playlinksdk.enums;

/**
 * User Identity Type Options
 */
@SuppressWarnings("unused")
public enum PSUserIdentityType {
    FacebookID(2),
    AppleID(3),
    GoogleID(4),
    JalriRiaGuestID(5),
    Email(6),
    PhoneNumber(7),
    PlayerID(8),
    PSUserIdentityTypeIOSAdvertiserId(9),
    PSUserIdentityTypeJalriria(10),
    PSSupportCode(11);

    public final int value;

	PSUserIdentityType(int value) {
		this.value = value;
	}
}
