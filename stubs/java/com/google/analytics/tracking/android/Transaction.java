/*
 * Stand-in for Google Analytics v2 (Transaction): holds what the tracker logs.
 */
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps only the id and items; the builder drops cost, affiliation, tax and shipping, unlike
 * Google Analytics v2, whose Transaction keeps them.
 */
public class Transaction {
    final String id;
    final List<Item> items = new ArrayList<Item>();

    private Transaction(String id) {
        this.id = id;
    }

    public void addItem(Item item) {
        items.add(item);
    }

    public static class Builder {
        private final String id;

        public Builder(String id, long totalCostInMicros) {
            this.id = id;
        }

        public Builder setAffiliation(String affiliation) {
            return this;
        }

        public Builder setTotalTaxInMicros(long micros) {
            return this;
        }

        public Builder setShippingCostInMicros(long micros) {
            return this;
        }

        public Transaction build() {
            return new Transaction(id);
        }
    }
}
