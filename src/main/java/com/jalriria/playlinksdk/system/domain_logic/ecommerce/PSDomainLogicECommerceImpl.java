/*
 * Turns purchase-flow and store-view calls into event-bus events and BI payloads, using the
 * services injected through the constructor and held in public fields. Each method builds its own
 * events and HashMap payloads from its arguments. The longest path is a completed purchase. It
 * publishes commerce, customer and sale events. It then updates an on-disk purchase counter and
 * sends deposit records when that counter reads 1 or 2. Finally it sends a user-service purchase
 * event and BI records. Counter values persist as double strings in the persistence service's
 * on-disk key-value store, so they carry over between calls.
 */
package com.jalriria.playlinksdk.system.domain_logic.ecommerce;

import com.jalriria.playlinksdk.system.domain_logic.PSDomainLogicCompact;
import com.jalriria.playlinksdk.system.enums.PSEventLimitationType;
import com.jalriria.playlinksdk.system.events.PSCommerceEvent;
import com.jalriria.playlinksdk.system.events.PSCustomerEvent;
import com.jalriria.playlinksdk.system.events.PSEvent;
import com.jalriria.playlinksdk.system.events.PSInfoEvent;
import com.jalriria.playlinksdk.system.services.bi.PSServiceBi;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.services.persistence.PSServicePersistence;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStore;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.UnsupportedObjectException;
import com.jalriria.playlinksdk.system.services.service_user.PSServiceUser;
import com.jalriria.playlinksdk.system.utilities.DateUtilities;

import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

public class PSDomainLogicECommerceImpl extends PSDomainLogicCompact implements PSDomainLogicECommerce {
    private static final String TAG = PSDomainLogicECommerceImpl.class.getSimpleName();

    /**
     * The four services are stored with no null check, so a null service only fails when a method
     * that uses it runs.
     */
    public PSDomainLogicECommerceImpl(PSServiceEventBus eventBus, PSServicePersistence servicePersistence, PSServiceUser serviceUser, PSServiceBi serviceBi) {
        this.mEventBus = eventBus;
        this.mServicePersistence = servicePersistence;
        this.mServiceUser = serviceUser;
        this.mServiceBi = serviceBi;
    }

    @Override
    public String logTAG() {
        return this.TAG;
    }

    private PSServiceEventBus getEventBus() {
        return mEventBus;
    }

    private PSServicePersistence getServicePersistence() {
        return mServicePersistence;
    }

    private PSServiceUser getServiceUser() {
        return mServiceUser;
    }

    public PSServiceBi getServiceBi() {
        return mServiceBi;
    }

    /**
     * The constructor sets these and the getters above read them; because the fields are public,
     * outside code can also replace them between calls.
     */
    public PSServiceEventBus mEventBus;
    public PSServicePersistence mServicePersistence;
    public PSServiceUser mServiceUser;
    public PSServiceBi mServiceBi;

    @Override
    public void attempt(String sku, String bundleName, String currencyType, double purchaseAmount) {
        // One Date stamps the event. This is the only publish in the class that passes a
        // limitation type, SESSION; the others use the three-argument overload.
        Date currentDate = new Date();
        PSEvent event = new PSCommerceEvent(Constants.EVENT_NAME_PURCHASE_ATTEMPT, currentDate);
        event.addAttribute(Constants.ATTRIBUTE_SKU, sku);
        event.addAttribute(Constants.ATTRIBUTE_BUNDLE_NAME, bundleName);
        event.addAttribute(Constants.ATTRIBUTE_PURCHASE_AMOUNT, Double.toString(purchaseAmount));
        event.addAttribute(Constants.ATTRIBUTE_CURRENCY_TYPE, currencyType);
        getEventBus().publishEvent(Constants.EVENT_NAME_PURCHASE_ATTEMPT, null, event, PSEventLimitationType.SESSION);
        // The amount is sent twice, under price_usd and purchase_amount. Like every BI payload in
        // this class, it is marked with domain ecommerce.
        HashMap<String, String> biPayload = new HashMap<>();
        biPayload.put("action", Constants.EVENT_NAME_PURCHASE_ATTEMPT);
        biPayload.put("price_usd", Double.toString(purchaseAmount));
        biPayload.put("bundle_name", bundleName);
        biPayload.put("sku", sku);
        biPayload.put(Constants.ATTRIBUTE_PURCHASE_AMOUNT, Double.toString(purchaseAmount));
        biPayload.put(Constants.ATTRIBUTE_CURRENCY_TYPE, currencyType);
        biPayload.put("domain", "ecommerce");
        getServiceBi().sendClientDataToBi(biPayload);
    }

    @Override
    public void cancel(String sku, String bundleName, String currencyType, double purchaseAmount) {
        // A cancel is reported to BI only, with no event-bus event. A null sku, bundle name or
        // currency is left out of the map rather than stored as null. The amount is always present
        // because a primitive double can't be null.
        HashMap<String, String> cancelpayload = new HashMap<>();
        if (sku != null) {
            cancelpayload.put("sku", sku);
        }
        if (bundleName != null) {
            cancelpayload.put("bundle_name", bundleName);
        }
        if (currencyType != null) {
            cancelpayload.put(Constants.ATTRIBUTE_CURRENCY_TYPE, currencyType);
        }
        cancelpayload.put("action", "purchase_cancel");
        cancelpayload.put(Constants.ATTRIBUTE_PURCHASE_AMOUNT, Double.toString(purchaseAmount));
        cancelpayload.put("price_usd ", Double.toString(purchaseAmount));
        cancelpayload.put("payment_provider", "google");
        cancelpayload.put("domain", "ecommerce");
        getServiceBi().sendClientDataToBi(cancelpayload);
    }

    @Override
    public void complete(String sku, String bundleName, String currencyType, double purchaseAmount, Long totalPurchaseCount, Double totalPurchaseAmount) {
        // Delegates with a null transaction id, so the full overload generates a PL- prefixed id.
        complete(sku, bundleName, null, currencyType, purchaseAmount, totalPurchaseCount, totalPurchaseAmount);
    }

    @Override
    public void complete(String sku, String bundleName, String transactionId, String currencyType, double purchaseAmount, Long totalPurchasesCount, Double totalPurchasesAmount) {
        // Every step runs inside one try. If an UnsupportedObjectException is thrown at any point,
        // the publishes and sends after it are skipped and only the stack trace is printed.
        try {
            Date currentDate = new Date();
            //Set attribute to save the amount
            String ourPurchaseAmount = Double.toString(purchaseAmount);
            //Set transaction id
            String ourTransactionId = "";
            // A null or empty id is replaced by PL- plus a random UUID. That id then appears in
            // the commerce event, both deposit payloads, the complete and sale BI payloads and the
            // user-service event.
            if (transactionId == null || transactionId.isEmpty()) {
                ourTransactionId = "PL-" + UUID.randomUUID().toString();
            } else {
                ourTransactionId = transactionId;
            }
            //Publish "purchase_complete" commerce event
            PSEvent purchaseCompleteCommerceEvent = new PSCommerceEvent(Constants.EVENT_NAME_PURCHASE_COMPLETE, currentDate);
            purchaseCompleteCommerceEvent.addAttribute(Constants.ATTRIBUTE_SKU, sku);
            purchaseCompleteCommerceEvent.addAttribute(Constants.ATTRIBUTE_BUNDLE_NAME, bundleName);
            purchaseCompleteCommerceEvent.addAttribute(Constants.ATTRIBUTE_PURCHASE_AMOUNT, ourPurchaseAmount);
            purchaseCompleteCommerceEvent.addAttribute(Constants.ATTRIBUTE_CURRENCY_TYPE, currencyType);
            purchaseCompleteCommerceEvent.addAttribute(Constants.ATTRIBUTE_TRANSACTION_ID, ourTransactionId);
            getEventBus().publishEvent(Constants.EVENT_NAME_PURCHASE_COMPLETE, null, purchaseCompleteCommerceEvent);
            //Create string variable to hold the time it was called
            String lastPurchaseDate = Long.toString(currentDate.getTime());
            //Check if totalPurchasesCount is null and pass an empty string
            String ourTotalPurchasesCount = "";
            // A null total becomes an empty string, so the customer event always carries both
            // total attributes.
            if (totalPurchasesCount != null) {
                ourTotalPurchasesCount = totalPurchasesCount.toString();
            }
            //Check if totalPurchasesAmount is null and pass an empty string
            String ourTotalPurchasesAmount = "";
            if (totalPurchasesAmount != null) {
                ourTotalPurchasesAmount = totalPurchasesAmount.toString();
            }
            //Publish "customer" event
            PSEvent customerEvent = new PSCustomerEvent(Constants.EVENT_NAME_PURCHASE_COMPLETE, currentDate);
            customerEvent.addAttribute(Constants.ATTRIBUTE_LAST_PURCHASE_AMOUNT, ourPurchaseAmount);
            customerEvent.addAttribute(Constants.ATTRIBUTE_LAST_PURCHASE_DATE, lastPurchaseDate);
            customerEvent.addAttribute(Constants.ATTRIBUTE_TOTAL_PURCHASES_COUNT, ourTotalPurchasesCount);
            customerEvent.addAttribute(Constants.ATTRIBUTE_TOTAL_PURCHASES_AMOUNT, ourTotalPurchasesAmount);
            customerEvent.addAttribute(Constants.ATTRIBUTE_CURRENCY_TYPE, currencyType);
            getEventBus().publishEvent(Constants.EVENT_NAME_PURCHASE_COMPLETE, null, customerEvent);
            //Publish "sale" commerce event
            PSEvent saleCommerceEvent = new PSCommerceEvent(Constants.EVENT_NAME_SALE, currentDate);
            // The sale event has no attributes, and its own name serves as the publish key.
            getEventBus().publishEvent(saleCommerceEvent.getName(), null, saleCommerceEvent);
            //Compute the number of purchases the user has made and perform operations based on the count
            Number numberOfTotalPuchases = computeCountableAttributeForKey(Constants.EVENT_NAME_PURCHASE_COMPLETE + Constants.ATTRIBUTE_TOTAL_PURCHASES_COUNT, totalPurchasesCount);

            // The comparison uses longValue, so a stored 1.0 matches 1. At most one of the two
            // deposit blocks runs per call, because the count can't be both 1 and 2.
            if (numberOfTotalPuchases.longValue() == Constants.SPECIAL_FIRST_TOTAL_PURCHASE_COUNT) {
                //Publish "first_time_deposit" info event
                PSEvent firstDepositEvent = new PSInfoEvent(Constants.EVENT_NAME_FIRST_TIME_DEPOSIT, currentDate);
                getEventBus().publishEvent(firstDepositEvent.getName(), null, firstDepositEvent);
                HashMap<String, String> firstTimeDepositPayload = new HashMap<>();
                firstTimeDepositPayload.put("action", Constants.EVENT_NAME_FIRST_TIME_DEPOSIT);
                firstTimeDepositPayload.put("purchase_id", ourTransactionId);
                firstTimeDepositPayload.put("package_id", bundleName);
                firstTimeDepositPayload.put("bundle_name", bundleName);
                // The deposit amount fields carry the caller's total purchases amount string, not
                // this purchase's amount. The string is empty when the total was null.
                firstTimeDepositPayload.put(Constants.ATTRIBUTE_PURCHASE_AMOUNT, ourTotalPurchasesAmount);
                firstTimeDepositPayload.put("price_usd", ourTotalPurchasesAmount);
                firstTimeDepositPayload.put("sku", sku);
                firstTimeDepositPayload.put("domain", "ecommerce");
                getServiceBi().sendClientDataToBi(firstTimeDepositPayload);
            }
            if (numberOfTotalPuchases.longValue() == Constants.SPECIAL_SECOND_TOTAL_PURCHASE_COUNT) {
                //Publish "second_time_deposit" info event
                PSEvent secondDepositEvent = new PSInfoEvent(Constants.EVENT_NAME_SECOND_TIME_DEPOSIT, currentDate);
                getEventBus().publishEvent(secondDepositEvent.getName(), null, secondDepositEvent);
                HashMap<String, String> secondTimeDepositPayload = new HashMap<>();
                secondTimeDepositPayload.put("action", Constants.EVENT_NAME_SECOND_TIME_DEPOSIT);
                secondTimeDepositPayload.put("purchase_id", ourTransactionId);
                secondTimeDepositPayload.put("package_id", bundleName);
                secondTimeDepositPayload.put("bundle_name", bundleName);
                secondTimeDepositPayload.put(Constants.ATTRIBUTE_PURCHASE_AMOUNT, ourTotalPurchasesAmount);
                secondTimeDepositPayload.put("price_usd", ourTotalPurchasesAmount);
                // Unlike the first-deposit payload, this one adds a BI-formatted transaction_time.
                secondTimeDepositPayload.put("transaction_time", DateUtilities.convertToBiTimeStamp(new Date()));
                secondTimeDepositPayload.put("sku", sku);
                secondTimeDepositPayload.put("domain", "ecommerce");
                getServiceBi().sendClientDataToBi(secondTimeDepositPayload);
            }
            //Send the user service event 'purchase'

            HashMap<String, String> purchasePayload = new HashMap<>();
            // The user-service purchase event is sent after the counter and deposit steps. It
            // carries the epoch-millisecond time and this purchase's amount.
            purchasePayload.put("transaction_id", ourTransactionId);
            purchasePayload.put("transaction_time", lastPurchaseDate);
            purchasePayload.put("package_id", bundleName);
            purchasePayload.put("usd_amount", ourPurchaseAmount);
            getServiceUser().sendUserServiceEvent("purchase", purchasePayload);
            //Send BI event for 'purchase_complete'
            HashMap<String, String> completepayload = new HashMap<>();
            // The BI record for the completed purchase uses the id as purchase_id; the sale record
            // below carries the same id as transaction_id.
            completepayload.put("action", Constants.EVENT_NAME_PURCHASE_COMPLETE);
            completepayload.put("price_usd", Double.toString(purchaseAmount));
            completepayload.put(Constants.ATTRIBUTE_PURCHASE_AMOUNT, Double.toString(purchaseAmount));
            completepayload.put("purchase_id", ourTransactionId);
            completepayload.put("sku", sku);
            completepayload.put("payment_provider", "google");
            completepayload.put("transaction_time", DateUtilities.convertToBiTimeStamp(new Date()));
            completepayload.put("package_id", bundleName);
            completepayload.put("domain", "ecommerce");
            getServiceBi().sendClientDataToBi(completepayload);
            //Send BI event for 'sale'
            HashMap<String, String> salepayload = new HashMap<>();
            salepayload.put("action", Constants.EVENT_NAME_SALE);
            salepayload.put("price_usd", Double.toString(purchaseAmount));
            salepayload.put(Constants.ATTRIBUTE_PURCHASE_AMOUNT, Double.toString(purchaseAmount));
            salepayload.put("transaction_id", ourTransactionId);
            salepayload.put("package_id", bundleName);
            salepayload.put("sku", sku);
            salepayload.put("payment_provider", "google");
            salepayload.put("transaction_time", DateUtilities.convertToBiTimeStamp(new Date()));
            salepayload.put("domain", "ecommerce");
            getServiceBi().sendClientDataToBi(salepayload);
        } catch (UnsupportedObjectException exception) {
            handleUnsupportedObjectException(exception);
        }
    }

    @Override
    public void purchaseFail(String sku, String bundleName, String currencyType, double purchaseAmount) {
        // Built the same way as cancel: only BI is notified, null optional fields are left out,
        // and the action is purchase_fail.
        HashMap<String, String> payload = new HashMap<>();
        if (sku != null) {
            payload.put("sku", sku);
        }
        if (bundleName != null) {
            payload.put("bundle_name", bundleName);
        }
        if (currencyType != null) {
            payload.put(Constants.ATTRIBUTE_CURRENCY_TYPE, currencyType);
        }
        payload.put("action", "purchase_fail");
        payload.put(Constants.ATTRIBUTE_PURCHASE_AMOUNT, Double.toString(purchaseAmount));
        payload.put("payment_provider", "google");
        payload.put("price_usd ", Double.toString(purchaseAmount));
        payload.put("domain", "ecommerce");
        getServiceBi().sendClientDataToBi(payload);
    }

    @Override
    public void storeView(String storeName) {
        Date currentDate = new Date();
        // Publishes an info event with the store name under the store_view attribute, then sends a
        // BI record that keys the name as storeName.
        PSEvent event = new PSInfoEvent(Constants.EVENT_NAME_STORE_VIEW, currentDate);
        event.addAttribute(Constants.ATTRIBUTE_STORE_VIEW, storeName);
        getEventBus().publishEvent(event.getName(), null, event);
        HashMap<String, String> payload = new HashMap<>();
        payload.put("action", Constants.EVENT_NAME_STORE_VIEW);
        payload.put("storeName", storeName);
        payload.put("domain", "ecommerce");
        getServiceBi().sendClientDataToBi(payload);
    }

    // ------
    // Logic
    // ------

    public Number computeAccumulatingAttributeForKey(String key, Number attributeValue, Number actualValue) {
        // Values are held in the on-disk store as strings of doubles. A non-null attributeValue
        // replaces whatever is stored and is returned unchanged, so its Number type is kept.
        // Otherwise the stored value, or 0.0 when the key is absent, is parsed, actualValue is
        // added, and the double sum is stored and returned. Example: stored 3.0 and actualValue
        // 2.5 give 5.5, written back as 5.5.
        PSKeyValueStore keyValueStore = getServicePersistence().getOnDiskKeyValueStore();
        if (isObjectNotNull(attributeValue)) {
            keyValueStore.setObjectForKey(key, Double.toString(attributeValue.doubleValue()));
            return attributeValue;
        } else {
            double aValue = Constants.DEFAULT_STORED_ON_DISK_ATTRIBUTE_VALUE;
            if (keyValueStore.containsValueForKey(key)) {
                // The String cast matches what this method writes, since every store here goes
                // through Double.toString.
                Double storedValue = Double.parseDouble((String) keyValueStore.objectForKey(key));
                aValue = storedValue.doubleValue();
            }
            double newValue = aValue + actualValue.doubleValue();
            keyValueStore.setObjectForKey(key, Double.toString(newValue));
            return newValue;
        }
    }

    public Number computeCountableAttributeForKey(String key, Number attributeValue) {
        // Counting is accumulation with a step of 1, so a null attributeValue increments the
        // stored count.
        return computeAccumulatingAttributeForKey(key, attributeValue, 1);
    }

    // ---------------
    // Exception Logic
    // ---------------

    public void handleUnsupportedObjectException(UnsupportedObjectException exception) {
        // Only prints the trace; complete neither retries nor rethrows, so its caller sees no
        // error.
        exception.printStackTrace();
    }

    /**
     * Keys and thresholds shared by the methods above. Several strings serve both as event-bus
     * attribute names and as BI payload keys.
     */
    public static class Constants {

        public static final String ATTRIBUTE_CURRENCY_TYPE = "currency_type";

        //Add BI constants
        public static final String ATTRIBUTE_PURCHASE_AMOUNT = "purchase_amount";
        public static final String ATTRIBUTE_BUNDLE_NAME = "bundle_name";

        public static final String ATTRIBUTE_LAST_PURCHASE_AMOUNT = "last_purchase_amount";
        public static final String ATTRIBUTE_TRANSACTION_ID = "transactionID";
        public static final String ATTRIBUTE_SKU = "sku";

        public static final String ATTRIBUTE_LAST_PURCHASE_DATE = "last_purchase_date";
        public static final String ATTRIBUTE_TOTAL_PURCHASES_COUNT = "total_purchases_count";
        public static final String ATTRIBUTE_TOTAL_PURCHASES_AMOUNT = "total_purchases_amount";
        public static final String EVENT_NAME_PURCHASE_COMPLETE = "purchase_complete";
        public static final String EVENT_NAME_SALE = "sale";
        public static final String EVENT_NAME_PURCHASE_ATTEMPT = "purchase_attempt";
        public static final String EVENT_NAME_FIRST_TIME_DEPOSIT = "first_time_deposit";
        public static final String EVENT_NAME_SECOND_TIME_DEPOSIT = "second_time_deposit";
        /**
         * The starting value for a counter key that has never been stored, so the first counted
         * call yields 1.0.
         */
        public static final double DEFAULT_STORED_ON_DISK_ATTRIBUTE_VALUE = 0.0;
        /**
         * The counter values that trigger the first-deposit and second-deposit records in
         * complete.
         */
        public static final int SPECIAL_FIRST_TOTAL_PURCHASE_COUNT = 1;
        public static final int SPECIAL_SECOND_TOTAL_PURCHASE_COUNT = 2;

        /**
         * The store-view attribute name and event name share the same string.
         */
        public static final String ATTRIBUTE_STORE_VIEW = "store_view";
        public static final String EVENT_NAME_STORE_VIEW = "store_view";


    }
}
