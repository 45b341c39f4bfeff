/*
 * Holds the one NotificationController, created when this class first loads.
 */
package com.talmera.android.client.notifications;

class NotificationControllerHolder {
    public static final NotificationController instance = new NotificationController();
}
