/*
 * AppendingAdapter over a list of subscribers that the caller supplies and this adapter grows.
 * findViews asks PlaylistApi for the followers of playlistId, starting at loadedCount, and gives
 * the response to a UsersPageListener holding this adapter. onItemsLoaded appends a page to the
 * same list, moves loadedCount and decides whether appending goes on, while getView fills the
 * UserViewHolder that createViewHolder built for each row.
 */
package com.talmera.android.client.detail.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.common.adapters.AppendingAdapter;
import com.talmera.android.client.common.views.ProfileImageSize;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.contentprovider.offline.images.ImageSize;
import com.talmera.androidsdk.model.UserData;
import com.talmera.androidsdk.toolbox.core.playlist.PlaylistApi;
import com.talmera.androidsdk.toolbox.core.requestparams.PlaylistParams;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;

import java.util.List;

/**
 * A playlist's subscribers, a page at a time: name, handle and picture.
 */
public class UserListAdapter extends AppendingAdapter<UserData> {

    private final List<UserData> users;
    private final DaisySpiceManager requestManager;
    private String playlistId;

    public UserListAdapter(Context context, int resource, List<UserData> users, DaisySpiceManager requestManager) {
        super(context, resource, users);
        // The list is kept by reference and later pages are added to it in place, so the caller's
        // list grows as well.
        this.users = users;
        this.requestManager = requestManager;
        setCustomizer(ProfileImageSize.CIRCLE_PROFILE_MED);
        setResourceId(R.drawable.artist_profile_circle_empty_med);
        // Starts the count at the given size, so the first request skips those users: 20 given
        // users make the first offset 20.
        setLoadedCount(users.size());
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    /**
     * Asks for the next page of subscribers, from the number held.
     */
    @Override
    protected void findViews() {
        // The append listener is told before the request is sent.
        if (appendListener != null) {
            appendListener.onAppendRequested();
        }
        // setPlaylistId must be called before the first append, or the request carries a null id.
        PlaylistParams params = new PlaylistParams(playlistId);
        // With 40 users held, the page starts at the 41st subscriber.
        params.setOffset(loadedCount);
        ApiRegistryProvider.getRegistry().getApi(PlaylistApi.class)
                .fetchPlaylistFollowers(params, new UsersPageListener(this))
                .execute(requestManager);
    }

    @Override
    public void onItemsLoaded(List<UserData> items) {
        // A null page adds nothing, but whether appending goes on is still worked out below.
        if (items != null) {
            users.addAll(items);
            setLoadedCount(users.size());
            notifyDataSetChanged();
        }
        // Appending goes on while fewer users are held than the total: 40 of 45 keeps it on, and
        // 45 of 45 stops it. A total of 0 stops it at once.
        setKeepOnAppending(users.size() < totalCount);
    }

    @Override
    public List<UserData> getItems() {
        return users;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        UserViewHolder holder = (UserViewHolder) view.getTag();
        // Adapter positions index the users list directly.
        UserData user = users.get(position);
        holder.fullNameView.setText(user.getFullName());
        // The handle is shown with a leading "@".
        holder.userNameView.setText("@" + user.getUsername());
        holder.verifiedIcon.setVisibility(user.isVerified() ? View.VISIBLE : View.GONE);
        // The follow button is hidden on every row of this list.
        holder.followButton.setVisibility(View.GONE);
        return view;
    }

    @Override
    public UserViewHolder createViewHolder(View view, int position) {
        UserViewHolder holder = new UserViewHolder();
        holder.fullNameView = (TextView) view.findViewById(R.id.tv_fullname);
        holder.userNameView = (TextView) view.findViewById(R.id.tv_username);
        holder.verifiedIcon = (ImageView) view.findViewById(R.id.iv_verified_icon);
        holder.followButton = view.findViewById(R.id.tb_follow_user_btn);
        holder.setImageView((ImageView) view.findViewById(R.id.iv_user_icon));
        return holder;
    }

    /**
     * The image of the subscriber at the position.
     */
    @Override
    public String getImageUrl(int position) {
        // The URL is built from the user's id alone.
        return UserData.getImageUrl(users.get(position).getId());
    }

    @Override
    public int getLayoutResource(int position) {
        // Every row uses the same layout.
        return R.layout.listitem_user;
    }

    @Override
    public ImageSize getDataSource() {
        return ImageSize.SMALL;
    }
}
