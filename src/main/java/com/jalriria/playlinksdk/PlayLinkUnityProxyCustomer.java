/*
 * Proxies customer profile fields between Unity and PlayLinkSDK.customer(). The typed getters and
 * setters forward directly. The methods ending in JSON read through a typed getter and encode the
 * boxed Date, Double, Long or Integer with Converters. Extra overloads take the forms Unity can
 * pass: Unix seconds as a long in place of a Date, an int in place of PSGender, and a JSON string
 * for a numeric custom attribute. Nothing is cached, so every read goes to the SDK.
 */
package com.jalriria.playlinksdk;

import com.jalriria.playlinksdk.NativeConverters.Converters;
import com.jalriria.playlinksdk.api.PSDomainCustomer;
import com.jalriria.playlinksdk.enums.PSGender;

import java.util.Date;

/**
 * The overloads that take long or int sit beside the interface methods with the same names, and
 * Java picks between them by argument type.
 */
public class PlayLinkUnityProxyCustomer implements PSDomainCustomer {

    //// JSON METHODS //// JSON METHODS //// JSON METHODS //// JSON METHODS ////
    //// JSON METHODS //// JSON METHODS //// JSON METHODS //// JSON METHODS ////
    //// JSON METHODS //// JSON METHODS //// JSON METHODS //// JSON METHODS ////

    // DATE ////

    public String getBirthDateJSON(){
        // The boxed Date from getBirthDate goes straight to Converters.encodeDate, and the same
        // get-then-encode pattern holds for the other JSON getters.
        Date date = getBirthDate();
        String dateJSON = Converters.encodeDate(date);
        return dateJSON;
    }

    public String getCreationTimeJSON(){
        Date date = getCreationTime();
        String dateJSON = Converters.encodeDate(date);
        return dateJSON;
    }

    public String getLastPurchaseDateJSON(){
        Date date = getLastPurchaseDate();
        String dateJSON = Converters.encodeDate(date);
        return dateJSON;
    }

    // DATE ////

    // DOUBLE ////

    public String getLastPurchaseAmountJSON(){
        // Kept boxed as Double, so the value reaches encodeDouble without unboxing.
        Double amount = getLastPurchaseAmount();
        String amountJSON = Converters.encodeDouble(amount);
        return amountJSON;
    }

    public String getTotalPurchaseAmountJSON(){
        Double amount = getTotalPurchaseAmount();
        String amountJSON = Converters.encodeDouble(amount);
        return amountJSON;
    }

    public String getMainCurrencyBalanceJSON(){
        Double amount = getMainCurrencyBalance();
        String amountJSON = Converters.encodeDouble(amount);
        return amountJSON;
    }

    public String getLPBalanceJSON(){
        Double amount = getLPBalance();
        String amountJSON = Converters.encodeDouble(amount);
        return amountJSON;
    }

    // DOUBLE ////

    // LONG ////
    public String getLevelJSON(){
        // Level is read as a boxed Long and encoded with encodeLong; the purchase-count and ltv
        // getters below follow the same pattern.
        Long level = getLevel();
        String levelJSON = Converters.encodeLong(level);
        return levelJSON;
    }

    public String getTotalPurchaseCountJSON(){
        Long count = getTotalPurchaseCount();
        String countJSON = Converters.encodeLong(count);
        return countJSON;
    }

    public String getLtv12mJSON(){
        Long ltv = getLtv12m();
        String countJSON = Converters.encodeLong(ltv);
        return countJSON;
    }

    public String getLtv18mJSON(){
        Long ltv = getLtv18m();
        String countJSON = Converters.encodeLong(ltv);
        return countJSON;
    }

    public String getLtvRetargetJSON(){
        Long ltv = getLtvRetarget();
        String countJSON = Converters.encodeLong(ltv);
        return countJSON;
    }

    // LONG ////

    // INTEGER ////

    public String getMyVIPTierJSON(){
        // The tier stays a boxed Integer and is encoded with encodeInteger.
        Integer tier = getMyVIPTier();
        String tierJSON = Converters.encodeInteger(tier);
        return tierJSON;
    }

    // INTEGER ////

    //// DEFAULTS //// DEFAULTS //// DEFAULTS //// DEFAULTS //// DEFAULTS ////
    //// DEFAULTS //// DEFAULTS //// DEFAULTS //// DEFAULTS //// DEFAULTS ////
    //// DEFAULTS //// DEFAULTS //// DEFAULTS //// DEFAULTS //// DEFAULTS ////

    // STRING //// STRING //// STRING //// STRING //// STRING //// STRING //// STRING ////

    @Override
    public String getFirstName() {
        // The string getters and setters below pass values through unchanged to
        // PlayLinkSDK.customer().
        return PlayLinkSDK.customer().getFirstName();
    }

    @Override
    public void setFirstName(String s) {
        PlayLinkSDK.customer().setFirstName(s);
    }

    @Override
    public String getLastName() {
        return PlayLinkSDK.customer().getLastName();
    }

    @Override
    public void setLastName(String s) {
        PlayLinkSDK.customer().setLastName(s);
    }

    @Override
    public String getMobilePhoneNumber() {
        return PlayLinkSDK.customer().getMobilePhoneNumber();
    }

    @Override
    public void setMobilePhoneNumber(String s, String s1, String s2) {
        // All three strings are passed on in the same order with no checks.
        PlayLinkSDK.customer().setMobilePhoneNumber(s, s1, s2);
    }

    @Override
    public String getCity() {
        return PlayLinkSDK.customer().getCity();
    }

    @Override
    public void setCity(String s) {
        PlayLinkSDK.customer().setCity(s);
    }

    @Override
    public String getState() {
        return PlayLinkSDK.customer().getState();
    }

    @Override
    public void setState(String s) {
        PlayLinkSDK.customer().setState(s);
    }

    @Override
    public String getCountry() {
        return PlayLinkSDK.customer().getCountry();
    }

    @Override
    public void setCountry(String s) {
        PlayLinkSDK.customer().setCountry(s);
    }

    @Override
    public String getZipCode() {
        return PlayLinkSDK.customer().getZipCode();
    }

    @Override
    public void setZipCode(String s) {
        PlayLinkSDK.customer().setZipCode(s);
    }

    @Override
    public String getCurrencyType() {
        // Currency type, customer guest id and player network id have getters only here.
        return PlayLinkSDK.customer().getCurrencyType();
    }

    @Override
    public String getAppVersion() {
        return PlayLinkSDK.customer().getAppVersion();
    }

    @Override
    public void setAppVersion(String s) {
        PlayLinkSDK.customer().setAppVersion(s);
    }

    @Override
    public String getAppSegmentationLabel() {
        return PlayLinkSDK.customer().getAppSegmentationLabel();
    }

    @Override
    public void setAppSegmentationLabel(String s) {
        PlayLinkSDK.customer().setAppSegmentationLabel(s);
    }

    @Override
    public String getPSHostEmail() {
        return PlayLinkSDK.customer().getPSHostEmail();
    }

    @Override
    public void setPSHostEmail(String s) {
        PlayLinkSDK.customer().setPSHostEmail(s);
    }

    @Override
    public String getPSSupportCode() {
        return PlayLinkSDK.customer().getPSSupportCode();
    }

    @Override
    public void setPSSupportCode(String s) {
        PlayLinkSDK.customer().setPSSupportCode(s);
    }

    @Override
    public String getCustomerGuestId() {
        return PlayLinkSDK.customer().getCustomerGuestId();
    }

    @Override
    public String getPlayerNetworkId() {
        return PlayLinkSDK.customer().getPlayerNetworkId();
    }

    // STRING //// STRING //// STRING //// STRING //// STRING //// STRING //// STRING ////




    // DATE ////


    @Override
    public Date getBirthDate() {
        // The stored Date is returned as the SDK gives it; getBirthDateJSON is the string form.
        return PlayLinkSDK.customer().getBirthDate();
    }

    @Override
    public void setBirthDate(Date date) {
        PlayLinkSDK.customer().setBirthDate(date);
    }

    /**
     * Takes seconds since the epoch, not milliseconds; for example, 86400 becomes new
     * Date(86400000), one day after the epoch.
     */
    public void setBirthDate(long date){
        // The 1000L factor keeps the multiplication in long arithmetic, so the product overflows
        // only for inputs above about 9.2e15 seconds.
        Date adaptedDate = new Date(date * 1000L);
        setBirthDate(adaptedDate);
    }




    @Override
    public Date getCreationTime() {
        return PlayLinkSDK.customer().getCreationTime();
    }

    @Override
    public void setCreationTime(Date date) {
        PlayLinkSDK.customer().setCreationTime(date);
    }

    public void setCreationTime(long date){
        // Same seconds-to-milliseconds conversion as setBirthDate(long).
        Date adaptedDate = new Date(date * 1000L);
        setCreationTime(adaptedDate);
    }




    @Override
    public Date getLastPurchaseDate() {
        return PlayLinkSDK.customer().getLastPurchaseDate();
    }

    @Override
    public void setLastPurchaseDate(Date date) {
        PlayLinkSDK.customer().setLastPurchaseDate(date);
    }

    public void setLastPurchaseDate(long date){
        // Same conversion: seconds multiplied by 1000 into a Date.
        Date adaptedDate = new Date(date * 1000L);
        setLastPurchaseDate(adaptedDate);
    }

    // DATE ////

    // DOUBLE ////

    @Override
    public Double getLastPurchaseAmount() {
        return PlayLinkSDK.customer().getLastPurchaseAmount();
    }

    @Override
    public void setLastPurchaseAmount(double v, String s) {
        // The amount and the string are passed together unchanged.
        PlayLinkSDK.customer().setLastPurchaseAmount(v, s);
    }



    @Override
    public Double getTotalPurchaseAmount() {
        return PlayLinkSDK.customer().getTotalPurchaseAmount();
    }

    @Override
    public void setTotalPurchaseAmount(double v, String s) {
        // Same two-argument form as setLastPurchaseAmount.
        PlayLinkSDK.customer().setTotalPurchaseAmount(v, s);
    }



    @Override
    public Double getMainCurrencyBalance() {
        return PlayLinkSDK.customer().getMainCurrencyBalance();
    }

    @Override
    public void setMainCurrencyBalance(double v) {
        // Balance setters take a primitive double, while the getters return a boxed Double.
        PlayLinkSDK.customer().setMainCurrencyBalance(v);
    }



    @Override
    public Double getLPBalance() {
        return PlayLinkSDK.customer().getLPBalance();
    }

    @Override
    public void setLPBalance(double v) {
        PlayLinkSDK.customer().setLPBalance(v);
    }

    // DOUBLE ////




    // LONG ////

    @Override
    public Long getLevel() {
        return PlayLinkSDK.customer().getLevel();
    }

    @Override
    public void setLevel(long l) {
        // Takes a primitive long, while getLevel returns a boxed Long.
        PlayLinkSDK.customer().setLevel(l);
    }

    @Override
    public Long getTotalPurchaseCount() {
        return PlayLinkSDK.customer().getTotalPurchaseCount();
    }

    @Override
    public void setTotalPurchaseCount(long l) {
        PlayLinkSDK.customer().setTotalPurchaseCount(l);
    }

    @Override
    public Long getLtv12m() {
        return PlayLinkSDK.customer().getLtv12m();
    }

    @Override
    public void setLtv12m(long l) {
        PlayLinkSDK.customer().setLtv12m(l);
    }

    @Override
    public Long getLtv18m() {
        return PlayLinkSDK.customer().getLtv18m();
    }

    @Override
    public void setLtv18m(long l) {
        PlayLinkSDK.customer().setLtv18m(l);
    }

    @Override
    public Long getLtvRetarget() {
        return PlayLinkSDK.customer().getLtvRetarget();
    }

    @Override
    public void setLtvRetarget(long l) {
        PlayLinkSDK.customer().setLtvRetarget(l);
    }

    // LONG ////





    // INTEGER ////

    @Override
    public Integer getMyVIPTier() {
        return PlayLinkSDK.customer().getMyVIPTier();
    }

    @Override
    public void setMyVIPTier(int i) {
        // Takes a primitive int, while getMyVIPTier returns a boxed Integer.
        PlayLinkSDK.customer().setMyVIPTier(i);
    }

    // INTEGER ////




    // ENUMS

    @Override
    public PSGender getGender() {
        return PlayLinkSDK.customer().getGender();
    }

    public int getGenderInt(){
        PSGender gender = getGender();
        // The ordinal is the constant's position in PSGender's declaration order. parseGender maps
        // back with fixed numbers, so the round trip holds only while MALE is declared first and
        // FEMALE second.
        int enumPosition = gender.ordinal();
        return enumPosition;
    }

    @Override
    public void setGender(PSGender psGender) {
        PlayLinkSDK.customer().setGender(psGender);
    }

    public void setGender(int gender){
        // Unity passes an int, and it is mapped to PSGender before the typed setter is called.
        PSGender psGender = parseGender(gender);
        setGender(psGender);
    }

    private PSGender parseGender(int gender){
        PSGender psGender;
        // Only 0 and 1 map to named genders; for example, 1 gives FEMALE, and 2 or -1 fall to the
        // default and give UNKNOWN.
        switch(gender){
            case(0):
                psGender = PSGender.MALE;
                break;
            case(1):
                psGender = PSGender.FEMALE;
                break;
            default:
                psGender = PSGender.UNKNOWN;
                break;
        }
        return psGender;
    }




    public void setCustomAppAttributeJSONDouble(String name, String data){
        // The decoded Double is a Number, so overload resolution picks
        // setCustomAppAttribute(String, Number) without unboxing, ahead of the (String, long)
        // seconds overload.
        Double value = Converters.decodeDouble(data);
        setCustomAppAttribute(name, value);
    }

    @Override
    public void setCustomAppAttribute(String s, Number n) {
        PlayLinkSDK.customer().setCustomAppAttribute(s, n);
    }

    @Override
    public void setCustomAppAttribute(String s, String s1) {
        PlayLinkSDK.customer().setCustomAppAttribute(s, s1);
    }

    @Override
    public void setCustomAppAttribute(String s, Date date) {
        PlayLinkSDK.customer().setCustomAppAttribute(s, date);
    }

    public void setCustomAppAttribute(String s, long date){
        // Seconds become milliseconds, so a numeric timestamp from Unity is stored as a Date
        // attribute rather than as a number.
        Date adaptedDate = new Date(date * 1000L);
        setCustomAppAttribute(s, adaptedDate);
    }

    @Override
    public Object getCustomAppAttribute(String key) {
        // Returns whatever type was stored, so callers have to check the type of the result.
        return PlayLinkSDK.customer().getCustomAppAttribute(key);
    }

    @Override
    public void removeCustomAppAttribute(String key) {
        PlayLinkSDK.customer().removeCustomAppAttribute(key);
    }

    @Override
    public void globalEmailUnsubscribe(boolean unsubscribe) {
        // Passes the flag unchanged to the SDK.
        PlayLinkSDK.customer().globalEmailUnsubscribe(unsubscribe);
    }

    @Override
    public boolean isLoggedIn() {
        // Login state is read live from the SDK on each call.
        return PlayLinkSDK.customer().isLoggedIn();
    }

    @Override
    public boolean isAnonymous() {
        return PlayLinkSDK.customer().isAnonymous();
    }

    @Override
    public void rateApp(int rating) {
        // The rating is forwarded unchanged, with no range check here.
        PlayLinkSDK.customer().rateApp(rating);
    }

}
