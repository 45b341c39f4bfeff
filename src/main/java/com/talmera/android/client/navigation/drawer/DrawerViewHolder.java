/*
 * Holds the views of one drawer row, the NavItem it currently shows and the owning adapter; any
 * field the row's layout lacks stays null.
 */
package com.talmera.android.client.navigation.drawer;

import android.widget.ImageView;
import android.widget.TextView;

import com.talmera.android.client.common.views.Switch;

class DrawerViewHolder {
    TextView titleView;
    ImageView iconView;
    Object item;
    Switch offlineSwitch;
    TextView subscribeButton;
    TextView sectionHeader;
    final DrawerAdapter adapter;

    DrawerViewHolder(DrawerAdapter adapter) {
        this.adapter = adapter;
    }
}
