package com.jalriria.playlinksdk.configuration;

import android.util.Log;

import com.jalriria.playlinksdk.enums.PSUserIdentityType;
import com.jalriria.playlinksdk.exceptions.PSInvalidArgumentsException;
import com.jalriria.playlinksdk.system.utilities.StringUtilities;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Stores User Identity Credentials which are in the correct format (verification against some standard(s))
 */
public final class PSUserIdentityCredentials 
{
	/**
	 * Holds at most one value per identity type; adding again replaces the earlier value.
	 */
	public final HashMap<PSUserIdentityType, String> mUserIdentities;
	public Date mUserCreationDate;

	private static final String TAG = PSUserIdentityCredentials.class.getSimpleName();

	/**
	 * Private so instances come only from the newIdentity factories.
	 */
	private PSUserIdentityCredentials()
	{
		mUserIdentities = new HashMap<PSUserIdentityType, String>();
	}
	
	/**
	 * Adds a User Identity of the given type (if and only if the given value for that type has the correct format/is non-null)
	 * @param identityToAdd The type of the User's Identifier
	 * @param value A string representing the value of the User's Identifier
	 */
	public void addUserIdentityOfType(PSUserIdentityType identityToAdd, String value)
	{
		// Null type or null value is a silent no-op; to delete an entry, use
		// removeUserIdentityOfType.
		if (identityToAdd != null && value != null) 
		{
			// Only Email is format-checked; any other type accepts any non-null string, including
			// an empty one.
			if(identityToAdd == PSUserIdentityType.Email)
			{
				if(StringUtilities.isValidEmail(value))
				{
					mUserIdentities.put(identityToAdd, value);
				}
				else
				{
					Log.e(TAG, TAG + " error, Email address has an invalid format!");
				}
			}
			else 
			{
				mUserIdentities.put(identityToAdd, value);
			}
		}
	}

	/**
	 * Queries for the "Email Address" User Identity property of the current User, if it was set previously.
	 * @return It returns Email Address User Identity string as a non-null value, if it was set previously; null, otherwise
	 */
	public String getEmailAddress()
	{
		return getUserIdentities().get(PSUserIdentityType.Email);
	}

	/**
	 * Queries for the creation date of the user currently active in the SDK
	 * @return It returns the creation date of the user currently logged in
	 */
	public Date getUserCreationDate()
	{
		return mUserCreationDate;
	}

	/**
	 * Queries for all the currently set User Identities
	 * @return It returns an unmodifiable map of User Identities, containing (UserIdentityType, UserIdentityValue) pairs
	 */
	public Map<PSUserIdentityType, String> getUserIdentities()
	{
		// Read-only view backed by the live map, so later additions show up in it.
		return Collections.unmodifiableMap(mUserIdentities);
	}

	/**
	 * Instantiates default User Identity credentials without setting a creation date
	 * @return It returns the default User Identity credentials, without having set any attribute
	 */
	public static PSUserIdentityCredentials newIdentity()
	{
		return new PSUserIdentityCredentials();
	}

	/**
	 * Instantiates default User Identity credentials associated with the creation date(a date in the past)
	 * @param creationDate The date the User was created
	 * @return It returns the default User Identity credentials, with having set attributes
	 */
	public static PSUserIdentityCredentials newIdentity(Date creationDate)
	{
		// Null is rejected here, though newIdentity() and setUserCreationDate still allow a null
		// date.
		if(creationDate != null)
		{
			PSUserIdentityCredentials originIdentity = newIdentity();
			originIdentity.setUserCreationDate(creationDate);
			return originIdentity;
		}
		else
		{
			throw new PSInvalidArgumentsException("User creation date can't be null!");
		}
	}

	/**
	 * Removes a User Identity of the given type
	 * @param identityToRemove The type of the User's Identifier to be removed
	 * @return It returns the current value of the User Identity which has just been removed, if any; null, otherwise
	 */
	public String removeUserIdentityOfType(PSUserIdentityType identityToRemove)
	{
		if(identityToRemove != null)
		{
			return mUserIdentities.remove(identityToRemove);
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Sets the email address for the user if it has a valid format
	 * @param value The email address to assign to the User
	 */
	public void setEmailAddress(String value)
	{
		// Null clears the stored email; an invalid value keeps the old one and only logs.
		if(value != null)
		{
			if (StringUtilities.isValidEmail(value)) 
			{
				// The email is validated again inside addUserIdentityOfType, so both checks have
				// to accept it.
				addUserIdentityOfType(PSUserIdentityType.Email, value);
			} 
			else 
			{
				Log.e(TAG, TAG + " error, Email address has an invalid format!");
			}
		}
		else
		{
			removeUserIdentityOfType(PSUserIdentityType.Email);
		}
	}

	/**
	 * Sets the date the User was created
	 * @param value The creation Date to assign to the User
	 */
	public void setUserCreationDate(Date value)
	{
		mUserCreationDate = value;
	}
}
