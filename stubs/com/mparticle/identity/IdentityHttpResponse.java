// Stand-in for mParticle's failed identity answer (see MParticle): its HTTP code and message.
package com.mparticle.identity;

public class IdentityHttpResponse {
    private final int httpCode;
    private final String message;

    public IdentityHttpResponse(int httpCode, String message) {
        this.httpCode = httpCode;
        this.message = message;
    }

    public int getHttpCode() {
        return httpCode;
    }

    @Override
    public String toString() {
        return "Identity Response:\nIdentity Response Code: " + httpCode + "\n" + message;
    }
}
