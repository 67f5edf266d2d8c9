/*
 * Describes one restored payment receipt as Gson maps it: a transaction id, several amount and
 * currency pairs, a dry-run flag, a payment date string, a status string and a nested
 * custom-parameter object. The constructor sets every field from its thirteen arguments in
 * declaration order, and each field also has a plain getter; the fields stay public, so either
 * path reads the same value.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.data.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentRestoreReceiptModel {
    /**
     * Declared as int, so Gson fails to parse a JSON transactionId that is fractional or outside
     * the int range.
     */
    @SerializedName("transactionId")
    @Expose
    public int transactionId;

    /**
     * Amounts are doubles, so decimal values such as 0.1 are held in binary floating point and may
     * not be exact; each amount pairs with the currency string declared after it.
     */
    @SerializedName("checkoutAmount")
    @Expose
    public double checkoutAmount;

    @SerializedName("checkoutCurrency")
    @Expose
    public String checkoutCurrency;

    @SerializedName("totalAmount")
    @Expose
    public double totalAmount;

    @SerializedName("totalCurrency")
    @Expose
    public String totalCurrency;

    /**
     * Nested object mapped by Gson from the customParameters JSON object; it stays null when the
     * key is absent.
     */
    @SerializedName("customParameters")
    @Expose
    public PaymentRestoreCustomParamModel customParameters;

    /**
     * A response without the dryRun key leaves this false.
     */
    @SerializedName("dryRun")
    @Expose
    public boolean dryRun;

    @SerializedName("paymentAmount")
    @Expose
    public double paymentAmount;

    @SerializedName("paymentCurrency")
    @Expose
    public String paymentCurrency;

    @SerializedName("salesTaxAmount")
    @Expose
    public double salesTaxAmount;

    @SerializedName("salesTaxCurrency")
    @Expose
    public String salesTaxCurrency;

    /**
     * Kept as the raw string from JSON; no parsing or format check happens here.
     */
    @SerializedName("paymentDate")
    @Expose
    public String paymentDate;

    @SerializedName("receiptStatus")
    @Expose
    public String receiptStatus;

    /**
     * Takes the values in field declaration order; Gson does not call this constructor when
     * deserializing, since the class has no no-arg constructor and Gson then allocates the object
     * without running one.
     */
    public PaymentRestoreReceiptModel(int transactionId, double checkoutAmount, String checkoutCurrency, double totalAmount, String totalCurrency, PaymentRestoreCustomParamModel customParameters, boolean dryRun, double paymentAmount, String paymentCurrency, double salesTaxAmount, String salesTaxCurrency, String paymentDate, String receiptStatus) {
        this.transactionId = transactionId;
        this.checkoutAmount = checkoutAmount;
        this.checkoutCurrency = checkoutCurrency;
        this.totalAmount = totalAmount;
        this.totalCurrency = totalCurrency;
        this.customParameters = customParameters;
        this.dryRun = dryRun;
        this.paymentAmount = paymentAmount;
        this.paymentCurrency = paymentCurrency;
        this.salesTaxAmount = salesTaxAmount;
        this.salesTaxCurrency = salesTaxCurrency;
        this.paymentDate = paymentDate;
        this.receiptStatus = receiptStatus;
    }

    public double getCheckoutAmount(){
        return this.checkoutAmount;
    }

    public String getCheckoutCurrency(){
        return this.checkoutCurrency;
    }

    public PaymentRestoreCustomParamModel getCustomParameters(){
        return this.customParameters;
    }

    public double getPaymentAmount(){
        return this.paymentAmount;
    }

    public String getPaymentCurrency(){
        return this.paymentCurrency;
    }

    public String getPaymentDate(){
        return this.paymentDate;
    }

    public String getReceiptStatus(){
        return this.receiptStatus;
    }

    public double getSalesTaxAmount(){
        return this.salesTaxAmount;
    }

    public String getSalesTaxCurrency(){
        return this.salesTaxCurrency;
    }

    public double getTotalAmount(){
        return this.totalAmount;
    }

    public String getTotalCurrency(){
        return this.totalCurrency;
    }

    public int getTransactionId(){
        return this.transactionId;
    }

    public boolean isDryRun(){
        return this.dryRun;
    }
}
