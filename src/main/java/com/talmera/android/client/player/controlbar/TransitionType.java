/*
 * Last cover slide direction; TransportClickListener changes the animation only when this changes.
 */
package com.talmera.android.client.player.controlbar;

enum TransitionType {
        ALPHA,
        FORWARD,
        BACKWARD
}
