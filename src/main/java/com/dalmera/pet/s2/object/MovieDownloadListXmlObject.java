package com.dalmera.pet.s2.object;

/**
 * 다운로드 리스트 xml 관리.
 * 이 클래스가 곧 다운로드 리스트 xml이다.
 * 
 * XML에는 그 버전에서 필요한 미디어 리스트, 및 각각의 미디어의 사이즈가 들어있다.
 *
 */
public class MovieDownloadListXmlObject {
	/** 다운로드 해야하는 전체 용량 */
	public final int list_all;
	
	//	전체
	/** 전체 전처리 파일 용량 */
	public final int 	pre;
	/** 전체 전처리 - 날자 미디어 용량 */
	public final int 	pre_date;
	/** 전체 전처리 - 옷 변신 미디어 용량 */
	public final int 	pre_dress;
	/** 전체 전처리 - 엔딩 미디어 용량 */
	public final int 	pre_ending;
	/** 전체 전처리 - 아이템 미디어 용량 */
	public final int 	pre_item;
	/** 전체 전처리 - 시크릿 미디어 용량 */
	public final int 	pre_secret;
	
	/**
	 * All fields are final, so a changed list needs a new instance. Argument all is stored as
	 * list_all; the others keep their own names.
	 */
	public MovieDownloadListXmlObject(
			int all,
			int pre,
			int pre_date,
			int pre_dress,
			int pre_ending,
			int pre_item,
			int pre_secret
			){
		this.list_all = all;
		
		this.pre = pre;
		this.pre_date = pre_date;
		this.pre_dress = pre_dress;
		this.pre_ending = pre_ending;
		this.pre_item = pre_item;
		this.pre_secret = pre_secret;
	}
}
