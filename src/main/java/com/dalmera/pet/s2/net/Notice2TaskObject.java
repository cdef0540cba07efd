/*
 * Request object that passes the host with an empty path to the base class and adds no parameters
 * of its own.
 */
package com.dalmera.pet.s2.net;

import com.priterix.net.HttpTaskObject;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class Notice2TaskObject extends HttpTaskObject{
	
	public Notice2TaskObject(String host,int lastNotice) {
		super(host,"");
	}
	
	@Override
	public ArrayList<BasicNameValuePair> getData() {
		ArrayList<BasicNameValuePair> paramsPair= super.getData();
		return paramsPair;
	}
}
