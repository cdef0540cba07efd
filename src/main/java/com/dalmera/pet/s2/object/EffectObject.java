package com.dalmera.pet.s2.object;

/**
* 효과 오브젝트
*
*/
public class EffectObject 
{
	/**
	 * Public mutable fields with no defaults, so both read zero until set.
	 */
	public int caterory; 	// 컨디션 카테고리 아이디
	public int value;	 	// 이 만큼의 값을 변화시켜야 하는 경우
}
