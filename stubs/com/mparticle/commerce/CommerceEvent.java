// Stand-in for mParticle's commerce event (see com.mparticle.MParticle).
package com.mparticle.commerce;

import com.mparticle.BaseEvent;

public class CommerceEvent extends BaseEvent {
    private final String productAction;
    /**
     * Holds a single product, where the SDK's commerce event keeps a list of products read through
     * getProducts.
     */
    private final Product product;
    private final TransactionAttributes transactionAttributes;
    private final String currency;

    private CommerceEvent(Builder builder) {
        productAction = builder.productAction;
        product = builder.product;
        transactionAttributes = builder.transactionAttributes;
        currency = builder.currency;
        shouldUploadEvent = builder.shouldUploadEvent;
    }

    public String getProductAction() {
        return productAction;
    }

    public Product getProduct() {
        return product;
    }

    public TransactionAttributes getTransactionAttributes() {
        return transactionAttributes;
    }

    public String getCurrency() {
        return currency;
    }

    public static class Builder {
        private final String productAction;
        private final Product product;
        private TransactionAttributes transactionAttributes;
        private String currency;
        private boolean shouldUploadEvent = true;

        public Builder(String productAction, Product product) {
            this.productAction = productAction;
            this.product = product;
        }

        public Builder transactionAttributes(TransactionAttributes transactionAttributes) {
            this.transactionAttributes = transactionAttributes;
            return this;
        }

        public Builder currency(String currency) {
            this.currency = currency;
            return this;
        }

        public Builder shouldUploadEvent(boolean shouldUploadEvent) {
            this.shouldUploadEvent = shouldUploadEvent;
            return this;
        }

        public CommerceEvent build() {
            return new CommerceEvent(this);
        }
    }
}
