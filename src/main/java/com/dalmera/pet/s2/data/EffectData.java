/*
 * Holds EffectObject entries in one shared first-in, first-out queue: push appends at the end, pop
 * takes from the front and returns null when the queue is empty, and size gives the count.
 */
package com.dalmera.pet.s2.data;

import com.dalmera.pet.s2.object.EffectObject;

import java.util.ArrayList;

public class EffectData
{
	private static final EffectData instance = new EffectData(new SingletonEnforcer());

	public static EffectData getInstance()
	{
		return instance;
	}

	private ArrayList<EffectObject> list = new ArrayList<EffectObject>();

	public EffectData(SingletonEnforcer enforcer)
	{
	}

	public void push(EffectObject object)
	{
		list.add(object);
	}

	public EffectObject pop()
	{
		EffectObject result = null;

		if (list.size() == 0)
		{
		}
		else
		{
			result = list.get(0);
			// Removing index 0 shifts the remaining entries down by one.
			list.remove(0);
		}

		return result;
	}

	public int size()
	{
		return list.size();
	}
}
