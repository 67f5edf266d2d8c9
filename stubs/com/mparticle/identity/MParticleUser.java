// Stand-in for mParticle's user (see MParticle): its id, identities, attributes and tags, kept in
// memory. A user with any identity counts as logged in.
package com.mparticle.identity;

import com.mparticle.MParticle;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MParticleUser {
    private final long id;
    private final Map<MParticle.IdentityType, String> identities = new ConcurrentHashMap<>();
    // A tag is an attribute without a value; ConcurrentHashMap takes no null, so tags get "".
    private final Map<String, Object> attributes = new ConcurrentHashMap<>();

    MParticleUser(long id) {
        this.id = id;
    }

    void changeIdentities(Map<MParticle.IdentityType, String> changes) {
        for (Map.Entry<MParticle.IdentityType, String> change : changes.entrySet()) {
            if (change.getValue() == null) {
                identities.remove(change.getKey());
            } else {
                identities.put(change.getKey(), change.getValue());
            }
        }
    }

    public long getId() {
        return id;
    }

    public Map<MParticle.IdentityType, String> getUserIdentities() {
        return Collections.unmodifiableMap(identities);
    }

    public Map<String, Object> getUserAttributes() {
        return Collections.unmodifiableMap(attributes);
    }

    /** A null value removes the attribute. */
    public boolean setUserAttribute(String key, Object value) {
        if (key == null) {
            return false;
        }
        if (value == null) {
            attributes.remove(key);
        } else {
            attributes.put(key, value);
        }
        return true;
    }

    public boolean removeUserAttribute(String key) {
        return key != null && attributes.remove(key) != null;
    }

    /**
     * Adds to a numeric (or numeric text) attribute, a missing one counting as 0; whole numbers
     * stay Long, anything else becomes Double. A non-numeric attribute is left as it is.
     */
    public boolean incrementUserAttribute(String key, Number value) {
        if (key == null || value == null) {
            return false;
        }
        Object current = attributes.get(key);
        Number base;
        if (current == null) {
            base = 0L;
        } else if (current instanceof Number) {
            base = (Number) current;
        } else {
            base = parseNumber(current.toString());
            if (base == null) {
                return false;
            }
        }
        boolean whole = isWhole(value) && isWhole(base);
        attributes.put(key, whole ? (Object) (base.longValue() + value.longValue()) : (Object) (base.doubleValue() + value.doubleValue()));
        return true;
    }

    public boolean setUserTag(String tag) {
        if (tag == null) {
            return false;
        }
        attributes.put(tag, "");
        return true;
    }

    public boolean isLoggedIn() {
        return !identities.isEmpty();
    }

    private static boolean isWhole(Number number) {
        return number instanceof Long || number instanceof Integer || number instanceof Short || number instanceof Byte;
    }

    private static Number parseNumber(String text) {
        try {
            return Long.valueOf(text);
        } catch (NumberFormatException notWhole) {
            try {
                return Double.valueOf(text);
            } catch (NumberFormatException notNumber) {
                return null;
            }
        }
    }
}
