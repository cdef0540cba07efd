/*
 * Keeps purchase flags and accumulated item-code strings in a private SharedPreferences file,
 * storing both the key and the value run through SimpleCrypto.encrypt. Boolean flags are saved as
 * the strings "true" or "false" through setString, and each code list grows by plain string
 * concatenation, so membership is tested with indexOf. Every read goes through getString, which
 * encrypts the key to look it up and decrypts a value it finds. On a miss it moves any plain-text
 * entry under the encrypted key, and if encryption or decryption throws, it falls back to the
 * plain key and value.
 */
package com.dalmera.pet.s2.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalmera.pet.s1.crypto.SimpleCrypto;

public class ItemLockData {
	
	private static final String TITLE = "menuLockDataTitle";
	
	/**
	 * Passed to every SimpleCrypto call; stored keys are the encrypted key names, so a different
	 * value here looks up different entries.
	 */
	private static final String CRYPTO_KEY = "CRYPTO_KEY_PLACEHOLDER";
	
	private static final String GLASS = "glass";
	private static final String PET_CAT = "petCat";
	private static final String PET_SPORT = "petSport";
	
	private static final String DRESS_CODE = "dressCode";
	private static final String PRESENT_CODE = "presentCode";
	private static final String GALSS_CODE = "glassCode";
	private static final String ENDING_CODE = "endingCode";
	private static final String MOVIE_CODE = "movieCode";
		
	public static boolean BUY_ALL_MOVIE = false;
	public static final String BUY_ALL_MOVIE_KEY = "buy_all_movie";
		
	/**
	 * Default for every lookup in getString and its sentinel for an absent entry; getBoolean maps
	 * it to false.
	 */
	private static final String VALUE_NONE = "none";
	
	
	/**
	 * Queues removal of the encrypted entries for the three flags and the five code strings, then
	 * commits once; if an encrypt call throws, the removals queued before it are still committed
	 * and the rest are skipped.
	 */
	public static void clear(Context context){
		SharedPreferences config = context.getSharedPreferences(TITLE, Context.MODE_PRIVATE);
		SharedPreferences.Editor configEditor = config.edit();
		
		try {
			String encrypGlass = SimpleCrypto.encrypt(CRYPTO_KEY, GLASS);
			configEditor.remove(encrypGlass);
			String encrypCat = SimpleCrypto.encrypt(CRYPTO_KEY, PET_CAT);
			configEditor.remove(encrypCat);
			String encrypDog = SimpleCrypto.encrypt(CRYPTO_KEY, PET_SPORT);
			configEditor.remove(encrypDog);
			
			String encrypDressCode = SimpleCrypto.encrypt(CRYPTO_KEY, DRESS_CODE);
			configEditor.remove(encrypDressCode);
			
			String encrypPresentCode = SimpleCrypto.encrypt(CRYPTO_KEY, PRESENT_CODE);
			configEditor.remove(encrypPresentCode);
			
			String encrypGlassCode = SimpleCrypto.encrypt(CRYPTO_KEY, GALSS_CODE);
			configEditor.remove(encrypGlassCode);
			
			String encryptEnding = SimpleCrypto.encrypt(CRYPTO_KEY, ENDING_CODE);
			configEditor.remove(encryptEnding);
			
			String encryptMovie = SimpleCrypto.encrypt(CRYPTO_KEY, MOVIE_CODE);
			configEditor.remove(encryptMovie);
		} catch (Exception e) {
			e.printStackTrace();
		}
				
		configEditor.commit();	
	}
	
	/**
	 * Removes one entry under the key exactly as given; getString uses it to drop the plain-text
	 * copy after migrating it.
	 */
	private static void clear(Context context, String key){
		SharedPreferences config = context.getSharedPreferences(TITLE, Context.MODE_PRIVATE);
		SharedPreferences.Editor configEditor = config.edit();
		
		configEditor.remove(key);
		
		configEditor.commit();	
	}
	
	private static String convertToString(boolean lock){
		return lock ? "true" : "false"; 
	}
	
	private static boolean convertToBoolean(String value){
		// Any stored text other than exactly "true" reads as false.
		return value.equals("true");
	}
	
	private static boolean getBoolean(Context context, String key){
		String value = getString(context, key);
		
		if(value.equals(VALUE_NONE)){
			return false;
		}else{
			return convertToBoolean(value);
		}
	}
	
	private static void setBoolean(Context context, String key, boolean flag){
		setString(context, key, convertToString(flag));
	}
	
	/**
	 * Example: reading GLASS encrypts "glass" and looks that up, and a hit is decrypted back to
	 * "true" or "false". On a miss, the plain "glass" entry, or VALUE_NONE if that is absent too,
	 * is saved again through setString under the encrypted key, so later reads take the first
	 * branch.
	 */
	private static String getString(Context context, String key){
		String resultValue = VALUE_NONE;
				
		SharedPreferences config = context.getSharedPreferences(TITLE, Context.MODE_PRIVATE);
		
		try{
			String cryptKey = SimpleCrypto.encrypt(CRYPTO_KEY, key);
			resultValue = config.getString(cryptKey, VALUE_NONE);
			
			if(!resultValue.equals(VALUE_NONE)){
				resultValue = SimpleCrypto.decrypt(CRYPTO_KEY, resultValue);
			}else{
				// migrate a plain-text entry to the encrypted form
				resultValue = config.getString(key, VALUE_NONE);
				setString(context, key, resultValue);
				
				// Runs after setString, so the value already sits under the encrypted key when the
				// plain key is removed.
				clear(context, key);
			}
		}catch (Exception ex){
			ex.printStackTrace();
			
			// Reached when encryption or decryption throws; it reads the same plain key that
			// setString writes when its own encryption fails.
			resultValue = config.getString(key, VALUE_NONE);
		}
		
		return resultValue;
	}
	
	
	/**
	 * If either encrypt call throws, both key and value are stored in plain text, so the pair
	 * stays readable through getString's fallback.
	 */
	private static void setString(Context context, String key, String value){
		String cryptKey = key;
		String cryptValue = value;
		try {
			cryptKey = SimpleCrypto.encrypt(CRYPTO_KEY, key);
			cryptValue = SimpleCrypto.encrypt(CRYPTO_KEY, value);
		}catch (Exception e) {
			cryptKey = key;
			cryptValue = value;
			e.printStackTrace();
		}
				
		SharedPreferences config = context.getSharedPreferences(TITLE, Context.MODE_PRIVATE);
		SharedPreferences.Editor configEditor = config.edit();
		
		configEditor.putString(cryptKey, cryptValue);
		
		configEditor.commit();	
	}
	
	public static boolean getGlass(Context context){
		return getBoolean(context, GLASS);
	}
	
	public static void setGlass(final Context context, boolean buyed){
		setBoolean(context, GLASS, buyed);		
	}

	public static boolean getPetCat(Context context){
		return getBoolean(context, PET_CAT);
	}	

	public static void setPetCat(final Context context, boolean buyed){
		setBoolean(context, PET_CAT, buyed);
	}
	
	public static boolean getPetSport(Context context){
		return getBoolean(context, PET_SPORT);
	}
	
	public static void setPetSport(final Context context, boolean buyed){
		setBoolean(context, PET_SPORT, buyed);		
	}
	
	
	public static String getDress(Context context){
		String dressCode = getString(context, DRESS_CODE);
		
		// An unset code comes back as VALUE_NONE; it and an empty one own the default dress.
		if(dressCode.equals("") || dressCode.equals(VALUE_NONE)){
			dressCode = "m_main_onepiece";
		}
		
		return dressCode;
	}
	
	/**
	 * Returns -1 when absent; as a plain substring search, it also matches a name contained in a
	 * longer stored name.
	 */
	public static int getDressIndex(Context context, String data){
		return getDress(context).indexOf(data);
	}
	
	public static void appendDress(Context context, String itemName){
		// Appends with no separator, and the first append starts from the default dress string
		// when nothing is stored.
		setString(context, DRESS_CODE, getDress(context) + itemName);
	}
	
	public static String getPresent(Context context){
		// Unlike getDress, an unset code comes back as VALUE_NONE itself.
		return getString(context, PRESENT_CODE);
	}
	
	public static int getPresentIndex(Context context, String data){
		return getPresent(context).indexOf(data);
	}
	
	public static void appendPresent(Context context, String itemName){
		setString(context, PRESENT_CODE, getPresent(context) + itemName);
	}
	
	public static String getGlassCode(Context context){
		return getString(context, GALSS_CODE);
	}
	
	public static int getGlassCodeIndex(Context context, String data){
		return getGlassCode(context).indexOf(data);
	}
	
	public static void appendGlassCode(Context context, String itemName){
		setString(context, GALSS_CODE, getGlassCode(context) + itemName);
	}
	
	public static String getEnding(Context context){
		return getString(context, ENDING_CODE);
	}
	
	public static int getEndingIndex(Context context, String data){
		return getEnding(context).indexOf(data);
	}
	
	public static void appendEnding(Context context, String itemName){
		setString(context, ENDING_CODE, getEnding(context) + itemName);
	}
	
}
