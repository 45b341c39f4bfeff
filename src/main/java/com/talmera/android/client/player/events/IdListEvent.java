/*
 * Collects string IDs in a list that starts empty. addItems appends every given ID, keeping order
 * and duplicates, and getItems returns the list itself.
 */
package com.talmera.android.client.player.events;

import java.util.ArrayList;
import java.util.List;

public class IdListEvent {
    private List<String> items = new ArrayList<String>();

    public IdListEvent() {
    }

    public List<String> getItems() {
        return items;
    }

    public void addItems(List<String> newItems) {
        items.addAll(newItems);
    }
}
