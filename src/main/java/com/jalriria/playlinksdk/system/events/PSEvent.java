package com.jalriria.playlinksdk.system.events;

import java.util.Date;
import java.util.HashMap;

/**
 * Base event whose name and timestamp are fixed at construction, with a mutable attribute map.
 */
public abstract class PSEvent {

    /**
     * The name of the event
     */
    public final String mName;

    /**
     * The occurrence time of the event
     */
    public final Date mTimestamp;

    /**
     * The attributes associated with the event
     */
    public final HashMap<String, String> mAttributes;

    /**
     * Name and timestamp are stored as given, null included; the attribute map always starts
     * empty.
     */
    public PSEvent(String name, Date timestamp) {
        mName = name;
        mTimestamp = timestamp;
        mAttributes = new HashMap<>();
    }

    /**
     * Attaches a key value attribute to the event
     *
     * @param key
     * @param value
     */
    public void addAttribute(String key, String value) {
        // An existing key is overwritten, so a duplicate key keeps only the last value.
        mAttributes.put(key, value);
    }

    /**
     * Gets an attribute for the provided key
     *
     * @param key
     * @return attribute assoctiated with the key, null if no attribute with the provided key exists
     */
    public String getAttribute(String key) {
        return mAttributes.get(key);
    }

    /**
     * Gets the attributes for the event
     *
     * @return the hashmap with the attributes
     */
    public HashMap<String, String> getAttributes() {
        // Returns the live map, not a copy; callers' changes alter the event.
        return mAttributes;
    }

    /**
     * Gets the event name
     *
     * @return the event name
     */
    public String getName() {
        return mName;
    }

    /**
     * Gets the timestamp of the event, when it occurred
     *
     * @return the timestamp
     */
    public Date getTimestamp() {
        return mTimestamp;
    }

    /**
     * Removes an attribute based on its key
     *
     * @param key
     * @return the removed attribute
     */
    public String removeAttribute(String key) {
        // Returns null when the key was absent.
        return mAttributes.remove(key);
    }

}
