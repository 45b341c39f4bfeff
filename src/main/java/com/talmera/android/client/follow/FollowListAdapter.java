/*
 * Backs a paged list of follow relationships (the following or followers of one user) and binds
 * each row to a name, avatar, verified badge and follow toggle. Pages are requested by findViews
 * through FollowApi with the shared followCallback, which feeds results back through onItemsLoaded
 * and the loadedCount and totalCount paging fields inherited from AppendingAdapter. Callers set
 * the mode, user id and target type before a page is requested. Row taps go to ItemClickListener
 * and follow toggles to FollowToggleListener; genre rows are fetched through fetchGenre, whose
 * GenreRequestCallback then calls openGenre.
 */
package com.talmera.android.client.follow;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.talmera.android.client.R;
import com.talmera.android.client.common.adapters.AppendingAdapter;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.common.model.ImageViewHolder;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.views.ProfileImageSize;
import com.talmera.android.client.follow2.FollowType;
import com.talmera.android.client.genre.detail2.GenreFragment;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.profile.detail.BaseUserProfileFragment;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.contentprovider.offline.images.ImageSize;
import com.talmera.androidsdk.model.Artist;
import com.talmera.androidsdk.model.Curator;
import com.talmera.androidsdk.model.DaisyObjectWithId;
import com.talmera.androidsdk.model.DaisyTypeWithId;
import com.talmera.androidsdk.model.DaisyUser;
import com.talmera.androidsdk.model.Relationship;
import com.talmera.androidsdk.model.RelativeUser;
import com.talmera.androidsdk.model.follow.FollowResponse;
import com.talmera.androidsdk.model.genres.Genre;
import com.talmera.androidsdk.request.RequestParams;
import com.talmera.androidsdk.toolbox.core.follow.FollowApi;
import com.talmera.androidsdk.toolbox.core.genre.GenreApi;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;
import com.talmera.androidsdk.toolbox.core.requestparams.TargetRequestParams;
import com.talmera.androidsdk.toolbox.core.requestparams.TargetType;
import com.talmera.androidsdk.toolbox.core.user.UserApi;

import java.util.ArrayList;
import java.util.List;

/**
 * This Class generates the view on basis of the items given to it
 */
public class FollowListAdapter extends AppendingAdapter<Relationship> {

    /**
     * Held for navigation: ItemClickListener and openGenre cast it to MainBeatsActivity.
     */
    final Context context;
    /**
     * Spice manager on which every request from this adapter and its listeners runs, including
     * follow and unfollow toggles.
     */
    final DaisySpiceManager listener;
    final private boolean isLocked = false;
    /**
     * Used only to read the signed-in user's id, so that user's own row can hide its follow
     * button.
     */
    final private UserApi userSession;
    final private FollowApi followApi;
    /**
     * Same list that is passed to the superclass; onItemsLoaded appends each new page to it, and
     * FollowListCallback reads its size to decide whether more pages remain.
     */
    List<Relationship> relationships;
    static final String TAG = FollowListAdapter.class.getCanonicalName();
    /**
     * Chooses whether findViews requests the following or the followers list.
     */
    private FollowType mode;
    private String userId = null;
    /**
     * Target type copied onto each page request.
     */
    private TargetType requestParams = null;


    /**
     * One callback instance serves every page request, so each response is applied to this
     * adapter.
     */
    protected RetryingRequestListener<FollowResponse> followCallback = new FollowListCallback(this);

    public FollowListAdapter(final Context context, int viewResourceId, List<Relationship> relationships,
                             DaisySpiceManager listener) {
        super(context, viewResourceId, relationships);

        // Both APIs are looked up once from the shared registry, at construction.
        userSession = ApiRegistryProvider.getRegistry().getApi(UserApi.class);
        followApi = ApiRegistryProvider.getRegistry().getApi(FollowApi.class);

        // Configures the inherited image loading with the medium circle profile size and the empty
        // circle drawable.
        super.setCustomizer(ProfileImageSize.CIRCLE_PROFILE_MED);
        super.setResourceId(R.drawable.artist_profile_circle_empty_med);

        this.context = context;
        this.listener = listener;
        this.relationships = relationships;
        // Counting the initial items makes the first appended page start after them: 10 preloaded
        // rows give the next request offset 10.
        if (relationships != null) {
            setLoadedCount(relationships.size());
        }
    }


    /**
     * Looks up each row's views once; getView later reads this holder back from the row's tag. The
     * cast to E is unchecked.
     */
    @Override
    public <E extends ImageViewHolder> E createViewHolder(View v, int position) {
        FollowViewHolder holder = new FollowViewHolder(this);

        holder.fullNameView = (TextView) v.findViewById(R.id.tv_fullname);
        holder.userNameView = (TextView) v.findViewById(R.id.tv_username);
        holder.followButton = (ToggleButton) v.findViewById(R.id.tb_follow_user_btn);
        holder.setImageView((ImageView) v.findViewById(R.id.iv_user_icon));
        holder.verifiedIcon = (ImageView) v.findViewById(R.id.iv_verified_icon);
        return (E) holder;
    }

    @Override
    public void onItemsLoaded(List<Relationship> items) {
        // The list is recreated if null so a first page can still be stored; a null page is
        // ignored.
        if (relationships == null) {
            relationships = new ArrayList<Relationship>();
        }
        if (items != null) {
            relationships.addAll(items);
        }
    }

    @Override
    protected void findViews() {

        // Loads the next page: it notifies the append listener, then requests rows starting at
        // offset loadedCount.
        AppLog.log(false, TAG, "appendMoreData");
        appendListener.onAppendRequested();

        TargetRequestParams tRequestParams = new TargetRequestParams(userId);
        tRequestParams.setType(requestParams);
        // The offset is the number of rows already loaded, e.g. 20 after one page of 20, so pages
        // don't overlap.
        tRequestParams.setOffset(loadedCount);

        // In offline mode nothing is requested, so the callback never runs for this call.
        boolean isOffline = AppPreferences.isOfflineMode();
        // mode must be set through setMode first, because switching on a null enum throws
        // NullPointerException.
        switch (mode) {
            case FOLLOWING:
                if (!isOffline) followApi.getFollowing(tRequestParams, followCallback).execute(listener);
                break;
            case FOLLOWERS:
                if (!isOffline) followApi.getFollowers(tRequestParams, followCallback).execute(listener);
                break;
        }

    }

    @Override
    public List<Relationship> getItems() {
        return relationships;
    }

    @Override
    public ImageSize getDataSource() {
        return ImageSize.SMALL;
    }

    @Override
    public String getImageUrl(int i) {
        // The image URL follows the related object's type; a type outside these four leaves it
        // null.
        String url = null;
        DaisyObjectWithId relativeUserObject = getItem(i).getUserObject();
        switch (relativeUserObject.getType()) {
            case USER:
                url = DaisyUser.getImageUrl(relativeUserObject.getId());
                break;
            case ARTIST:
                url = Artist.getImageUrl(relativeUserObject.getId());
                break;
            case CURATOR:
                url = Curator.getImageUrl(relativeUserObject.getId());
                break;
            case GENRE:
                url = Genre.getImageUrl(relativeUserObject.getId());
                break;
        }

        return url;
    }

    @Override
    public int getLayoutResource(int i) {
        return R.layout.listitem_user;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The superclass inflates or reuses the row; its tag is read as the FollowViewHolder built
        // by createViewHolder.
        View v1 = super.getView(position, convertView, parent);

        final FollowViewHolder holder = (FollowViewHolder) v1.getTag();

        Relationship relationship = getItem(position);

        final RelativeUser tRelativeUserObject = relationship.getUserObject();


        // Plain users show a full name plus an @handle, e.g. "@sam"; artists, curators and genres
        // show only their name and hide the handle line. Both branches set visibility because a
        // recycled row keeps its last state.
        if (relationship.getUserObject().getType() == DaisyTypeWithId.USER) {

            holder.fullNameView.setText(tRelativeUserObject.getFullName());

            holder.userNameView.setText("@" + tRelativeUserObject.getUserName());

            holder.userNameView.setVisibility(View.VISIBLE);

        } else {

            holder.fullNameView.setText(tRelativeUserObject.getName());

            holder.userNameView.setVisibility(View.GONE);

        }

        holder.verifiedIcon.setVisibility(tRelativeUserObject.isVerified() ? View.VISIBLE : View.GONE);

        // The signed-in user's own row gets no follow button; INVISIBLE keeps its space so rows
        // stay aligned.
        boolean isItMySelf = tRelativeUserObject.getId().equals(userSession.getUserId());

        if (isItMySelf) {
            holder.followButton.setVisibility(View.INVISIBLE);
        } else {
            holder.followButton.setVisibility(View.VISIBLE);
            // Any relation other than NONE shows as followed.
            boolean checked = relationship.getRelation() != Relationship.RelationStatus.NONE;
            holder.followButton.setChecked(checked);
            // Listeners are replaced on each bind so a recycled row acts on its current item.
            holder.followButton.setOnClickListener(new FollowToggleListener(this, tRelativeUserObject, relationship));
        }
        // Tapping the row opens the detail screen that matches the object's type.
        v1.setOnClickListener(new ItemClickListener(this, tRelativeUserObject.getId(), tRelativeUserObject.getType()));
        return v1;
    }

    /**
     * A genre row can't open from an id alone: the genre is fetched first, and
     * GenreRequestCallback passes it to openGenre.
     */
    void fetchGenre(String id) {
        GenreApi apiService = ApiRegistryProvider.getRegistry()
                .getApi(GenreApi.class);
        RequestParams params = new RequestParams();
        params.addParam(":id", id);
        apiService.getGenre(params, new GenreRequestCallback(this)
                , id, true).execute(listener);

    }

    /**
     * Context is a MainBeatsActivity here, because only ItemClickListener, after an instanceof
     * test, starts the genre fetch that leads to this method.
     */
    void openGenre(Genre genre) {
        Bundle arguments = new Bundle();
        arguments.putParcelable(BaseUserProfileFragment.pageIdKey, genre);
        ((MainBeatsActivity) context).showDetailFragment(GenreFragment.class, arguments);
    }

    /**
     * findViews reads mode, user id and target type, so set all three before the first page is
     * requested.
     */
    public void setMode(FollowType mode) {
        this.mode = mode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRequestParams(TargetType requestParams) {
        this.requestParams = requestParams;
    }
}
