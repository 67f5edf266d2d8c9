package com.jalriria.playlinksdk.system.user;

import com.mparticle.MParticle;

import java.util.Map;
import java.util.Set;

/**
 * The current user of the content delivery platform: its id, identities and attributes.
 */
public interface PSCDPUser {

    long getUserId();

    Map<MParticle.IdentityType, String> getUserIdentities();

    Map<String, Object> getUserAttributes();

    /**
     * Returns false when the attribute was not set, for example because its key is filtered.
     */
    boolean setUserAttribute(String key, Object value);

    /**
     * This is not filtered, so a key the filter blocks can still be removed.
     */
    boolean removeUserAttribute(String key);

    /**
     * A filtered key returns false and leaves the attribute unchanged.
     */
    boolean incrementUserAttribute(String key, Number value);

    /**
     * The tag is checked against the same filter set as attribute keys.
     */
    boolean setUserTag(String tag);

    /**
     * Keys in this set are not written to the user; null filters nothing.
     */
    void setUserAttributeFilter(Set<String> userAttributeFilter);

    String getGender();

    String getMobilePhoneNumber();

    String getFirstName();

    String getLastName();

    String getPlayerNetworkId();

    String getCity();

    String getState();

    String getZip();

    String getCountry();

    boolean isLoggedIn();

    boolean isAnonymous();
}
