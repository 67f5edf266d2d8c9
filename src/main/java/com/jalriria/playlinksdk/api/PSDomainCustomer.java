package com.jalriria.playlinksdk.api;

import com.jalriria.playlinksdk.enums.PSGender;

import java.util.Date;

/**
 * <p>
 * The customer domain.
 * </p>
 * <p>
 * The customer domain represent any customer related information that exists in the PlaySDK
 * like the gender of a specific customer.
 * </p>
 */
public interface PSDomainCustomer extends CustomerGuestIdInformation{

    /**
     * Sets app segmentation label
     *
     * @param label String
     */
    void setAppSegmentationLabel(String label);

    /**
     * Gets app segmentation label
     *
     * @return String
     */
    String getAppSegmentationLabel();

    /**
     * Gets the customer guest id.
     *
     * @return String
     */
    @Override
    String getCustomerGuestId();

    /**
    * Gets player ad network identifier for attribution used on Network adapter
    *
    * @return adNetwork id String
    */
   String getPlayerNetworkId();

    /**
     * Gets app version
     *
     * @return String
     */
    String getAppVersion();

    /**
     * Sets app version
     *
     * @param appVersion String app version
     */
    void setAppVersion(String appVersion);

    /**
     * Gets the player email
     *
     * @return String with the user email host.
     */
    String getPSHostEmail();

    /**
     * Sets the player email
     *
     * @param email String with the email of the player.
     */
    void setPSHostEmail(String email);

    /**
     * Sets the current player gender value for this domain.
     *
     * @param gender one of {@link PSGender}
     */
    void setGender(PSGender gender);

    /**
     * Get the current player gender value for this domain.
     *
     * @return one of {@link PSGender}
     */
    PSGender getGender();

    /**
     * Sets the level of the player.
     *
     * @param levelWon long with the levelWon of the player.
     */
    void setLevel(long levelWon);

    /**
     * Get the level won.
     *
     * @return Long
     */
    Long getLevel();

    /**
     * Set total purchase amount of the player.
     *
     * @param totalPurchaseAmount Double
     * @param currency String from ISO 4217 values.
     */
    void setTotalPurchaseAmount(double totalPurchaseAmount, String currency);

    /**
     * Gets total purchase amount of the player.
     *
     * @return Double
     */
    Double getTotalPurchaseAmount();

    /**
     * Set the balance of main currency balance.
     *
     * @param value Double
     */
    void setMainCurrencyBalance(double value);

    /**
     * Gets the balance of main currency balance.
     *
     * @return Double
     */
    Double getMainCurrencyBalance();

    /**
     * Get the last date of purchase.
     *
     * @return Date
     */
    Date getLastPurchaseDate();

    /**
     * Set the last date of purchase.
     *
     * @param lastPurchaseDate Date
     */
    void setLastPurchaseDate(Date lastPurchaseDate);

    /**
     * Sets the first name for this domain.
     *
     * @param firstName String
     */
    void setFirstName(String firstName);

    /**
     * Get the first name for this domain.
     *
     * @return String
     */
    String getFirstName();

    /**
     * Sets the last name for this domain.
     *
     * @param lastName String
     */
    void setLastName(String lastName);

    /**
     * Gets the last name for this domain.
     *
     * @return String
     */
    String getLastName();

    /**
     * Sets the mobile phone number for this domain.
     *
     * @param mobilePhoneNumber String with the number of the player mobile phone,
     * @param countryCode       String with the country code of the number,
     * @param countryISOCode    String with the country ISO code of the player's country.
     */
    void setMobilePhoneNumber(String mobilePhoneNumber, String countryCode, String countryISOCode);

    /**
     * Gets the mobile phone number for this domain.
     *
     * @return String with the phone number of the player.
     */
    String getMobilePhoneNumber();

    /**
     * Set the total purchase count.
     *
     * @param totalPurchaseCount Long
     */
    void setTotalPurchaseCount(long totalPurchaseCount);

    /**
     * Gets the total purchase count.
     *
     * @return Long
     */
    Long getTotalPurchaseCount();

    /**
     * Set the city.
     *
     * @param city String
     */
    void setCity(String city);

    /**
     * Get the city.
     *
     * @return String
     */
    String getCity();

    /**
     * Set the state.
     *
     * @param state String
     */
    void setState(String state);

    /**
     * Gets the state.
     *
     * @return String
     */
    String getState();

    /**
     * Sets the  Loyalty Program Balance - LP.
     *
     * @param loyaltyProgramBalance double
     */
    void setLPBalance(double loyaltyProgramBalance);

    /**
     * Gets the  Loyalty Program Balance - LP.
     *
     * @return Double
     */
    Double getLPBalance();

    /**
     * Sets the country for this domain.
     *
     * @param country String
     */
    void setCountry(String country);

    /**
     * Gets the country for this domain.
     *
     * @return String
     */
    String getCountry();

    /**
     * Set the support code for this domain.
     *
     * @param cuil String
     */
    void setPSSupportCode(String cuil);

    /**
     * Gets the support code for this domain.
     *
     * @return String
     */
    String getPSSupportCode();

    /**
     * Sets the birth date for this domain.
     *
     * @param birthDate Date
     */
    void setBirthDate(Date birthDate);

    /**
     * Gets the birth date for this domain.
     *
     * @return Date
     */
    Date getBirthDate();

    /**
     * Sets the Register Time for this domain.
     *
     * @param creationTime Date for register time
     */
    void setCreationTime(Date creationTime);

    /**
     * Gets the Register Time for this domain.
     *
     * @return Date
     */
    Date getCreationTime();

    /**
     * Sets the zipCode value for this domain.
     *
     * @param zipCode String, can be numbers or letters, up for caller to validate
     */
    void setZipCode(String zipCode);

    /**
     * Get the zipCode value for this domain.
     *
     * @return String zipCode value for this property
     */
    String getZipCode();

    /**
     * Sets the global email unsubscribe status.
     *
     * @param unsubscribed unsubscribe  boolean
     */
    void globalEmailUnsubscribe(boolean unsubscribed);

    /**
     * LTV 12 month.
     *
     * @return Long
     */
    Long getLtv12m();

    /**
     * Set LTV 12 month.
     *
     * @param long12LTV long
     */
    void setLtv12m(long long12LTV);

    /**
     * LTV 18 month.
     *
     * @return Long
     */
    Long getLtv18m();

    /**
     * Set LTV 18 month.
     *
     * @param long18LTV long
     */
    void setLtv18m(long long18LTV);

    /**
     * <b>LTV Retarget.</b>
     *
     * @return Long
     */
    Long getLtvRetarget();

    /**
     * <b>LTV Retarget.</b>
     *
     * @param longLTVRetardet long
     */
    void setLtvRetarget(long longLTVRetardet);

    /**
     * Gets myVIP tier.
     *
     * @return Integer myVIP tier.
     */
    Integer getMyVIPTier();

    /**
     * Sets myVIP tier.
     *
     * @param vipTier int myVIP tier.
     */
    void setMyVIPTier(int vipTier);

    /**
     * Gets last purchase amount.
     *
     * @return Double
     */
    Double getLastPurchaseAmount();

    /**
     * Set last purchase amount.
     *
     * @param amount Double the amount of the purchase.
     * @param currency String the name of the currency of the purchase.
     */
    void setLastPurchaseAmount(double amount, String currency);

    /**
     * Gets currency type.
     *
     * @return String
     */
    String getCurrencyType();

    /**
     * Gets user status: Anonymous or not
     *
     * @return boolean
     */
    boolean isAnonymous();

    /**
     * Check if user is logged in.
     *
     * @return boolean
     */
    boolean isLoggedIn();

    /**
     * Set App rate
     *
     * @param rate int rating.
     */
    void rateApp(int rate);

    /**
     * Gets a custom app attribute.
     *
     * @param attributeName String with the attribute name.
     * @return Object
     */
    Object getCustomAppAttribute(String attributeName);

    /**
     * Sets a custom app attribute.
     *
     * @param attributeName  String with the attribute name.
     * @param attributeValue Number with the value of the attribute.
     */
    void setCustomAppAttribute(String attributeName, Number attributeValue);

    /**
     * Sets a custom app attribute.
     *
     * @param attributeName  String with the attribute name.
     * @param attributeValue String with the value of the attribute.
     */
    void setCustomAppAttribute(String attributeName, String attributeValue);

    /**
     * Sets a custom app attribute.
     *
     * @param attributeName  String with the attribute name.
     * @param attributeValue Date with the value of the attribute.
     */
    void setCustomAppAttribute(String attributeName, Date attributeValue);

    /**
     * Removes a custom app attribute.
     *
     * @param attributeName String with the attribute name.
     */
    void removeCustomAppAttribute(String attributeName);
}
