/*
 * Plain holder of a title, a message, a level and an event number.
 */
package com.dalmera.pet.s2.object;

public class LevelUpObject 
{
	public String title;
	public String msg;
	public int level;
	public int event;
}
