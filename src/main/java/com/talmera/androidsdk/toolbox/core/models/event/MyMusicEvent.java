/*
 * An Event that also records a container type and id as @Key fields, serialized alongside the base
 * fields.
 */
package com.talmera.androidsdk.toolbox.core.models.event;

import com.google.api.client.util.Key;

import java.util.Map;

public class MyMusicEvent extends Event {

	/**
	 * Both stay null unless the setters are called.
	 */
	@Key
	private ContainerType containerType;
	@Key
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
