package com.dalmera.pet.s2.object;

public class ActionObject 
{
	public String 	key;		// 키
	public int		time;		// 시간
	public String 	title;		// 액션 타이틀
	public String 	msg;		// 액션 메시지
	public String	thumb;		// 강아지 썸네일
	public int		plusCategory;// 여기서 더할 카테고리 아이디
	public int		plusValue;	// 이 값을 더해야 하는 값
	public int		minusCategory;// 여기서 뺄 카테고리 아이디
	public int		minusValue;	// 이 값을 뺄 값
	public int		gold;
	
	/**
	 * Plus and minus amounts start at zero until they are assigned.
	 */
	public ActionObject()
	{
		plusValue 	= 0;
		minusValue 	= 0;
	}
}
