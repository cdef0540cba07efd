package com.dalmera.pet.s2.object;

public class GalleryObject 
{
	public String 	key;
	public String 	title;
	public String 	msg;
	public String	thumb;
	public int 		level; // 레어한 정도
	public int		categoryOne;
	public int		valueOne;
	public int		categoryTwo;
	public int		valueTwo;
	public int		gold;	// 획득 가능한 골드
	public int		cash;	// 획득 가능한 다이아
	
	/**
	 * Gold and cash start at zero; other fields stay default until assigned.
	 */
	public GalleryObject()
	{
		gold = 0;
		cash = 0;
	}
}
