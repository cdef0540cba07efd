package com.dalmera.pet.s2.object;

/**
* 건강 오브젝트
*
*/
public class HealthObject 
{
	/**
	 * HealthCheckService reads category ids 1 to 4 and compares value against 50.
	 */
	public int category; // 건강 카테고리 아이디
	public int value;	 	// 이 만큼이 있어야 하는 경우
}
