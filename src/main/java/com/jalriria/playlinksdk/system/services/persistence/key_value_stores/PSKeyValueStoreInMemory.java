/*
 * Keeps keyed objects in a HashMap that lasts only as long as this instance, and accepts any value
 * type, including null.
 */
package com.jalriria.playlinksdk.system.services.persistence.key_value_stores;

import java.util.HashMap;

public class PSKeyValueStoreInMemory implements PSKeyValueStore {

    public final HashMap<String, Object> store;

    public PSKeyValueStoreInMemory() {
        super();

        this.store = new HashMap<>();
    }

    @Override
    public void clearData() {
        this.store.clear();
    }

    @Override
    public boolean containsValueForKey(String key) {
        // Returns true for a key stored with a null value as well, while objectForKey returns null
        // both for that key and for a missing one.
        return this.store.containsKey(key);
    }

    @Override
    public Object objectForKey(String key) {
        return this.store.get(key);
    }

    @Override
    public Object objectForKeyWithIdentifier(String key, String identifier) {
        // The key and identifier are joined into one plain string, so key "user" with identifier
        // "42" and key "user4" with identifier "2" both address "user42".
        return objectForKey(key + identifier);
    }

    @Override
    public void removeObjectForKey(String key) {
        this.store.remove(key);
    }

    @Override
    public void setObjectForKey(String key, Object value) {
        this.store.put(key, value);
    }

    @Override
    public void setObjectForKeyWithIdentifier(String key, String identifier,
                                              Object value) {
        setObjectForKey(key + identifier, value);
    }
}
