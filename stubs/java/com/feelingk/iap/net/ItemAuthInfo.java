/*
 * Stand-in for the SKT T store in-app purchase library (ItemAuthInfo): an item's licence as the app
 * reads it.
 */
package com.feelingk.iap.net;

public class ItemAuthInfo {
    public int pCount;
    public byte[] pExpireDate;
    public byte[] pToken;
}
