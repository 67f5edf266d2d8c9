// Replacement for Soomla's product details record (a customised fork, not served).
package com.soomla.store.billing;

public class IabSkuDetails {
    private final String itemType;
    private final String sku;
    private final String title;
    private final String description;
    private final String price;
    private final long priceMicros;
    private final String currencyCode;

    public IabSkuDetails(String itemType, String sku, String title, String description, String price,
                         long priceMicros, String currencyCode) {
        this.itemType = itemType;
        this.sku = sku;
        this.title = title;
        this.description = description;
        this.price = price;
        this.priceMicros = priceMicros;
        this.currencyCode = currencyCode;
    }

    public String getItemType() {
        return itemType;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public long getPriceMicros() {
        return priceMicros;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }
}
