// Stand-in for mParticle's identity request (see MParticle): the identities a request carries; a
// null value asks for that identity to be removed.
package com.mparticle.identity;

import com.mparticle.MParticle;

import java.util.HashMap;
import java.util.Map;

public class IdentityApiRequest {
    private final Map<MParticle.IdentityType, String> userIdentities;

    private IdentityApiRequest(Map<MParticle.IdentityType, String> userIdentities) {
        this.userIdentities = userIdentities;
    }

    public static Builder withEmptyUser() {
        return new Builder();
    }

    public Map<MParticle.IdentityType, String> getUserIdentities() {
        return userIdentities;
    }

    public static class Builder {
        private final Map<MParticle.IdentityType, String> userIdentities = new HashMap<>();

        public Builder userIdentity(MParticle.IdentityType identityType, String identityValue) {
            userIdentities.put(identityType, identityValue);
            return this;
        }

        public IdentityApiRequest build() {
            return new IdentityApiRequest(new HashMap<>(userIdentities));
        }
    }
}
