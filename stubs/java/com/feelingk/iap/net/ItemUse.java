/*
 * Stand-in for the SKT T store in-app purchase library (ItemUse): a used item as the app reads it.
 */
package com.feelingk.iap.net;

public class ItemUse {
    public String pId;
    public String pName;
    public int pCount;
}
