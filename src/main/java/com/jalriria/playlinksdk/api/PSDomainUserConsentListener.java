package com.jalriria.playlinksdk.api;

/**
 * Listener interface for the user consent module events.
 **/
public interface PSDomainUserConsentListener {

    /**
     * Delegate method on User consent activation response.
     *
     * @param status    - True if it was activated ok, false otherwise.
     */
    void isActivated(boolean status);

    /**
     * Delegate method on User consent response.
     *
     * @param given - True if the user consent was given, false otherwise.
     */
    void isConsentGiven(boolean given);

    /**
     * Delegate method on User consent reset response.
     *
     * @param reset - True if the user consent was reset, false otherwise.
     */
    void isConsentReseted(boolean reset);
}
