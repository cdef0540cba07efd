/*
 * Stand-in for the Google Play in-app billing helper's purchase record (TrivialDrive sample's Purchase).
 */
package com.example.android.trivialdrivesample.util;

public class Purchase {
    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    @Override
    public String toString() {
        return "Purchase: " + sku;
    }
}
