// Stand-in for mParticle's identity failure listener (see MParticle).
package com.mparticle.identity;

public interface TaskFailureListener {
    void onFailure(IdentityHttpResponse response);
}
