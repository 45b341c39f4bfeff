/*
 * Fills the admin spinner once the admin list arrives. It reveals the container and builds one
 * list, the user followed by each administered entity, which the adapter and the selection
 * listener then both index.
 */
package com.talmera.android.client.share;

import android.content.Context;
import android.view.View;
import android.widget.Spinner;

import com.talmera.android.client.cache.AdminsCallback;
import com.talmera.androidsdk.model.Admin;

import java.util.ArrayList;
import java.util.List;

/**
 * An {@link com.talmera.android.client.cache.AdminsCallback} which
 * populates admin lists in the share view.
 */
class AdminListCallback implements AdminsCallback {

    final ShareContentFragment fragment;
    final View container;
    final Spinner spinner;
    final Context context;
    final View extraView;

    AdminListCallback(final ShareContentFragment fragment,
                      final View container,
                      final Spinner spinner,
                      final Context context,
                      final View extraView) {
        this.fragment = fragment;
        this.container = container;
        this.spinner = spinner;
        this.context = context;
        this.extraView = extraView;
    }

    @Override
    public void onAdminsLoaded(final List<Admin> admins) {
        // With no admins, the container keeps its current visibility and the spinner is left
        // untouched.
        if (!admins.isEmpty()) {
            container.setVisibility(View.VISIBLE);
            final List listItems = new ArrayList();
            // The user comes first, taken from the first admin. For example, two admins give three
            // rows: the user, then each admined entity in order.
            listItems.add(admins.get(0).getUser());
            for (final Admin admin : admins) {
                listItems.add(admin.getAdmined());
            }
            spinner.setAdapter(new AdminAdapter(this, listItems));
            spinner.setOnItemSelectedListener(new AdminItemSelectedListener(this, listItems));
        }
    }
}
