/*
 * Converts strings and boxed numbers to other types without throwing. Each parser catches the
 * failure, logs it at info level, and returns null, so callers check for null instead of catching
 * exceptions. It also maps words such as Three or Second to numbers and picks team names from the
 * KKRConstants maps.
 */
package com.wi.kkr;

import android.util.Log;

import java.text.DateFormat;
import java.util.Date;

public class DataConverter {

	private static String TAG = "DataConverter";
	
	/**
	 * Gives null for null or non-numeric input: "12" gives 12 and "12a" gives null.
	 */
	public static Integer getIntegerValueOf(String string) {
		Integer integer = null;
		try {
			integer = Integer.valueOf(string);
		} catch (Exception e) {
			Log.i(TAG, "Exception", e);
		}
		return integer;
	}
	/**
	 * Returns the same value, or null when integer is null, because the NullPointerException from
	 * unboxing is caught and logged.
	 */
	public static Integer getIntegerValueOf(Integer integer) {
		Integer integer1 = null;
		try {
			integer1 = integer.intValue();
		} catch (Exception e) {
			Log.i(TAG, "Exception", e);
		}
		return integer1;
	}
	
	public static String getStringValueOf(Integer integer) {
		String string = null;
		try {
			string = Integer.toString(integer.intValue());
		} catch (Exception e) {
			Log.i(TAG, "Exception", e);
		}
		return string;
	}
	
	/**
	 * Example: null with "-" gives "-", while 7 gives "7".
	 */
	public static String getStringValueOf(Integer value, String nullString) {
		String returnValue = getStringValueOf(value);
		
		if(returnValue==null){
			returnValue=nullString;
		}
		
		return returnValue;
	}
	
	public static Float getFloatValueOf(String string) {
		Float float1 = null;
		try {
			float1 = Float.valueOf(string);
		} catch (Exception e) {
			Log.i(TAG, "Exception", e);
		}
		return float1;
	}

	/**
	 * Null if the text does not parse with dateFormat or either argument is null.
	 */
	public static Date getDateValueOf(String string, DateFormat dateFormat) {
		Date date = null;
		try {
			date = dateFormat.parse(string);
		} catch (Exception e) {
			Log.i(TAG, "Exception", e);
		}
		return date;
	}
	
	/**
	 * Never returns null; null input becomes an empty string, and any other input becomes a new
	 * String copy.
	 */
	public static String createNewStringWithValue(String string) {
		return string != null? new String(string) : new String("");
	}

	/**
	 * Exact, case-sensitive match of One to Ten. Anything else, including lower case or null,
	 * gives null.
	 */
	public static Integer getIntegerValueFromNumberString(String numberString){
		return 	"One".equals(numberString) ? Integer.valueOf(1) : 
				"Two".equals(numberString) ? Integer.valueOf(2) : 
				"Three".equals(numberString) ? Integer.valueOf(3) : 
				"Four".equals(numberString) ? Integer.valueOf(4) : 
				"Five".equals(numberString) ? Integer.valueOf(5) : 
				"Six".equals(numberString) ? Integer.valueOf(6) : 
				"Seven".equals(numberString) ? Integer.valueOf(7) : 
				"Eight".equals(numberString) ? Integer.valueOf(8) : 
				"Nine".equals(numberString) ? Integer.valueOf(9) : 
				"Ten".equals(numberString) ? Integer.valueOf(10) : 
				null;
	}
	
	/**
	 * Case-insensitive, unlike the number-word version: First to Fourth map to 1 to 4, and
	 * anything else maps to null.
	 */
	public static Integer getIntegerValueFromRankString(String currentInnings){
		Integer integerValue = null;
		if("First".equalsIgnoreCase(currentInnings))
			integerValue = 1;
		else if("Second".equalsIgnoreCase(currentInnings))
			integerValue = 2;
		else if("Third".equalsIgnoreCase(currentInnings))
			integerValue = 3;
		else if("Fourth".equalsIgnoreCase(currentInnings))
			integerValue = 4;
		
		return integerValue;
	}

	/**
	 * Uses the full name unless it is longer than limit, in which case it uses the short name; an
	 * unknown id gives <Team>. Example: a 21-character full name with limit 15 returns the short
	 * name. limit must be non-null.
	 */
	public static String getTeamName(Integer teamId, Integer limit){
		String teamName = KKRConstants.teamFullNameMap.get(teamId);
		if(teamName == null){
			teamName = "<Team>";
		} else if(teamName.length() > limit){
			teamName = KKRConstants.teamShortNameMap.get(teamId);
		}
		return teamName;
	}

	/**
	 * Cuts at the first " (", so "A Player (c)" becomes "A Player". Unlike the other methods here,
	 * this is an instance method.
	 */
	public String trimPlayerName(String playerName){
		int position = playerName.indexOf(" (");
		return position != -1? playerName.substring(0, position) : playerName;
	}

	/**
	 * Reads the static int field named drawableName by reflection and returns 0 if the field is
	 * missing or cannot be read.
	 */
	public static int getResourceId(String drawableName) {
		int id = 0;
		try{
			id = R.drawable.class.getField(drawableName).getInt(null);
		}catch (Exception e) {
			Log.w("MyTag", "Failure to get drawable id.", e);
		}

		return id;
	}

	/**
	 * Works like the other parsers but fails silently, without logging.
	 */
	public static Long getLongValueOf(String string) {
		Long long1 = null;
		try {
			long1 = Long.valueOf(string);
		} catch (Exception e) { }
		return long1;
	}

}
