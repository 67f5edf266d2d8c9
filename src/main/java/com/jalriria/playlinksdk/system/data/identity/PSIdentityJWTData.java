/*
 * Carries eight string values named alg, type, userID, email, identityProvider,
 * partnerApplicationId, iat and exp. The constructor sets them in that order and the getters
 * return them unchanged. Nothing is parsed or checked here, and every field is public and may hold
 * null.
 */
package com.jalriria.playlinksdk.system.data.identity;

public class PSIdentityJWTData {
    public String alg;
    public String type;
    public String userID;
    public String email;
    public String identityProvider;
    public String partnerApplicationId;
    public String iat;
    public String exp;

    public PSIdentityJWTData(String alg, String type, String userID, String email, String identityProvider, String partnerApplicationId, String iat, String exp) {
        this.alg = alg;
        this.type = type;
        this.userID = userID;
        this.email = email;
        this.identityProvider = identityProvider;
        this.partnerApplicationId = partnerApplicationId;
        this.iat = iat;
        this.exp = exp;
    }

    public String getAlg() {
        return alg;
    }

    public String getEmail() {
        return email;
    }

    public String getExp() {
        return exp;
    }

    public String getIat() {
        return iat;
    }

    public String getIdentityProvider() {
        return identityProvider;
    }

    public String getPartnerApplicationId() {
        return partnerApplicationId;
    }

    public String getType() {
        return type;
    }

    public String getUserID() {
        return userID;
    }
}
