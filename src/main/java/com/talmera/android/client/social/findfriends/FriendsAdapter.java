/*
 * Binds FriendEntry items to user rows in a list with sticky headers. Each row shows the avatar,
 * full name, username and a follow toggle. Row clicks and toggle clicks reach the profile and
 * follow-toggle listeners through a RowClickListener and a ToggleClickListener made for each row.
 * All rows share a single header that shows the friend count and the follow-all button. The list
 * is held by reference, so callers change it and then call notifyDataSetChanged.
 */
package com.talmera.android.client.social.findfriends;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.talmera.android.client.R;
import com.talmera.android.client.common.model.ImageLoaderHelper;
import com.talmera.android.client.common.views.ProfileImageSize;
import com.talmera.androidsdk.contentprovider.offline.images.ImageSize;
import com.talmera.androidsdk.model.DaisyUser;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

class FriendsAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's own list, which getCount and getView read live.
     */
    private List<FriendEntry> friends;

    /**
     * Package-visible so the click listeners can read them at click time; either may be null, and
     * those listeners check for it.
     */
    ProfileListener profileListener;
    FollowToggleListener followToggleListener;
    private View.OnClickListener followAllListener;

    public FriendsAdapter(Context context, List<FriendEntry> friends, ProfileListener profileListener, FollowToggleListener followToggleListener, View.OnClickListener followAllListener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.friends = friends;
        this.profileListener = profileListener;
        this.followToggleListener = followToggleListener;
        this.followAllListener = followAllListener;
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Object getItem(int position) {
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids change whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated once and its subviews are kept in the tag; a recycled row reuses
        // them without further lookups.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_user, parent, false);
            holder = new ViewHolder(this);
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_user_icon);
            holder.fullName = (TextView) convertView.findViewById(R.id.tv_fullname);
            holder.username = (TextView) convertView.findViewById(R.id.tv_username);
            holder.followToggle = (ToggleButton) convertView.findViewById(R.id.tb_follow_user_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FriendEntry friend = friends.get(position);
        // A new listener is made on every bind because a recycled row may have shown another
        // entry; a listener set only once would keep pointing at the old friend.
        convertView.setOnClickListener(new RowClickListener(this, friend));
        String imageUrl = DaisyUser.getImageUrl(friend.user.getId());
        ImageLoaderHelper.loadImageWithCallback(context, holder.avatar, imageUrl, ImageSize.SMALL, R.drawable.artist_profile_circle_empty_med, ProfileImageSize.CIRCLE_PROFILE_MED);
        holder.fullName.setText(friend.user.getFullName());
        holder.username.setText(friend.user.getUsername());
        // The checked state is reset from the entry on every bind, so a recycled toggle never
        // carries over the previous row's state.
        holder.followToggle.setChecked(friend.following);
        holder.followToggle.setOnClickListener(new ToggleClickListener(this, friend));
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Every row has header id 0, so one header sits above all rows.
        return 0;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.social_find_friends_list_header, parent, false);
        }
        int count = getCount();
        // The count picks the plural form and also fills the format argument; for example 1 picks
        // the "one" form and 5 the "other" form in English.
        String message = context.getResources().getQuantityString(R.plurals.friend_count, count, count);
        TextView textView = (TextView) convertView.findViewById(R.id.friend_count);
        textView.setText(message);
        View button = convertView.findViewById(R.id.follow_all);
        // Set again on every header bind, whether the header view was just inflated or recycled.
        button.setOnClickListener(followAllListener);
        return convertView;
    }
}
