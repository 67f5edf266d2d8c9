/*
 * Holds a user's creation date and a map of identity values keyed by PSUserIdentityType, and is
 * created only through the static newIdentity factories. Email has its own accessors, which check
 * the format with StringUtilities.isValidEmail. An invalid email given to addUserIdentityOfType is
 * logged and dropped, while setEmailAddress throws instead.
 */
package com.jalriria.playlinksdk.system.data;

import android.util.Log;

import com.jalriria.playlinksdk.enums.PSUserIdentityType;
import com.jalriria.playlinksdk.exceptions.PSInvalidArgumentsException;
import com.jalriria.playlinksdk.system.utilities.StringUtilities;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class PSInternalCredentials {
    private static final String TAG = "PSInternalCredentials";

    public Date mUserCreationDate;
    /**
     * Public and final: the map reference cannot change, but code outside this class can edit its
     * entries directly without going through the email check below.
     */
    public final HashMap<PSUserIdentityType, String>mUserIdentities = new HashMap<>();

    private PSInternalCredentials() {
        // Prevent instantiation
    }

    public static PSInternalCredentials newIdentity() {
        PSInternalCredentials instance = new PSInternalCredentials();
        return instance;
    }

    public static PSInternalCredentials newIdentity(Date pUserCreationDate) {

        // Only this factory requires a date. The no-argument factory leaves mUserCreationDate
        // null, and setUserCreationDate also accepts null.
        if (pUserCreationDate == null) {
            throw new PSInvalidArgumentsException("User creation date can't be null!");
        }

        PSInternalCredentials instance = new PSInternalCredentials();
        instance.setUserCreationDate(pUserCreationDate);

        return instance;
    }

    public void addUserIdentityOfType(PSUserIdentityType pUserIdentityType, String pID) {
        // A null type is ignored. Types other than Email are stored as given, even with a null ID,
        // and existsUserIdentityOfType then reports such an entry as absent.
        if (pUserIdentityType != null) {
            if (pUserIdentityType == PSUserIdentityType.Email) {
                if (!StringUtilities.isValidEmail(pID)) {
                    Log.e(TAG, TAG + " error, Email address has an invalid format!");
                } else {
                    mUserIdentities.put(pUserIdentityType, pID);
                }
            } else {
                mUserIdentities.put(pUserIdentityType, pID);
            }
        }
    }

    public boolean existsUserIdentityOfType(PSUserIdentityType pUserIdentityType) {
        if(pUserIdentityType!=null){
            return mUserIdentities.get(pUserIdentityType) != null;
        } else {
            return false;
        }
    }

    public String getEmailAddress() {
        return getUserIdentities().get(PSUserIdentityType.Email);
    }

    public Date getUserCreationDate() {
        return mUserCreationDate;
    }

    public Map<PSUserIdentityType, String> getUserIdentities() {
        // Returns a read-only view rather than a copy, so later changes to mUserIdentities show
        // through it.
        return Collections.unmodifiableMap(mUserIdentities);
    }

    public String removeUserIdentityOfType(PSUserIdentityType pUserIdentityType) {
        if(pUserIdentityType!=null){
            return mUserIdentities.remove(pUserIdentityType);
        } else {
            return null;
        }
    }

    public void setEmailAddress(String pEmailAddress) {
        // A null address removes the email entry. An invalid address throws
        // PSInvalidArgumentsException. A valid one goes through addUserIdentityOfType, which
        // checks the format again before storing it.
        if (pEmailAddress != null) {
            if (!StringUtilities.isValidEmail(pEmailAddress)) {
                throw new PSInvalidArgumentsException("Email address has invalid format!");
            } else {
                addUserIdentityOfType(PSUserIdentityType.Email, pEmailAddress);
            }
        } else {
            removeUserIdentityOfType(PSUserIdentityType.Email);
        }
    }

    public void setUserCreationDate(Date pUserCreationDate) {
        mUserCreationDate = pUserCreationDate;
    }
}
