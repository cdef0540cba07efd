/*
 * Stand-in for Google Analytics v2 (Item): one line of a logged transaction.
 */
package com.google.analytics.tracking.android;

public class Item {
    final String sku;

    private Item(String sku) {
        this.sku = sku;
    }

    public static class Builder {
        private final String sku;

        public Builder(String sku, String name, long priceInMicros, long quantity) {
            this.sku = sku;
        }

        public Builder setProductCategory(String category) {
            return this;
        }

        public Item build() {
            return new Item(sku);
        }
    }
}
