/*
 * Loading states; a LOAD_ONLY loader switches to NORMAL once its start track resolves.
 */
package com.talmera.android.client.player.contexts;

public enum LoadMode {

    NORMAL,

    CONTAINER_LOAD,

    LOAD_ONLY

}
