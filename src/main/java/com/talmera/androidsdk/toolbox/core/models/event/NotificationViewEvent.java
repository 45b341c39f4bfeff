/*
 * An Event fixed to NOTIFICATION_VIEW with a null srcInfo, so Event supplies an empty map, plus
 * the id of a share's author.
 */
package com.talmera.androidsdk.toolbox.core.models.event;

public class NotificationViewEvent extends Event{
	
	private String shareAuthorId;
	
	public NotificationViewEvent(TargetType targetType, String targetId, String shareAuthorId){
		super(EventType.NOTIFICATION_VIEW, targetType, targetId, null);
		setShareAuthorId(shareAuthorId);
	}

	public String getShareAuthorId() {
		return shareAuthorId;
	}

	public void setShareAuthorId(String shareAuthorId) {
		this.shareAuthorId = shareAuthorId;
	}
	
	

}
