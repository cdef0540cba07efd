/*
 * Animated ImageView for a rock-paper-scissors minigame that swaps its bitmap once every 15 draws,
 * reading and decoding a PNG file at each step. With no action running it loops the nine ready
 * frames, and the end of that loop picks a random action area from 0 to 2 and plays that area's
 * two frames before returning to the ready loop. A win or lose call queues a result sequence that
 * replaces the ready loop once no action is running, and its end raises a one-shot restart flag.
 * Callers poll getArea and getIsRestart to follow this cycle.
 */
package com.dalmera.pet.s2.minigame.rps.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.priterix.util.IOUtil;

import java.io.IOException;

public class Stage extends ImageView{
	
	private Matrix	matrix = null;
	private final String[] readyCutPaths = {
			  "/sdcard/data/com.dalmera.pet/s2/charm_1.png",
			  "/sdcard/data/com.dalmera.pet/s2/charm_2.png",
			  "/sdcard/data/com.dalmera.pet/s2/charm_3.png",
			  "/sdcard/data/com.dalmera.pet/s2/charm_4.png",
			  "/sdcard/data/com.dalmera.pet/s2/charm_5.png",
			  "/sdcard/data/com.dalmera.pet/s2/charm_6.png",
			  "/sdcard/data/com.dalmera.pet/s2/charm_7.png",
			  "/sdcard/data/com.dalmera.pet/s2/charm_8.png",
			  "/sdcard/data/com.dalmera.pet/s2/charm_9.png"};
	private final String[] winCutPaths = {
			  "/sdcard/data/com.dalmera.pet/s2/charm_2.png",
			  "/sdcard/data/com.dalmera.pet/s2/charm_4.png",
			  "/sdcard/data/com.dalmera.pet/s2/charm_6.png",
			  "/sdcard/data/com.dalmera.pet/s2/charm_8.png",
			  "/sdcard/data/com.dalmera.pet/s2/charm_2.png",
			  "/sdcard/data/com.dalmera.pet/s2/charm_4.png",
			  "/sdcard/data/com.dalmera.pet/s2/charm_6.png",
			  "/sdcard/data/com.dalmera.pet/s2/charm_8.png"};
	private final String[] loseCutPaths = {
			  "/sdcard/data/com.dalmera.pet/s2/charm_1.png",
			  "/sdcard/data/com.dalmera.pet/s2/charm_3.png",
			  "/sdcard/data/com.dalmera.pet/s2/charm_5.png",
			  "/sdcard/data/com.dalmera.pet/s2/charm_7.png",
			  "/sdcard/data/com.dalmera.pet/s2/charm_1.png",
			  "/sdcard/data/com.dalmera.pet/s2/charm_3.png",
			  "/sdcard/data/com.dalmera.pet/s2/charm_5.png",
			  "/sdcard/data/com.dalmera.pet/s2/charm_7.png"};
	private final String[] leftCutPaths = {
				  "/sdcard/data/com.dalmera.pet/s2/charm_left_1.png",
				  "/sdcard/data/com.dalmera.pet/s2/charm_left_2.png"};
	private final String[] middleCutPaths = {
			 		  "/sdcard/data/com.dalmera.pet/s2/charm_middle_1.png",
			 		  "/sdcard/data/com.dalmera.pet/s2/charm_middle_2.png"};
	private final String[] rightCutPaths = {
					  "/sdcard/data/com.dalmera.pet/s2/charm_right_1.png",
					  "/sdcard/data/com.dalmera.pet/s2/charm_right_2.png"};
	/**
	 * Indexed by actionArea, so the order 0 left, 1 middle, 2 right must match the range picked in
	 * onDraw; each element is a String[] and is cast back there.
	 */
	private final Object[] actionCuts = {leftCutPaths, middleCutPaths, rightCutPaths};
	/**
	 * When non-null and no action is active, these frames are drawn instead of the ready frames.
	 */
	private String[] resultPaths;
	private int frameCount = 0;
	private int currentFrame = 0;
	/**
	 * -1 means no action is playing; 0 to 2 selects an entry of actionCuts.
	 */
	private int actionArea = -1;
	private boolean isRestart = false;

	public Stage(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(matrix == null) {
			matrix = new Matrix();
		}		
	}
	
	public Stage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if(matrix == null) {
			matrix = new Matrix();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		canvas.save();
		
		// Wraps before the increment so the draw counter stays positive.
		if(frameCount == Integer.MAX_VALUE) {
			frameCount = 0;
		}
		++frameCount;
		
		// advance the animation every 15 draws
		if(frameCount % 15 == 0) {
			// Each sequence end sets currentFrame to -1 so this lands on index 0; the first tick
			// after construction starts from 0 and so shows ready index 1.
			++currentFrame;
						
			if(actionArea == -1) {
				if(resultPaths != null) {
					try {
						byte[] readeByte = IOUtil.readFile(resultPaths[currentFrame]);
						setImageBitmap(BitmapFactory.decodeByteArray(readeByte, 0, readeByte.length));
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					// After the last result image, -1 makes the next tick start at index 0, the
					// flag is raised for getIsRestart, and clearing resultPaths returns to the
					// ready loop.
					if(currentFrame == resultPaths.length - 1) {
						currentFrame = -1;
						isRestart = true;
						resultPaths = null;
					}
				} else {
					try {
						byte[] readeByte = IOUtil.readFile(readyCutPaths[currentFrame]);
						setImageBitmap(BitmapFactory.decodeByteArray(readeByte, 0, readeByte.length));
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					if(currentFrame == readyCutPaths.length - 1) {
						currentFrame = -1;
						// Math.random() is in [0,1), so this yields 0, 1 or 2; for example 0.7 * 3
						// = 2.1 gives 2, the right cut.
						actionArea = (int)(Math.random() * 3);
					} 
				}
			} else {
				String[] actionCutPaths = null;
				try {
					actionCutPaths = (String[])actionCuts[actionArea];
					byte[] readeByte = IOUtil.readFile(actionCutPaths[currentFrame]);
					setImageBitmap(BitmapFactory.decodeByteArray(readeByte, 0, readeByte.length));
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				// Each action has two frames, so after index 1 the view goes back to the ready
				// loop at index 0.
				if(currentFrame == actionCutPaths.length - 1) {
					currentFrame = -1;
					actionArea = -1;
				} 
			}
		}

		canvas.restore();
	}
	
	public int getArea() {
		return actionArea;
	}
	
	/**
	 * Read-and-clear: returns true once per finished result sequence, then false until the next
	 * one ends.
	 */
	public boolean getIsRestart() {
		boolean temp = isRestart;
		isRestart = false;
		return temp;
	}
	
	/**
	 * Takes effect on the next frame tick when no action cut is active, from the first result image.
	 */
	public void setWin() {
		// While an action plays, currentFrame is left alone because the action's end already
		// resets it to -1.
		resultPaths = winCutPaths;
		if(actionArea == -1)
			currentFrame = -1;
	}
	
	public void setLose() {
		resultPaths = loseCutPaths;
		if(actionArea == -1)
			currentFrame = -1;
	}
}
