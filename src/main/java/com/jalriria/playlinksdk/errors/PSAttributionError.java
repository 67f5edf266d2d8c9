/*
 * An error carrying a kit id and an attribution message in public final fields with matching
 * getters; its implicit super call uses PSError's no-argument constructor, so the Throwable
 * message stays null.
 */
package com.jalriria.playlinksdk.errors;

/**
 * Attribution Error Returned in Error Handler
 */
public class PSAttributionError extends PSError {
    public final String mKitId;
    public final String mAttributionErrorMessage;

    public PSAttributionError(String kitId, String attributionErrorMessage) {
        this.mKitId = kitId;
        this.mAttributionErrorMessage = attributionErrorMessage;
    }

    public String getAttributionErrorMessage() {
        return mAttributionErrorMessage;
    }

    public String getKitID() {
        return mKitId;
    }
}
