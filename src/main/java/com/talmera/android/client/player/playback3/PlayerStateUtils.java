package com.talmera.android.client.player.playback3;

/**
 * Utility class containing helper methods to determine the state of the media player.
 */
public class PlayerStateUtils {

    /**
     * Return true if the playerState value matches the input mask.
     * This is helpful for determining if a particular function is valid for the current player state.
     * @param playerState - a player state bit flag
     * @param mask - a player state mask combining the allowed state flags.
     * @return true if the playerState is included in the input mask.
     */
    public static boolean matchesMask(int playerState, int mask) {
        // True when every set bit of the state is also in the mask. For example, 16 & 184 = 16
        // matches, while 4 & 184 = 0 does not. A state of 0 matches every mask.
        return (playerState & mask) == playerState;
    }

}
