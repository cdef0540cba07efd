package com.dalmera.pet.s2.minigame.glass.data;

import android.graphics.Point;

/**
 * A spot of dirt on the window: its centre and its area ("xy", x in 1..2, y in 1..3).
 */
public class Garbage {
	private Point point;
	private String type;

	public Garbage(Point point, String type) {
		this.point = point;
		this.type = type;
	}

	public Point getPoint() {
		return point;
	}

	public String getType() {
		return type;
	}
}
