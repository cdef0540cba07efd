package com.dalmera.pet.s2.object;

public class MoreAppObject
{
	/** 이벤트 종류. */
	public String event = null;
	
	/** 상자에 달리는 문구 */
	public String message = null;
	
	/** 광고 이미지 */
	public String thumb = null;
	
	/** 광고 클릭시 열리는 URL 지정 */
	public String url = null;
	
	/**
	 * Null fields print as the text null in this debug string.
	 */
	public String toString()
	{
		return "[event]" + event +
		"[msg]" + message +
		"[thumb]" + thumb +
		"[url]" + url;
	}
}
