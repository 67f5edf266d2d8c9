// Stand-in for mParticle's commerce product (see com.mparticle.MParticle).
package com.mparticle.commerce;

public class Product {
    private final String name;
    private final String sku;
    /**
     * No quantity is kept here; the SDK's product also carries a quantity, which defaults to 1.
     */
    private final double unitPrice;

    private Product(Builder builder) {
        name = builder.name;
        sku = builder.sku;
        unitPrice = builder.unitPrice;
    }

    public String getName() {
        return name;
    }

    public String getSku() {
        return sku;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public static class Builder {
        private final String name;
        private final String sku;
        private final double unitPrice;

        public Builder(String name, String sku, double unitPrice) {
            this.name = name;
            this.sku = sku;
            this.unitPrice = unitPrice;
        }

        public Product build() {
            return new Product(this);
        }
    }
}
