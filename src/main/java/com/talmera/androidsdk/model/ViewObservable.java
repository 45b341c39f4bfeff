/*
 * Keeps, for each DataId, a set of observers and pushes data to every observer registered under
 * that id when notifyObserver is called. There is no locking, so calls are expected from one
 * thread.
 */
package com.talmera.androidsdk.model;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ViewObservable {

    /**
     * HashMap allows a null DataId, so null works as an ordinary key here.
     */
    private Map<DataId, Set<ViewObserver>> observerIndex = new HashMap<DataId, Set<ViewObserver>>();

    /**
     * A null observer is ignored, and because a Set is used, registering the same observer twice
     * under one id keeps one entry.
     */
    public void registerObserver(ViewObserver viewObserver, DataId dataId) {
        if (viewObserver != null) {
            Set<ViewObserver> observerSet = observerIndex.get(dataId);
            if (observerSet == null) {
                observerSet = new HashSet<ViewObserver>();
                observerIndex.put(dataId, observerSet);
            }
            observerSet.add(viewObserver);
        }
    }

    /**
     * Removing the last observer leaves an empty set in the map rather than removing the id.
     */
    public void unregisterObserver(ViewObserver viewObserver, DataId dataId) {
        if (viewObserver != null) {
            Set<ViewObserver> observerSet = observerIndex.get(dataId);
            if (observerSet != null && viewObserver != null) {
                observerSet.remove(viewObserver);
            }
        }
    }

    public void unregisterAllObservers() {
        observerIndex.clear();
    }

    /**
     * Observers are called in HashSet order, not in registration order. onUpdate must not register
     * or unregister under the same id, because this set is being iterated.
     */
    public void notifyObserver(DataId dataId, Object data) {
        Set<ViewObserver> observerSet = observerIndex.get(dataId);
        if (observerSet != null) {
            for (ViewObserver viewObserver : observerSet) {
                viewObserver.onUpdate(data);
            }
        }
    }
}
