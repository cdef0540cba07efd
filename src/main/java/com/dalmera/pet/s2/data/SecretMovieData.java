/*
 * Hands out entries, one at a time, from a movie list parsed from an XML resource, with a
 * persisted index counting how many have been used. The list is parsed lazily into a static field
 * on the first call to getLast, plus or getNextMovie, and is then kept. The index lives in a
 * private SharedPreferences file. getNextMovie returns the entry at the stored index and plus
 * advances it by one, so callers pair them to step through the list.
 */
package com.dalmera.pet.s2.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalmera.pet.s2.main2.eng.R;
import com.dalmera.pet.s2.object.MovieObject;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class SecretMovieData {

	private static final String TITLE = "secreMovieTitle";
	
	private static final String LAST = "last";
		
	public static void clear(Context context){
		SharedPreferences config = context.getSharedPreferences(TITLE, Context.MODE_PRIVATE);
		SharedPreferences.Editor configEditor = config.edit();
		
		configEditor.remove(LAST);
		
		configEditor.commit();	
	}
	
	private static int getInt(Context context, String key){
		SharedPreferences config = context.getSharedPreferences(TITLE, Context.MODE_PRIVATE);
		return config.getInt(key, 0);
	}
	
	private static void setInt(Context context, String key, int value){
		SharedPreferences config = context.getSharedPreferences(TITLE, Context.MODE_PRIVATE);
		SharedPreferences.Editor configEditor = config.edit();
		
		configEditor.putInt(key, value);
		
		configEditor.commit();	
	}
	
	/**
	 * Null until the first parse, then shared by every call for the life of the class.
	 */
	private static ArrayList<MovieObject> movieList = null;
	
	/**
	 * Each item element yields one MovieObject, filled from its movie and thumb child texts and
	 * added to the list at the item end tag. Any exception ends parsing silently and keeps the
	 * items already added.
	 */
	private static void initMovieList(Context context){
		movieList = new ArrayList<MovieObject>();
		
		XmlPullParser parser = context.getResources().getXml(R.xml.movie_secret);
		
		try {
			MovieObject item = null;
			
			while(parser.getEventType() != XmlPullParser.END_DOCUMENT){
				
				if(parser.getEventType() == XmlPullParser.START_TAG) {
					
					if(parser.getName().equals("item")) {
						item = new MovieObject();						
					}
					
					if(parser.getName().equals("movie")){
						item.movie = parser.nextText();
					}
					
					if(parser.getName().equals("thumb")){
						item.thumb = parser.nextText();
					}
					
				} else if (parser.getEventType() == XmlPullParser.END_TAG){
					if(parser.getName().equals("item")){
						movieList.add(item);
					}
				}
				
				parser.next();
			}
		} catch (Exception e) {

		}		
	}
	
	public static int getLast(Context context){
		if(movieList == null){
			initMovieList(context);
		}
		
		return getInt(context, LAST);
	}
	
	public static void plus(Context context){
		if(movieList == null){
			initMovieList(context);
		}
		
		int current = getLast(context);
		
		setInt(context, LAST, current + 1);
	}	
	
	public static MovieObject getNextMovie(Context context){
		if(movieList == null){
			initMovieList(context);
		}
		
		int last = getLast(context);
		
		// Once the index reaches the list size, for example index 3 with three movies, null means
		// none are left; clear resets the index to 0.
		if(movieList.size() <= last){
			return null;	
		}else{
			return movieList.get(last);
		}
	}
	
}
