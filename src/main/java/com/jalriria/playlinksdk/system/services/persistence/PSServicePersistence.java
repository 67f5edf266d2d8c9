/*
 * Declares the persistence service: one call that clears stores, plus accessors for four stores
 * (file, in-memory, on-disk and secured) that callers then use directly.
 */
package com.jalriria.playlinksdk.system.services.persistence;

import com.jalriria.playlinksdk.system.services.PSService;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStore;

public interface PSServicePersistence extends PSService {

    void clearAllStores();

    PSKeyValueStore getFileOnDiskStore();

    PSKeyValueStore getInMemoryKeyValueStore();

    PSKeyValueStore getOnDiskKeyValueStore();

    PSKeyValueStore getSecuredKeyValueStore();

}
