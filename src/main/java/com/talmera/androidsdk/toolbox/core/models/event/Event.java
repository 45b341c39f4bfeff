/*
 * Models an analytics event with a type, a target type and id, a map of source details and a
 * timestamp in seconds that is set when the event is built. Its fields carry @Key so the Google
 * HTTP client's data mapping picks them up. Subclasses add their own fields and pass the shared
 * values through the one constructor. Two static helpers classify values: targetTypeForId turns a
 * DaisyTypeWithId into a TargetType, and topicForEventType picks the topic string an EventType is
 * sent under.
 */
package com.talmera.androidsdk.toolbox.core.models.event;

import com.talmera.androidsdk.model.DaisyTypeWithId;
import com.google.api.client.util.Value;
import com.google.api.client.util.Key;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Event implements Serializable{


	private static final long serialVersionUID = 1L;
	
	@Key
	private EventType eventType;

	@Key
	private long timestamp;

	@Key
	private TargetType targetType;
	
	@Key
	private String targetId;

	/**
	 * Raw Map that is never null after construction, since the constructor substitutes an empty
	 * HashMap and setSrcInfo only merges into it.
	 */
	@Key
	private Map srcInfo;

	public Event(EventType eventType, TargetType targetType, String targetId, Map srcInfo) {
		
		this.eventType = eventType;
		this.targetType = targetType;
		// A null id becomes an empty string and a null map a new HashMap, so later code needs no
		// null checks; a non-null map is stored as the same reference, not copied.
		this.targetId = targetId == null ? "" : targetId;
		this.srcInfo   = srcInfo == null ? new HashMap() : srcInfo;
		
		// Whole seconds, truncated: 1,700,000,000,999 ms gives 1,700,000,000.
		this.timestamp = System.currentTimeMillis() / 1000;
	}
	
	/** Type of Event
	 */
	public EventType getEventType() {
		return eventType;
	}

	public void setEventType(EventType eventType) {
		this.eventType = eventType;
	}

	/**
	 *  Number of seconds since Jan 1, 1970
	 */
	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
	/**
	 *  Type of target involved in Event
	 */
	public TargetType getTargetType() {
		return targetType;
	}

	public void setTargetType(TargetType targetType) {
		this.targetType = targetType;
	}

	/**
	 *  Id of target
	 */
	public String getTargetId() {
		return targetId;
	}

	/**
	 * Unlike the constructor, stores null as given rather than an empty string.
	 */
	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	/** Current Context
	 */
	public Map getSrcInfo() {
		return srcInfo;
	}

	public void setSrcInfo(Map srcInfo) {
		// Merges instead of replacing: keys in the argument overwrite equal keys, other existing
		// entries stay, and a null argument is ignored.
		if(srcInfo != null) {
			this.srcInfo.putAll(srcInfo);
		}
	}

	/**
	 * Maps each listed DaisyTypeWithId to the TargetType of the same kind, with EDITORIAL_GENRE
	 * going to GENRE; any other value leaves NONE, and a null argument throws NullPointerException
	 * at the switch.
	 */
	public static TargetType targetTypeForId(DaisyTypeWithId daisyType) {

		TargetType targetType = TargetType.NONE;

		switch (daisyType) {
		case TRACK:
			targetType = TargetType.TRACK;
			break;
		case ALBUM:
			targetType = TargetType.ALBUM;
			break;
		case PLAYLIST:
			targetType = TargetType.PLAYLIST;
			break;
		case USER:
			targetType = TargetType.USER;
			break;
		case ARTIST:
			targetType = TargetType.ARTIST;
			break;
		case CURATOR:
			targetType = TargetType.CURATOR;
			break;
		case SENTENCE:
			targetType = TargetType.SENTENCE;
			break;
		case EDITORIAL_GENRE:
			targetType = TargetType.GENRE;
			break;
		default:
			break;
		}

		return targetType;
	}

	/**
	 * Topic an Event of the given type is sent under
	 */

	public static String topicForEventType(final EventType eventType) {
		
		// Every EventType constant has a case, several sharing one topic, e.g. SKIP and SCRUB both
		// give transport; SENTENCE_OPTIONS_REFRESH and any constant added later without a case
		// fall to app.
		switch(eventType) {
		
			case APP_LOAD:
			case APP_FOREGROUND:
			case APP_LOGIN:
			{
				return "app";
			}
			case CONTENT_VIEW:
			case CONTENT_PRESENT:
			case ALERT_VIEW:
			case NOTIFICATION_VIEW:
			case PAGE_VIEW:
			case SCREEN_VIEW:
			{
				return "impression";
			}
			case PLAY:
			case PAUSE:
			case RESUME:
			case SCRUB:
			case SKIP:
			{
				return "transport";
			}
			case RATING_REMOVE:
			case LOVE_ADD:
			case HATE_ADD:
			{
				return "rating";
			}
			case SHARE_CREATE:
			{
				return "share";
			}
			case SENTENCE_CREATE:
			{
				return "sentence";
			}
			case SEARCH_EXECUTE:
			case SEARCH_RESULT_SELECT:
			{
				return "search";
			}
			case FOLLOW_ADD:
			case FOLLOW_REMOVE:
			case SOCIAL_ACCOUNT_LINK:
			case SOCIAL_ACCOUNT_UNLINK:
			{
				return "social";
			}
			case USER_ONBOARD:
			case ONBOARDING_RETRIGGER:
			{
				return "onboarding";
			}
			case USER_ACQUIRE:
			{
				return "subscription";
			}
			case PLAYLIST_CREATE:
			case PLAYLIST_EDIT:
			case PLAYLIST_DELETE:
			case PLAYLIST_SUBSCRIBE:
			case PLAYLIST_UNSUBSCRIBE:
			{
				return "playlist";
			}
			case PLAYLIST_CONTENT_ADD:
			case PLAYLIST_CONTENT_REMOVE:
			{
				return "playlist_content";
			}
			case MY_MUSIC_ADD:
			case MY_MUSIC_REMOVE:
			{
				return "my_music";
			}
			case SENTENCE_OPTIONS_REFRESH:
			default:{
				return "app";
			}
		}
	}
	
	@Override
	public String toString() {
		return "Event [eventType=" + eventType + ", targetType=" + targetType + ", targetId=" + targetId + ", srcInfo="
				+ srcInfo + ", timestamp=" + timestamp + "]";
	}

	/**
	 * Kinds stored on a MyMusicEvent through setContainerType.
	 */
	public enum ContainerType {
		CONTAINER_NONE,
		CONTAINER_ALBUM,
		CONTAINER_PLAYLIST,
		CONTAINER_POST,
		CONTAINER_SENTENCE
	}

	/**
	 * The grouping comments do not decide the topic; topicForEventType does, so a new constant
	 * needs a case there.
	 */
	public enum EventType {

	// App

		APP_LOAD,
		APP_FOREGROUND,
		APP_LOGIN,
		
	// Views and Impressions
		
		CONTENT_VIEW,
		CONTENT_PRESENT,
		SCREEN_VIEW,
		PAGE_VIEW,
		ALERT_VIEW,
		
	// Stream and Taste Profile
		
		PLAY,
		SKIP,
		PAUSE,
		RESUME,
		SCRUB,
		LOVE_ADD,
		HATE_ADD,
		RATING_REMOVE,
		SHARE_CREATE,
		SENTENCE_CREATE,
		SENTENCE_OPTIONS_REFRESH,
		

	// Search

		SEARCH_EXECUTE,
		SEARCH_RESULT_SELECT,

	// Social

		FOLLOW_ADD,
		FOLLOW_REMOVE,
		SOCIAL_ACCOUNT_LINK,
		SOCIAL_ACCOUNT_UNLINK,
		
	// Onboarding
		
		USER_ACQUIRE,
		USER_ONBOARD,
		ONBOARDING_RETRIGGER,
		
	// Playlists
		
		PLAYLIST_CREATE,
		PLAYLIST_EDIT,
		PLAYLIST_DELETE,
		PLAYLIST_SUBSCRIBE,
		PLAYLIST_UNSUBSCRIBE,
		PLAYLIST_CONTENT_ADD,
		PLAYLIST_CONTENT_REMOVE,

	// My Music

		MY_MUSIC_ADD,
		MY_MUSIC_REMOVE,

	// Notifications

		NOTIFICATION_VIEW,
	}

	public enum TargetType {

		/**
		 * Returned by targetTypeForId for any DaisyTypeWithId it does not list.
		 */
		NONE,                // No target type

		TRACK,
		ALBUM,
		PLAYLIST,
		SENTENCE,
		
		USER,
		ARTIST,
		CURATOR,
		
		POST,
		COMMENT,
		GENRE,

		JUST_FOR_YOU,

	// Browse	
		BROWSE_GENRE,
		BROWSE_CURATOR,
		BROWSE_ACTIVITY,
		
	// Alerts
		ALERT,
		
	// Search
		PREVIOUS_QUERY,
		INSUFFICIENT_PREDICTIVE,
		NO_RESULTS,
		PREDICTIVE,
		FULL,
		
		FACEBOOK,
		TWITTER,
		
		GENRE_INTERVIEW,
		ARTIST_INTERVIEW,
		ACTIVITY,
		SCREEN,

		PLACES,
		ACTIVITIES,
		PEOPLE,
		GENRES

	}

}
