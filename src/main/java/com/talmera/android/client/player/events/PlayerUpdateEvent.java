/*
 * Has no fields; FullPlayerFragment reacts to it by rechecking the next button.
 */
package com.talmera.android.client.player.events;

public class PlayerUpdateEvent { }
