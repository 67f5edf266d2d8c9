package com.jalriria.playlinksdk.system.services.persistence.key_value_stores;

/**
 * Exception for values a store cannot persist. It is unchecked: the stores throw it without
 * declaring it in their signatures, and callers catch it where they write.
 */
public final class UnsupportedObjectException extends RuntimeException {

    /**
     * Initializes a new instance of a UnsupportedObjectException with a message
     * @param errorMessage String
     */
    public UnsupportedObjectException(final String errorMessage) {
        super(errorMessage);
    }
}
