/*
 * Advertisement types, each carrying a fixed integer code, NA 0 through Native 5.
 */
package com.jalriria.playlinksdk.enums;

/**
 * Advertisement Ads Types
 */
public enum PSAdvertisementAdsType {
	NA(0),
	Banner(1),
	Interstitial(2),
	Rewarded(3),
	Offerwall(4),
	Native(5);

	public final int value;
	PSAdvertisementAdsType(int value) {
		this.value = value;
	}
}
