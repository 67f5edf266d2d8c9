// Stand-in for mParticle's commerce transaction attributes (see com.mparticle.MParticle).
package com.mparticle.commerce;

public class TransactionAttributes {
    private final String id;

    public TransactionAttributes(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
