/*
 * Holds current and last x, y, z readings, a time, a speed and a flag; the four statics are shared
 * class-wide.
 */
package com.dalmera.pet.s2.object;

public class ShakeObject 
{
	public float x;
	public float y;
	public float z;
	public float lastX;
	public float lastY;
	public float lastZ;
	
	public long lastTime;
	public float speed;
	
	static public int DATA_X;
	static public int DATA_Y;
	static public int DATA_Z;
	static public int SHAKE_THRESHOLD;
	
	public boolean active;
}
