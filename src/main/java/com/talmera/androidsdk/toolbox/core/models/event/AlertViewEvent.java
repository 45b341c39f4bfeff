/*
 * An ALERT_VIEW event on an ALERT target, where only the id varies and the last argument stays
 * null.
 */
package com.talmera.androidsdk.toolbox.core.models.event;

/**
 * Records that an alert was shown to the user.
 */
public class AlertViewEvent extends Event {

	public AlertViewEvent(String targetId) {
		super(EventType.ALERT_VIEW, TargetType.ALERT, targetId, null);
	}
}
