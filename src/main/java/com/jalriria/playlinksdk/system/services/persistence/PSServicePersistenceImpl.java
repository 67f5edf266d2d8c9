/*
 * Holds one context and four store instances that the caller passes in, and returns each unchanged
 * from its getter. The class builds no store itself, so what each store does depends on the
 * objects given to the constructor. clearAllStores sends clearData to three of the four stores.
 */
package com.jalriria.playlinksdk.system.services.persistence;

import android.content.Context;

import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStore;

public class PSServicePersistenceImpl implements PSServicePersistence {

    public final Context mContext;
    public final PSKeyValueStore mInMemoryKeyValueStore;
    public final PSKeyValueStore mOnDiskKeyValueStore;
    public final PSKeyValueStore mSecuredKeyValueStore;
    public final PSKeyValueStore mFileOnDiskStore;

    public PSServicePersistenceImpl(Context context,
                                    PSKeyValueStore inMemoryKeyValueStore,
                                    PSKeyValueStore onDiskKeyValueStore,
                                    PSKeyValueStore securedKeyValueStore,
                                    PSKeyValueStore fileOnDiskStore) {

        this.mContext = context;
        this.mInMemoryKeyValueStore = inMemoryKeyValueStore;
        this.mOnDiskKeyValueStore = onDiskKeyValueStore;
        this.mSecuredKeyValueStore = securedKeyValueStore;
        this.mFileOnDiskStore = fileOnDiskStore;
    }

    /**
     * Reaches the stores through the getters rather than the fields, so a subclass that overrides
     * a getter changes what gets cleared; the file store is not cleared here.
     */
    @Override
    public void clearAllStores() {
        getInMemoryKeyValueStore().clearData();
        getOnDiskKeyValueStore().clearData();
        getSecuredKeyValueStore().clearData();
    }

    @Override
    public Context getContext() {
        return this.mContext;
    }

    @Override
    public PSKeyValueStore getFileOnDiskStore() {
        return mFileOnDiskStore;
    }

    @Override
    public PSKeyValueStore getInMemoryKeyValueStore() {
        return this.mInMemoryKeyValueStore;
    }

    @Override
    public PSKeyValueStore getOnDiskKeyValueStore() {
        return this.mOnDiskKeyValueStore;
    }

    @Override
    public PSKeyValueStore getSecuredKeyValueStore() {
        return this.mSecuredKeyValueStore;
    }

    /**
     * Fixed string reported as this service's version, separate from any store.
     */
    @Override
    public String getVersion() {
        return "1.4.0.2114";
    }
}
