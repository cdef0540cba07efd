/*
 * Stand-in for the Google Play in-app billing helper's inventory (TrivialDrive sample's Inventory):
 * the stand-in helper only hands over empty ones.
 */
package com.example.android.trivialdrivesample.util;

public class Inventory {
    public boolean hasPurchase(String sku) {
        return false;
    }

    public Purchase getPurchase(String sku) {
        return null;
    }
}
