package com.talmera.androidsdk.toolbox.core.models.event;

import com.google.api.client.util.Key;

import java.util.HashMap;
import java.util.Map;

/**
 * Data about a playback (transport) operation.
 * 
 * This adds the skip direction, time played, positions, the container played
 * from and the playback settings to the attributes stored in the base class.
 */
public class TransportEvent extends Event {
	/**
	 * Direction to skip in (forward or backward)
	 */
	@Key
	private Integer direction;

	/**
	 * How much time was played.
	 */
	@Key
	private Integer timePlayed;

	/**
	 * Position that this playback started from.
	 */
	@Key
	private Integer startPos;

	/**
	 * Position that this playback ended on.
	 */
	@Key
	private Integer endPos;

	/**
	 * Type of container that was used (playlist / album)
	 */
	@Key
	private ContainerType containerType;

	/**
	 * Id of container
	 */
	@Key
	private String containerId;
	
	/**
	 * Playback settings (stream quality, shuffle, repeat) stored as strings.
	 */
	@Key
	private HashMap<String, String> settings;
	
	/**
	 * Last play position.
	 */
  @Key
  private Integer position;

	public enum SkipDirection {
		FORWARD, BACKWARD, NO_DIRECTION
	}

	public enum StreamQuality {
		HIGHEST, LOWEST
	}
  

	public TransportEvent(EventType type, TargetType tType, String tId,
			Map timestamp) {
		super(type, tType, tId, timestamp);
		// Created here so that the setting setters can put into the map without a null check.
		settings = new HashMap<String, String>();
	}

	/**
	 * @param direction
	 *            the direction to set
	 */
	public void setDirection(SkipDirection direction) {
		// Stored as an integer: FORWARD gives 1, BACKWARD gives -1, and NO_DIRECTION or any other
		// constant gives 0. A null direction throws NullPointerException.
		switch (direction) {
		case FORWARD:
			this.direction = 1;
			break;
		case BACKWARD:
			this.direction = -1;
			break;
		case NO_DIRECTION:
		default:
			this.direction = 0;
			break;
		}
	}

	/**
	 * @param timePlayed
	 *            the timePlayed to set
	 */
	public void setTimePlayed(int timePlayed) {
		this.timePlayed = timePlayed;
	}

	/**
	 * @return the position, or null before setPosition is called
	 */
	public Integer getPosition() {
		return position;
	}

	/**
	 * @param position
	 *            the position to set
	 */
	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * @param startPos
	 *            the startPos to set
	 */
	public void setStartPos(Integer startPos) {
		this.startPos = startPos;
	}

	/**
	 * @param endPos
	 *            the endPos to set
	 */
	public void setEndPos(Integer endPos) {
		this.endPos = endPos;
	}

	/**
	 * @param quality
	 *            the stream quality to store in the settings
	 */
	public void setStreamQuality(StreamQuality quality) {
	  // Stored under "streamQuality" as the constant name, for example "HIGHEST". A null quality
	  // throws NullPointerException.
	  settings.put("streamQuality", quality.toString());
	}

	/**
	 * @param shuffle
	 *            whether shuffle is on, stored in the settings
	 */
	public void setShuffle(boolean shuffle) {
	  // Stored as the text "true" or "false", and a later call overwrites the earlier value.
	  settings.put("shuffle", Boolean.toString(shuffle));
	}

	/**
	 * @param repeat
	 *            whether repeat is on, stored in the settings
	 */
	public void setRepeat(boolean repeat) {
	  // Stored as the text "true" or "false" under "repeat", and a later call overwrites the
	  // earlier value.
	  settings.put("repeat", Boolean.toString(repeat));
	}

	/**
	 * @return the containerType
	 */
	public ContainerType getContainerType() {
		return containerType;
	}

	/**
	 * @param containerType
	 *            the containerType to set
	 */
	public void setContainerType(ContainerType containerType) {
		this.containerType = containerType;
	}

	/**
	 * @param containerId
	 *            the containerId to set
	 */
	public void setContainerId(String containerId) {
		this.containerId = containerId;
	}

}
