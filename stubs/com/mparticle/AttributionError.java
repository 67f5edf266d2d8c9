// Stand-in for mParticle's attribution error (see MParticle): what a kit reports when attribution
// fails.
package com.mparticle;

public class AttributionError {
    private int serviceProviderId;
    private String message;

    public AttributionError setServiceProviderId(int serviceProviderId) {
        this.serviceProviderId = serviceProviderId;
        return this;
    }

    public AttributionError setMessage(String message) {
        this.message = message;
        return this;
    }

    public int getServiceProviderId() {
        return serviceProviderId;
    }

    public String getMessage() {
        return message;
    }
}
