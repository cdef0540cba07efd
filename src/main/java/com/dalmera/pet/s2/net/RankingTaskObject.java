/*
 * Request object that fetches one page of ranking from the ranking endpoint under the given
 * domain.
 */
package com.dalmera.pet.s2.net;

import com.dalmera.pet.s2.config.DomainConfig;
import com.priterix.net.HttpTaskObject;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class RankingTaskObject extends HttpTaskObject{
	private final int pos;
	public RankingTaskObject(final String domain, int pos) {
		super(domain, "/pet2/api/ranking.php");
		this.pos = pos;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.priterix.net.HttpTaskObject#getData()
	 */
	@Override
	public ArrayList<BasicNameValuePair> getData() {
		ArrayList<BasicNameValuePair> paramsPair = super.getData();
		// Pages are 50 long, so pos 100 sends pos=100 and limit=50; the country value comes from
		// DomainConfig.IME_CODE() at the time getData runs, not at construction.
		paramsPair.add(new BasicNameValuePair("pos", String.valueOf(pos)));
		paramsPair.add(new BasicNameValuePair("limit", String.valueOf(50)));
		paramsPair.add(new BasicNameValuePair("country", DomainConfig.IME_CODE()));
		return paramsPair;
	}	
}
