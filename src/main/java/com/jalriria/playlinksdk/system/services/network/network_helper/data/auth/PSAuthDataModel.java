/*
 * Carries a set of account identifiers as one Gson JSON object. It has a string field for each
 * identity kind, plus a contact email, a phone number, a player id and a support code. Each field
 * maps to the JSON key in its @SerializedName, and the @Expose marks only take effect when the
 * Gson instance is built to exclude unmarked fields. No field is required: any of them may be
 * null, and nothing here checks that at least one identifier is set.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.data.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PSAuthDataModel {

    @SerializedName("facebookId")
    @Expose
    public String facebookId;

    @SerializedName("appleId")
    @Expose
    public String appleId;

    @SerializedName("googleId")
    @Expose
    public String googleId;

    @SerializedName("jalriRiaGuestId")
    @Expose
    public String jalriRiaGuestId;

    @SerializedName("email")
    @Expose
    public String email;

    @SerializedName("phoneNumber")
    @Expose
    public String phoneNumber;

    @SerializedName("playerId")
    @Expose
    public String playerId;

    @SerializedName("supportCode")
    @Expose
    public String supportCode;

    /**
     * The JSON key repeats the Java field name exactly, so renaming the field keeps the wire
     * format only while this annotation stays as it is.
     */
    @SerializedName("psUserIdentityTypeIOSAdvertiserId")
    @Expose
    public String psUserIdentityTypeIOSAdvertiserId;

    @SerializedName("psUserIdentityTypeJalriria")
    @Expose
    public String psUserIdentityTypeJalriria;

    /**
     * Takes the ten values by position, in the same order the fields are declared. Because all of
     * them are Strings, swapping two arguments still compiles, so callers must follow this order
     * exactly.
     */
    public PSAuthDataModel(String facebookId,
                           String appleId,
                           String googleId,
                           String jalriRiaGuestId,
                           String email,
                           String phoneNumber,
                           String playerId,
                           String supportCode,
                           String psUserIdentityTypeIOSAdvertiserId,
                           String psUserIdentityTypeJalriria) {
        this.facebookId = facebookId;
        this.appleId = appleId;
        this.googleId = googleId;
        this.jalriRiaGuestId = jalriRiaGuestId;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.playerId = playerId;
        this.supportCode = supportCode;
        this.psUserIdentityTypeIOSAdvertiserId = psUserIdentityTypeIOSAdvertiserId;
        this.psUserIdentityTypeJalriria = psUserIdentityTypeJalriria;
    }

    public String getAppleId() {
        return appleId;
    }

    public String getEmail() {
        return email;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public String getGoogleId() {
        return googleId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getJalriRiaGuestId() {
        return jalriRiaGuestId;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getPsUserIdentityTypeIOSAdvertiserId() {
        return psUserIdentityTypeIOSAdvertiserId;
    }

    public String getPsUserIdentityTypeJalriria() {
        return psUserIdentityTypeJalriria;
    }

    public String getSupportCode() {
        return supportCode;
    }
}
