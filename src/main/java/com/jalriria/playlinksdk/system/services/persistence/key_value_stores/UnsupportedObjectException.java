package com.jalriria.playlinksdk.system.services.persistence.key_value_stores;

/**
 * Checked exception for values a store cannot persist; the stores throw it without declaring it in
 * their signatures.
 */
public final class UnsupportedObjectException extends Exception {

    /**
     * Initializes a new instance of a UnsupportedObjectException with a message
     * @param errorMessage String
     */
    public UnsupportedObjectException(final String errorMessage) {
        super(errorMessage);
    }
}
