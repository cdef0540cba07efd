/*
 * Holds thumb and movie strings and a level, starting as null, null and -1.
 */
package com.dalmera.pet.s2.object;

public class MovieObject 
{
	public String thumb;
	public String movie;
	public int level;
	
	public MovieObject()
	{
		thumb = null;
		movie = null;
		level = -1;
	}
}
