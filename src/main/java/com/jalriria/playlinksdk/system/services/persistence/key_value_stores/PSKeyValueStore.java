/*
 * Defines one contract for keyed object storage and for named-file storage, with every method
 * defaulting to a no-op, false or null. Each store overrides only the half it supports, so a call
 * that a store does not implement does nothing instead of failing; for example, readFromFile on an
 * in-memory store returns null.
 */
package com.jalriria.playlinksdk.system.services.persistence.key_value_stores;

import okhttp3.ResponseBody;

public interface PSKeyValueStore {

    default void clearData() {
    }

    default boolean containsValueForKey(final String key) {
        return false;
    }

    default Object objectForKey(final String key) {
        return null;
    }

    default Object objectForKeyWithIdentifier(final String key, final String identifier) {
        return null;
    }

    default void removeObjectForKey(final String key) {
    }

    /**
     * No default throws, so a caller cannot tell a store that ignores writes from one that
     * accepted the write.
     */
    default void setObjectForKey(String key, final Object value) {
    }

    default void setObjectForKeyWithIdentifier(final String key, final String identifier,
                                               final Object value) {
    }

    default boolean writeStringToFile(String filename, String data) {
        return false;
    }

    default boolean writeByteArrayToFile(String name, byte[] data) {
        return false;
    }

    default boolean writeResponseBodyToFile(String filename, ResponseBody body) {
        return false;
    }

    default String readFromFile(String filename) {
        return null;
    }

    default byte[] readFromFileInBytes(String filename) {
        return null;
    }

    default boolean deleteFile(String filename) {
        return false;
    }

    default boolean fileExists(String filename) {
        return false;
    }
}
