/*
 * Plain holder of a minimum and maximum level and six more int values.
 */
package com.dalmera.pet.s2.object;

public class RandomEventObject 
{
	public int minLevel;
	public int maxLevel;
	public int movie;
	public int star;
	public int none;
	public int club;
	public int train;
	public int ball;
}
