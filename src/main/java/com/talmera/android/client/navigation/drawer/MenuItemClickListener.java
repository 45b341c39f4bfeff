/*
 * Handles clicks on plain drawer rows by reading the NavItem from the clicked view's holder tag
 * and passing it to the main activity.
 */
package com.talmera.android.client.navigation.drawer;

import android.view.View;

import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.navigation.menu.NavItem;

class MenuItemClickListener implements View.OnClickListener {

    final DrawerAdapter adapter;

    MenuItemClickListener(DrawerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        DrawerViewHolder holder = (DrawerViewHolder) view.getTag();
        NavItem navItem = (NavItem) holder.item;

        // The cast requires the adapter's activity to be a MainBeatsActivity.
        if (navItem != NavItem.SUBSCRIBE) {
            ((MainBeatsActivity) adapter.activity).onSectionClicked(navItem);
        }
    }
}
