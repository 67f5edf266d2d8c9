/*
 * Adapts an mParticle user to PSCDPUser. Identity and attribute reads go straight to the wrapped
 * user, and the profile getters look up fixed "$"-prefixed attribute keys and return their text
 * form. Writes that add or change a value first check the key against an optional filter set. The
 * filter is plain mutable state set by setUserAttributeFilter and read on each write, so a filter
 * set later affects only later writes.
 */
package com.jalriria.playlinksdk.system.user;

import com.mparticle.MParticle;
import com.mparticle.identity.MParticleUser;

import java.util.Map;
import java.util.Set;

/**
 * PSCDPUser over an mParticle user. The profile getters read the reserved attributes the customer
 * domain writes; the player network id is the Jalriria identity.
 */
public class PSCDPUserImpl implements PSCDPUser {

    public final MParticleUser mUser;
    public Set<String> mUserAttributeFilter;

    public PSCDPUserImpl(MParticleUser user) {
        mUser = user;
    }

    @Override
    public long getUserId() {
        return mUser.getId();
    }

    @Override
    public Map<MParticle.IdentityType, String> getUserIdentities() {
        return mUser.getUserIdentities();
    }

    @Override
    public Map<String, Object> getUserAttributes() {
        return mUser.getUserAttributes();
    }

    @Override
    public boolean setUserAttribute(String key, Object value) {
        // A filtered key returns false without calling the mParticle user at all.
        if (isFiltered(key)) {
            return false;
        }
        return mUser.setUserAttribute(key, value);
    }

    @Override
    public boolean removeUserAttribute(String key) {
        return mUser.removeUserAttribute(key);
    }

    @Override
    public boolean incrementUserAttribute(String key, Number value) {
        if (isFiltered(key)) {
            return false;
        }
        return mUser.incrementUserAttribute(key, value);
    }

    @Override
    public boolean setUserTag(String tag) {
        // Tags are checked against the same filter set as attribute keys.
        if (isFiltered(tag)) {
            return false;
        }
        return mUser.setUserTag(tag);
    }

    @Override
    public void setUserAttributeFilter(Set<String> userAttributeFilter) {
        mUserAttributeFilter = userAttributeFilter;
    }

    @Override
    public String getGender() {
        return getStringAttribute("$Gender");
    }

    @Override
    public String getMobilePhoneNumber() {
        return getStringAttribute("$Mobile");
    }

    @Override
    public String getFirstName() {
        return getStringAttribute("$FirstName");
    }

    @Override
    public String getLastName() {
        return getStringAttribute("$LastName");
    }

    @Override
    public String getPlayerNetworkId() {
        // Null when the user has no CustomerId identity, since Map.get finds nothing.
        return getUserIdentities().get(MParticle.IdentityType.CustomerId);
    }

    @Override
    public String getCity() {
        return getStringAttribute("$City");
    }

    @Override
    public String getState() {
        return getStringAttribute("$State");
    }

    @Override
    public String getZip() {
        return getStringAttribute("$Zip");
    }

    @Override
    public String getCountry() {
        return getStringAttribute("$Country");
    }

    @Override
    public boolean isLoggedIn() {
        return mUser.isLoggedIn();
    }

    /**
     * A user without any social identity (Apple, Facebook, Google or Jalriria) is anonymous, even
     * when it holds a player or guest id.
     */
    @Override
    public boolean isAnonymous() {
        Map<MParticle.IdentityType, String> identities = getUserIdentities();
        // Any one of the four identity types being present makes the user non-anonymous, whatever
        // its value; an empty identity map gives true.
        return !(identities.containsKey(MParticle.IdentityType.Other)
                || identities.containsKey(MParticle.IdentityType.Facebook)
                || identities.containsKey(MParticle.IdentityType.Google)
                || identities.containsKey(MParticle.IdentityType.CustomerId));
    }

    private boolean isFiltered(String key) {
        // A null filter lets every key through.
        return mUserAttributeFilter != null && mUserAttributeFilter.contains(key);
    }

    private String getStringAttribute(String key) {
        // A non-string value comes back as its toString, so a stored 5 reads as "5"; a missing key
        // gives null.
        Object value = getUserAttributes().get(key);
        return value != null ? value.toString() : null;
    }
}
