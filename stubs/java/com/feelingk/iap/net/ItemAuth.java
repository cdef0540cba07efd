/*
 * Stand-in for the SKT T store in-app purchase library (ItemAuth): an owned item as the app reads it.
 */
package com.feelingk.iap.net;

public class ItemAuth {
    public String pId;
    public String pName;
}
