package com.jalriria.playlinksdk.system.enums;

/**
 * Each constant carries an explicit int value, so reordering constants does not change value; keep
 * the numbers unique since callers may map them back.
 */
public enum PSNetworkDomain {
    /** Development only. */
    Development(0),
    /** PlayLink Identity Management Domain */
    Identity(1),
    /** PlayLink Coupon Management Domain */
    Coupon(2),
    /** PlayLink Authentication Domain */
    Authentication(3),
    /** PlayLink BI Domain */
    BI(4),
    /** Rewarded Ads */
    RewardedAds(5),
    /** Payment credit pack PayPal */
    Payment(6),
    /** Package Management domain */
    PackageManagement(7),
    /** User Service Domain */
    UserService(8),
    /** Cross Promo Domain */
    CrossPromo(9),
    /** Mparticle Domain */
    MparticleDNS(10),
    /** Slot Machine */
    VM(11),
    /** Anonymous AnonBI */
    AnonBI(12),
    /** Anonymous FeatureFlags */
    FeatureFlag(13),
    /** Mocking mParticle calls */
    MockMParticle(14);

    /**
     * Fixed number for this domain, independent of ordinal().
     */
    public final int value;

    private PSNetworkDomain(int value) {
        this.value = value;
    }
}
