package com.jalriria.playlinksdk.configuration;

/**
 * The class which specifies how to show your native payments UI to your users.
 */
public class PSPaymentsConfiguration {

    /**
     * Boxed Double, so the price may be null when a market does not use native payments.
     */
    public Double mPrice;
    public String mCurrency;
    public String mUserEmail;
    public String mUserPhoneNumber;
    public String mProductDescription;
    public String mProductName;
    public String mProductImageUrl;
    public boolean mProductFooterVisible;
    public String mCustomParamItemId;
    /**
     * Stored as given; any format a provider needs is up to the caller.
     */
    public String mCustomNonce;

    /**
     * Constructor which can be used to set up the native payments UI.
     * @param price (mandatory, for markets that you want to specify native payments in) The price of the product to be purchased.
     * @param currency (mandatory, for markets that you want to specify native payments in) The currency code, e.g. "USD".
     * @param userEmail (optional) The email address of the user to be used if the native payments provider asks for this information, (mandatory for markets that require this information).
     * @param userPhoneNumber (optional) The phone number of the user to be used if the native payments provider asks for this information, (mandatory for markets that require this information).
     * @param productDescription (mandatory, for markets that you want to specify native payments in) The localized description of the product to show in the top-right of the purchase page.
     * @param productName (mandatory, for markets that you want to specify native payments in) The name of the product to use in the purchase page.
     * @param productImageUrl (optional) Optional URL pointing to an image to be shown for the product to be purchased.
     * @param productFooterVisible (optional) Whether or not to show the store name at the bottom of the product page.
     * @param customParamItemId (optional) The item ID to be used if the native payments provider asks for this information, (mandatory for markets that require this information).
     * @param customNonce (optional) The nonce to be used for payments, some providers may require a certain format (i.e. merchantId2019-01-01-12-05-34-000).
     */
    public PSPaymentsConfiguration (
            Double price,
            String currency,
            String userEmail,
            String userPhoneNumber,
            String productDescription,
            String productName,
            String productImageUrl,
            boolean productFooterVisible,
            String customParamItemId,
            String customNonce)
    {
        // Nothing is checked, so mandatory values may still arrive as null and must be checked
        // where they are used.
        this.mPrice = price;
        this.mCurrency = currency;
        this.mUserEmail = userEmail;
        this.mUserPhoneNumber = userPhoneNumber;
        this.mProductDescription = productDescription;
        this.mProductName = productName;
        this.mProductImageUrl = productImageUrl;
        this.mProductFooterVisible = productFooterVisible;
        this.mCustomParamItemId = customParamItemId;
        this.mCustomNonce = customNonce;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public String getCustomNonce() {
        return mCustomNonce;
    }

    public String getCustomParamItemId() {
        return mCustomParamItemId;
    }

    public Double getPrice() {
        return mPrice;
    }

    public String getProductDescription() {
        return mProductDescription;
    }

    public String getProductImageUrl() {
        return mProductImageUrl;
    }

    public String getProductName() {
        return mProductName;
    }

    public String getUserEmail() {
        return mUserEmail;
    }

    public String getUserPhoneNumber() {
        return mUserPhoneNumber;
    }

    public boolean isProductFooterVisible() {
        return mProductFooterVisible;
    }
}
