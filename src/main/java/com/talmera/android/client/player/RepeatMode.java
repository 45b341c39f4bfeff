package com.talmera.android.client.player;

/**
 * Mode reported by getRepeatMode; setRepeat takes only a collection flag.
 */
public enum RepeatMode {
    NO_REPEAT, // don't start from beginning
    REPEAT_COLLECTION, //repeat current collection (album/playlist)
    REPEAT_SONG //keep playing current song on repeat
}
