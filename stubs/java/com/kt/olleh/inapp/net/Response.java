/*
 * Stand-in for the KT olleh in-app purchase library (net.Response): an API answer, opaque to the app.
 */
package com.kt.olleh.inapp.net;

public class Response {
}
