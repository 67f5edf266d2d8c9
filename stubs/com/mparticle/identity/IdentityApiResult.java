// Stand-in for mParticle's identity result (see MParticle): the user a request ended with.
package com.mparticle.identity;

public class IdentityApiResult {
    private final MParticleUser user;
    private final MParticleUser previousUser;

    IdentityApiResult(MParticleUser user, MParticleUser previousUser) {
        this.user = user;
        this.previousUser = previousUser;
    }

    public MParticleUser getUser() {
        return user;
    }

    public MParticleUser getPreviousUser() {
        return previousUser;
    }
}
