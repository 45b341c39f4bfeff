/*
 * Static registry of PlayerCallback listeners for the whole process, which broadcasts a state
 * Bundle to each of them. Every method synchronizes on the class, so adding or removing a listener
 * cannot happen while a broadcast is walking the list.
 */
package com.talmera.android.client.player.model;

import android.os.Bundle;

import com.talmera.android.client.player.playback2.PlayerCallback;

import java.util.ArrayList;
import java.util.List;

public class PlayerStateNotifier {

    /**
     * Duplicates are kept: a listener added twice receives each bundle twice, and one remove call
     * drops only its first entry.
     */
    private static List<PlayerCallback> listeners = new ArrayList<PlayerCallback>();

    public synchronized static void addListener(PlayerCallback listener) {
        listeners.add(listener);
    }

    public synchronized static void removeListener(PlayerCallback listener) {
        listeners.remove(listener);
    }

    public synchronized static void clearListeners() {
        listeners.clear();
    }

    public synchronized static void notifyListeners(Bundle bundle) {
        for (PlayerCallback listener : listeners) {
            // send information to relevant listener
            if (listener.getHandler() != null) {
                // Listeners with a Handler get the bundle posted to that Handler's thread; the
                // rest are called directly on the notifying thread while the class lock is held.
                listener.getHandler().post(new BundleDispatch(listener, bundle));
            } else {
                listener.restoreState(bundle);
            }
        }
    }
}
