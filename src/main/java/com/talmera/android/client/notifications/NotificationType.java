/*
 * Kinds of notification, each with an integer id; ERROR carries -1.
 */
package com.talmera.android.client.notifications;

public enum NotificationType {
    PLAYBACK(2),
    INBOX(3),
    ERROR(-1),
    STREAMCONTENTION(4),
    SHARE(5),
    DOWNLOAD(6),
    AIRPLANE(7);


    public int id;

    NotificationType(int id) {
        this.id = id;
    }
}
