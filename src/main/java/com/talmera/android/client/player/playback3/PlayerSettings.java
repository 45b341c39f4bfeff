package com.talmera.android.client.player.playback3;

/**
 * Keys and values of the player state bundles sent through PlayerStateNotifier.
 */
public class PlayerSettings {

    /** Key of the event name; listeners read it as "PLAYER_EVENT_NAME". */
    public static final String PLAYER_EVENT_NAME = "PLAYER_EVENT_NAME";

    /** Event name of a position update. */
    public static final String PLAYER_EVENT_NAME_POSITION = "PLAYER_POSITION";

    /** Position as a fraction of the duration (float). */
    public static final String PLAYER_POSITION_SEEK = "PLAYER_POSITION_SEEK";

    /** Position in milliseconds (long). */
    public static final String PLAYER_POSITION_CURRENT = "PLAYER_POSITION_CURRENT";

    /** Duration in milliseconds (long). */
    public static final String PLAYER_POSITION_DURATION = "PLAYER_POSITION_DURATION";

    /** Position buffered to (int). */
    public static final String PLAYER_BUFFER_BUFFEREDTO = "PLAYER_BUFFER_BUFFEREDTO";

    /** Percentage buffered (int). */
    public static final String PLAYER_BUFFER_BUFFEREDTOPERCENT = "PLAYER_BUFFER_BUFFEREDTOPERCENT";

    /** Whether the player is buffering (boolean). */
    public static final String PLAYER_BUFFER_BUFFERING = "PLAYER_BUFFER_BUFFERING";

    /** Whether a seek has completed (boolean). */
    public static final String PLAYER_BUFFER_SEEKDONE = "PLAYER_BUFFER_SEEKDONE";
}
