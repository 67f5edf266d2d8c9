/*
 * Customer profile implementation that answers only the guest id, by asking the
 * CustomerGuestIdInformation passed to the constructor; every other getter returns a fixed value
 * and every setter drops its input. Most fixed values are null, with a few exceptions: an empty
 * currency type, an LP balance of 0, a VIP tier of -1, and false for both the anonymous and
 * logged-in checks. A setter followed by its getter therefore never round-trips: setLevel(5) then
 * getLevel() still gives null.
 */
package com.jalriria.playlinksdk.stubs;

import com.jalriria.playlinksdk.api.CustomerGuestIdInformation;
import com.jalriria.playlinksdk.api.PSDomainCustomer;
import com.jalriria.playlinksdk.enums.PSGender;

import java.util.Date;

public class StubCustomer implements PSDomainCustomer {
    /**
     * The only state; it is asked on each getCustomerGuestId call rather than read once, so the
     * guest id follows whatever the accessor currently reports.
     */
    private CustomerGuestIdInformation mAccessor;

    public StubCustomer(CustomerGuestIdInformation accessor) {
        // Not checked for null; a null accessor makes getCustomerGuestId throw
        // NullPointerException.
        mAccessor = accessor;
    }

    private CustomerGuestIdInformation getAccessor() {

       return mAccessor;
    }

    @Override
    public String getCustomerGuestId() {
        // The only getter backed by real data.
        return getAccessor().getCustomerGuestId();
    }

    @Override
    public String getAppSegmentationLabel() {
        return null;
    }

    @Override
    public String getAppVersion() {
        return null;
    }

    @Override
    public Date getBirthDate() {
        return null;
    }

    @Override
    public String getCity() {
        return null;
    }

    @Override
    public String getCountry() {
        return null;
    }

    @Override
    public Date getCreationTime() {
        return null;
    }

    @Override
    public String getCurrencyType() {
        // An empty string rather than null, unlike the other text getters.
        return "";
    }

    @Override
    public Object getCustomAppAttribute(String name) {
        return null;
    }

    @Override
    public String getFirstName() {
        return null;
    }

    @Override
    public PSGender getGender() {
        return null;
    }

    @Override
    public String getLastName() {
        return null;
    }

    @Override
    public Double getLastPurchaseAmount() {
        // Null boxed numbers such as this one throw NullPointerException if a caller unboxes them
        // into a primitive.
        return null;
    }

    @Override
    public Date getLastPurchaseDate() {
        return null;
    }

    @Override
    public Long getLevel() {
        return null;
    }

    @Override
    public Double getLPBalance() {
        // Zero rather than null, so this balance can be unboxed without an exception.
        return 0d;
    }

    @Override
    public Long getLtv12m() {
        return null;
    }

    @Override
    public Long getLtv18m() {
        return null;
    }

    @Override
    public Long getLtvRetarget() {
        return null;
    }

    @Override
    public Double getMainCurrencyBalance() {
        return null;
    }

    @Override
    public String getMobilePhoneNumber() {
        return null;
    }

    @Override
    public Integer getMyVIPTier() {
        // -1 rather than null, so callers get a tier value that can be unboxed.
        return -1;
    }

    @Override
    public String getPlayerNetworkId() {
        return null;
    }

    @Override
    public String getPSHostEmail() {
        return null;
    }

    @Override
    public String getPSSupportCode() {
        return null;
    }

    @Override
    public String getState() {
        return null;
    }

    @Override
    public Double getTotalPurchaseAmount() {
        return null;
    }

    @Override
    public Long getTotalPurchaseCount() {
        return null;
    }

    @Override
    public String getZipCode() {
        return null;
    }

    @Override
    public void globalEmailUnsubscribe(boolean status) {
    }

    @Override
    public boolean isAnonymous() {
        // Both status checks answer false: the customer is reported as neither anonymous nor
        // logged in.
        return false;
    }

    @Override
    public boolean isLoggedIn() {
        return false;
    }

    @Override
    public void rateApp(int rating) {
    }

    @Override
    public void removeCustomAppAttribute(String name) {
    }

    @Override
    public void setAppSegmentationLabel(String segmentationLabel) {
    }

    @Override
    public void setAppVersion(String value) {
    }

    @Override
    public void setBirthDate(Date birthday) {
    }

    @Override
    public void setCity(String city) {
    }

    @Override
    public void setCountry(String country) {
    }

    @Override
    public void setCreationTime(Date creationTime) {
    }

    /**
     * All three custom attribute overloads ignore their name and value, so getCustomAppAttribute
     * stays null.
     */
    @Override
    public void setCustomAppAttribute(String name, Date value) {
    }

    @Override
    public void setCustomAppAttribute(String name, Number value) {
    }

    @Override
    public void setCustomAppAttribute(String name, String value) {
    }

    @Override
    public void setFirstName(String name) {
    }

    @Override
    public void setGender(PSGender gender) {
    }

    @Override
    public void setLastName(String name) {
    }

    /**
     * Price and currency are both dropped; getLastPurchaseAmount still returns null.
     */
    @Override
    public void setLastPurchaseAmount(double price, String currencyTypeISOCode) {
    }

    @Override
    public void setLastPurchaseDate(Date purchaseDate) {
    }

    @Override
    public void setLevel(long level) {
    }

    @Override
    public void setLPBalance(double balance) {
    }

    @Override
    public void setLtv12m(long revenue) {
    }

    @Override
    public void setLtv18m(long revenue) {
    }

    @Override
    public void setLtvRetarget(long revenue) {
    }

    @Override
    public void setMainCurrencyBalance(double balance) {
    }

    /**
     * None of the three phone parts is stored, so getMobilePhoneNumber stays null.
     */
    @Override
    public void setMobilePhoneNumber(String countryCode, String continueCountryCode, String number) {
    }

    /**
     * The argument is discarded; getMyVIPTier keeps answering -1.
     */
    @Override
    public void setMyVIPTier(int tremorId) {
    }

    @Override
    public void setPSHostEmail(String psHostEmail) {
    }

    @Override
    public void setPSSupportCode(String psSupportCode) {
    }

    @Override
    public void setState(String state) {
    }

    @Override
    public void setTotalPurchaseAmount(double amount, String currencyTypeISOCode) {
    }

    @Override
    public void setTotalPurchaseCount(long amount) {
    }

    @Override
    public void setZipCode(String zipCode) {
    }
}
