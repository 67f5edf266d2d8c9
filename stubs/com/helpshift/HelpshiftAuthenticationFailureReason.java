// Stand-in for Helpshift's user authentication failure reasons (see Helpshift).
package com.helpshift;

public enum HelpshiftAuthenticationFailureReason {
    REASON_AUTH_TOKEN_NOT_PROVIDED,
    REASON_INVALID_AUTH_TOKEN,
    UNKNOWN
}
