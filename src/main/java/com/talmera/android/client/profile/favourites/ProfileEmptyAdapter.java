/*
 * Single-row adapter shown when a profile has no sections. It always reports one row, with a blank
 * header and an empty title. That row reads "empty profile" messages, and which messages it shows
 * depends on whether the profile's user id matches the signed-in account.
 */
package com.talmera.android.client.profile.favourites;

import android.app.Activity;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.model.Account;
import com.talmera.androidsdk.model.DaisyObjectWithId;
import com.talmera.androidsdk.toolbox.core.user.UserApi;

import java.util.ArrayList;
import java.util.List;

public class ProfileEmptyAdapter extends ProfileBaseAdapter<String[]> {

    private String userId;

    public ProfileEmptyAdapter(Activity activity, String userId) {
        // Passes an empty section list, so the base section lookups would find no section for any
        // position.
        super(activity, new ArrayList<Pair<String[], List<? extends DaisyObjectWithId>>>());
        this.userId = userId;
    }

    @Override
    public int getCount() {
        // Always exactly one placeholder row, whatever the section data.
        return 1;
    }

    @Override
    protected void collectTitles() {
        // Gives the base class a single blank title.
        titles = new String[]{""};
    }

    @Override
    public String getTitle2(int position) {
        // Overridden because, with no sections, getSectionIndex would return -1. This override
        // gives every position the same blank title and header id.
        return "";
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        return new View(activity);
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call and does not reuse convertView.
        View row = LayoutInflater.from(activity).inflate(R.layout.listview_row_profile_empty, parent, false);
        UserApi api = ApiRegistryProvider.getRegistry().getApi(UserApi.class);
        Account account = api.getAccount();
        // Compares against the account's user id. Viewing your own profile sets both headline and
        // message, while another user's profile sets only the headline.
        if(userId.equals(account.getUserId())) {
            ((TextView) row.findViewById(R.id.profile_empty_row_headline)).setText(R.string.profile_empty_headline_me);
            ((TextView) row.findViewById(R.id.profile_empty_row_message)).setText(R.string.profile_empty_message_me);
        } else {
            ((TextView) row.findViewById(R.id.profile_empty_row_headline)).setText(R.string.profile_empty_headline_other);
        }
        return row;
    }

}
