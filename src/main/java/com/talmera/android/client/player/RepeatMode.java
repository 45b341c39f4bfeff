package com.talmera.android.client.player;

/**
 * Mode reported by getRepeatMode; toggleRepeat cycles through the modes in order.
 */
public enum RepeatMode {
    NO_REPEAT, // don't start from beginning
    REPEAT_COLLECTION, //repeat current collection (album/playlist)
    REPEAT_SONG //keep playing current song on repeat
}
