package com.talmera.androidsdk.toolbox.core.models.event;

import com.google.a.a.d.s;

import java.util.Map;

/**
 * Event with an optional container, such as an album or playlist, that the item belongs to. Both
 * container fields stay null unless their setters are called.
 */
public class MyMusicEvent extends Event {

	@s
	private ContainerType containerType;
	@s
	private String containerId;
	
	public MyMusicEvent(EventType eventType, TargetType targetType, String targetId, Map srcInfo) {
		super(eventType, targetType, targetId, srcInfo);
	}
	
	public void setContainerType(ContainerType containerType) {
		this.containerType = containerType;
	}
	
	public void setContainerId(String containerId) {
		this.containerId = containerId;
	}

	
	
}
