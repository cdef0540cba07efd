/*
 * Holds a level number paired with a movie string, both public.
 */
package com.dalmera.pet.s2.object;

public class DateObject 
{
	public int level;
	public String movie;
}
