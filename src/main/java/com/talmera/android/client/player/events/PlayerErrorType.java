/*
 * Lists two player error kinds: a subscription error and an unavailable SD card.
 */
package com.talmera.android.client.player.events;

public enum PlayerErrorType { ERROR_SUBSCRIPTION, ERROR_SDCARD_UNAVAILABLE }
