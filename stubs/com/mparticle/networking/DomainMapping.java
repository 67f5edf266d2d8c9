// Stand-in for mParticle's domain mapping (see com.mparticle.MParticle): which host stands for one
// of the SDK's endpoints.
package com.mparticle.networking;

public class DomainMapping {
    private final String endpoint;
    private final String url;
    private final boolean overridesSubdirectory;

    private DomainMapping(Builder builder) {
        endpoint = builder.endpoint;
        url = builder.url;
        overridesSubdirectory = builder.overridesSubdirectory;
    }

    public static Builder configMapping(String url, boolean overridesSubdirectory) {
        return new Builder("config", url, overridesSubdirectory);
    }

    public static Builder eventsMapping(String url, boolean overridesSubdirectory) {
        return new Builder("events", url, overridesSubdirectory);
    }

    public static Builder identityMapping(String url, boolean overridesSubdirectory) {
        return new Builder("identity", url, overridesSubdirectory);
    }

    public static Builder aliasMapping(String url, boolean overridesSubdirectory) {
        return new Builder("alias", url, overridesSubdirectory);
    }

    public static class Builder {
        private final String endpoint;
        private final String url;
        private final boolean overridesSubdirectory;

        Builder(String endpoint, String url, boolean overridesSubdirectory) {
            this.endpoint = endpoint;
            this.url = url;
            this.overridesSubdirectory = overridesSubdirectory;
        }

        public DomainMapping build() {
            return new DomainMapping(this);
        }
    }
}
