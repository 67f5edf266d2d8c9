// Stand-in for mParticle's network options (see com.mparticle.MParticle): the replacement sends
// nothing, so the domain mappings are only kept and pinning does not apply.
package com.mparticle.networking;

import java.util.ArrayList;
import java.util.List;

public class NetworkOptions {
    private final List<DomainMapping> domainMappings;

    private NetworkOptions(List<DomainMapping> domainMappings) {
        this.domainMappings = domainMappings;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final List<DomainMapping> domainMappings = new ArrayList<>();

        public Builder addDomainMapping(DomainMapping domainMapping) {
            domainMappings.add(domainMapping);
            return this;
        }

        public Builder setPinningDisabledInDevelopment(boolean disabled) {
            return this;
        }

        public Builder setPinningDisabled(boolean disabled) {
            return this;
        }

        public NetworkOptions build() {
            return new NetworkOptions(domainMappings);
        }
    }
}
