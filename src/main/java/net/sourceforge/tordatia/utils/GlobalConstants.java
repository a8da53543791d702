/*
 * Central shared settings: a base URL that ends with "appid=", status strings, build and storage
 * flags, and the name of the voice message file.
 */
package net.sourceforge.tordatia.utils;

import android.os.Environment;

public class GlobalConstants {
	public static final String VOICE_MESSSAGE_FILE_NAME = "AH.mp3";

	
	/**
	 * The query string stops at "appid=", so callers append the application id to form the full
	 * request URL.
	 */
	public static String authenticatorURL = "http://auth.example/app/egt.php?appid=";
	public static String NEWAPPID = "NEWAPPID";
	public static String ERROR = "ERROR";	
	public static String INVALID = "INVALID";
	public static String EXPIRED = "EXPIRED";
	public static String OK = "OK";
	public static String SERVER_UNREACHEABLE = "SERVER_UNREACHEABLE";
	
	public static String DEPLOY_ENVIRONMENT = "LIVE";
	
	
	//FLAG TO BUILD SEPERATELY FOR SAMSUNG
	public static boolean FOR_SAMSUNG = false;	
	
	public static boolean isDataStoredToSDCard  = true; //set false to store data in phone
	
	public static String DATA_FOLDER ="SampleVoice"; 
	
	/**
	 * This is computed once when the class is initialized, so changing DATA_FOLDER afterwards does
	 * not update this path.
	 */
	public static String STORAGE_ROOT_DIR =Environment.getExternalStorageDirectory().getPath()+"/"+DATA_FOLDER+"/"; 

}
