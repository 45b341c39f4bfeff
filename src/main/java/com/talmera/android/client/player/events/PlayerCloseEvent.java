/*
 * Has no fields, so an instance carries only its type.
 */
package com.talmera.android.client.player.events;

public class PlayerCloseEvent { }
