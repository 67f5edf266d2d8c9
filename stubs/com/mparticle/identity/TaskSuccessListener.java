// Stand-in for mParticle's identity success listener (see MParticle).
package com.mparticle.identity;

public interface TaskSuccessListener {
    void onSuccess(IdentityApiResult result);
}
