/*
 * Request object for the invoice endpoint under the given domain, sending a user index and a
 * content string.
 */
package com.dalmera.pet.s2.net;

import com.priterix.net.HttpTaskObject;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class InvoiceTaskObject extends HttpTaskObject{
    private final int userIdx;
    private final String content;
    public InvoiceTaskObject(String domain, int user_idx, String content) {
    	super(domain, "/pet2/api/invoice.php");
        this.userIdx = user_idx;
        this.content = content;
    }
    
    @Override
    public ArrayList<BasicNameValuePair> getData() {
    	// Adds user_idx as a decimal string and content as given to the base class's list.
    	ArrayList<BasicNameValuePair> paramsPair =  super.getData();
    	paramsPair.add(new BasicNameValuePair("user_idx", String.valueOf(userIdx)));
    	paramsPair.add(new BasicNameValuePair("content", content));

        return paramsPair;
    }
}
