/*
 * Holds string identifiers as static fields. Most values are bare names equal to their field
 * names. The four notification actions instead carry a dotted package prefix. Anything matching on
 * these strings tells constants apart only by value, so a new constant needs a value that no other
 * field already uses.
 */
package com.talmera.android.client.common.model;

public class BroadcastConstants {
	
	public static String USER_LOGIN_DETAILS = "USER_LOGIN_DETAILS";
	public static String USER_LOGIN_NAME = "USER_LOGIN_NAME";
	public static String USER_LOGIN_PASSWORD = "USER_LOGIN_PASSWORD";
	
	public static String MUSIC_SERVICE_BOUND = "MUSIC_SERVICE_BOUND";
	
	public static String LIST_IMAGES_UPDATED = "LIST_IMAGES_UPDATED";
	public static String LIST_IMAGES_PARTIALLY_UPDATED = "LIST_IMAGES_PARTIALLY_UPDATED";
	
	public static String TOKENGRANT_SUCCESS = "TOKENGRANT_SUCCESS";
	public static String TOKENGRANT_FAILURE = "TOKENGRANT_FAILURE";
	
	public static String DISMISS_DIALOG = "DISMISS_DIALOG";
	
	public static String LOAD_TRACKS = "LOAD_TRACKS";
	public static String TRACKS_LOADED = "TRACKS_LOADED";
	public static String ALBUM_TRACKS_LOADED = "ALBUM_TRACKS_LOADED";
	public static String NO_TRACKS_LOADED = "NO_TRACKS_LOADED";
	public static String MORE_TRACKS_LOADED = "MORE_TRACKS_LOADED";
	public static String TRACK_LOADING_ERROR = "TRACK_LOADING_ERROR";
	
	public static String TRACKS_LOADED_START_PLAYBACK = "TRACKS_LOADED_START_PLAYBACK";
    
	public static String PLAYER_MODE_UPDATED = "PLAYER_MODE_UPDATED";
	public static String SENTENCE_NEW_TRACKS_AFTER_SKIP = "SENTENCE_NEW_TRACKS_AFTER_SKIP";
	public static String SEEKBAR_PROGRESS = "SEEKBAR_PROGRESS";
	public static String VOLUME_BUTTON_PRESSED =  "VOLUME_BUTTON_PRESSED";
    /**
     * Only these four values carry the package-qualified prefix. The constants above them are bare
     * names identical to their field names.
     */
    public static String ACTION_NOTIFICATION_TOGGLE_PLAY = "com.talmera.android.client.action.NOTIFICATION_TOGGLE_PLAY";
    public static String ACTION_NOTIFICATION_PLAY_NEXT = "com.talmera.android.client.action.NOTIFICATION_PLAY_NEXT";
    public static String ACTION_NOTIFICATION_PLAY_PREVIOUS = "com.talmera.android.client.action.NOTIFICATION_PLAY_PREVIOUS";
    public static String ACTION_NOTIFICATION_CLOSE = "com.talmera.android.client.action.NOTIFICATION_CLOSE";
    
}
