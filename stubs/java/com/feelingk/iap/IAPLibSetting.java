/*
 * Stand-in for the SKT T store in-app purchase library (IAPLibSetting): the settings the app fills in.
 */
package com.feelingk.iap;

public class IAPLibSetting {
    public String AppID;
    public String BP_IP;
    public int BP_Port;
    public IAPLib.OnClientListener ClientListener;
}
