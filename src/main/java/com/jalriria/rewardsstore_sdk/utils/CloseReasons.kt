package com.jalriria.rewardsstore_sdk.utils

/**
 * Enum for store closing reasons
 */
enum class CloseReasons(val value: Int) {
    /**
     * when user pressed the back button
     */
    BackButton(0),
    /**
     * when store closed because of logout
     */
    Logout(1),
    /**
     * when store closes since User needs to sign in with apple
     */
    SocialAuthRequiredApple(2),
    /**
     * when store closes since User needs to sign in with facebook
     */
    SocialAuthRequiredFacebook(3),
    /**
     * when store closes since User needs to sign in with google
     */
    SocialAuthRequiredGoogle(4),
    /**
     * There was an error, most likely an unrecoverable network error
     */
    Error(9)
}
