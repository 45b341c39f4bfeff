/*
 * Curator profile page built on BaseUserProfileFragment. onCreate resolves the curator id and the
 * two image URLs. loadData then either restores a saved curator and playlists or starts two
 * requests, tracked by apiCallsTotal and apiCallsReturned. CuratorListener stores the curator and
 * reports to checkIfDataIsComplete, and fetchData binds names, counts, images and the verified
 * badge once a curator is set. clearData wires the list to a single-section ProfileSectionsAdapter
 * whose section header opens the full playlists page, while onHeaderClick opens the bio page.
 */
package com.talmera.android.client.profile.detail;

import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talmera.android.client.R;
import com.talmera.android.client.analytics.EventTracker;
import com.talmera.android.client.common.model.ExtraKey;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.profile.favourites.ProfileSectionsAdapter;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.model.Curator;
import com.talmera.androidsdk.model.DaisyObjectWithId;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.request.RequestParams;
import com.talmera.androidsdk.toolbox.core.curator.CuratorApi;
import com.talmera.androidsdk.toolbox.core.curator.CuratorImageStyle;
import com.talmera.androidsdk.toolbox.core.models.event.Event;
import com.talmera.androidsdk.toolbox.core.models.event.ImpressionEvent;
import com.talmera.androidsdk.toolbox.core.requestparams.TargetType;
import com.talmera.androidsdk.contentprovider.offline.images.ImageSize;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class CuratorFragment extends BaseUserProfileFragment<CuratorApi, String[]> {
    static final String tag = CuratorFragment.class.getCanonicalName();

    private String pageId;
    private String coverImageUrl;
    private String defaultImageUrl;
    /**
     * Package-visible so CuratorListener can assign the curator and CuratorPlaylistClickListener
     * can read it. Both curator and playlists survive recreation through the saved state.
     */
    Curator curator;
    ArrayList<Playlist> playlists;
    protected View header;
    /**
     * Attached to the list in clearData. It reads adapter and curator from this fragment when a
     * header is tapped.
     */
    private se.emilsjolander.stickylistheaders.StickyListHeadersListView.OnHeaderClickListener headerClickListener = new CuratorPlaylistClickListener(this);

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only non-null values are saved. loadData therefore sees null for anything not yet loaded
        // and refetches.
        if (curator != null) {
            outState.putParcelable("curator_data", curator);
        }
        if (playlists != null) {
            outState.putParcelableArrayList("playlist_data", playlists);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // item must be assigned here, before loadData, startRequests or setupAdapter issue any
        // request through it.
        item = ApiRegistryProvider.getRegistry().getApi(CuratorApi.class);
        Bundle args = getArguments();
        // PAGE_ID takes priority over pageIdKey. If neither key is present, pageId stays null and
        // is passed to every request as-is.
        if (args.containsKey(ExtraKey.PAGE_ID.toString())) {
            pageId = getArguments().getString(ExtraKey.PAGE_ID.toString());
        } else if (args.containsKey(pageIdKey)) {
            pageId = getArguments().getString(pageIdKey);
        }
        // Each URL lookup is guarded on its own. A failure leaves that URL null without blocking
        // the other, and the null URL is still handed to the image loader in fetchData.
        try {
            defaultImageUrl = ((CuratorApi)item).getCuratorImageUrl(pageId, CuratorImageStyle.DEFAULT);
        } catch (Exception e) {
            Log.w(tag, "Unable to obtain default curator image URL", e);
        }
        try {
            coverImageUrl = ((CuratorApi)item).getCuratorImageUrl(pageId, CuratorImageStyle.COVER);
        } catch (Exception e) {
            Log.w(tag, "Unable to obtain user cover image URL", e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, not only on first creation, so returning to the page records
        // another impression and sets the title again.
        ImpressionEvent event = new ImpressionEvent(Event.EventType.CONTENT_VIEW, Event.TargetType.CURATOR, pageId, null);
        EventTracker.getInstance().recordEvent(event);
        configureTitle();
    }

    private void configureTitle() {
        super.hideChrome();
        super.setActivityTitle(getString(R.string.curator_title));
    }

    @Override
    protected void loadData(Bundle data) {
        curator = data.getParcelable("curator_data");
        playlists = data.getParcelableArrayList("playlist_data");

        // just refresh if we have all data
        if (curator != null && playlists != null) {
            setShareObject(curator);
            apiCallsReturned = -1;
            apiCallsTotal = 0;
            checkIfDataIsComplete(true, false);
        } else {
            // If either value is missing, both requests are reissued, even when one of them was
            // restored.
            startRequests();
        }
    }

    @Override
    protected View createHeaderView(StickyListHeadersListView listView) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated against the wrapped list with attachToRoot false, so the layout gets
        // list-appropriate params without being added yet. The view is also kept in header.
        header = inflater.inflate(R.layout.view_daisy_profile_header, listView.getWrappedList(),false);
        return header;
    }

    @Override
    protected void onHeaderReady(View header) {
    }

    @Override
    protected void fetchData() {
        // Does nothing until curator is set. The cover image falls back to profile_cover_default.
        if (curator != null) {
            setNames(curator.getName(), curator.getUsername());
            setFollowCounts(curator.getFollowingCount(), curator.getFollowersCount());
            loadProfileImage(this.backgroundImage,coverImageUrl, ImageSize.LARGE, R.drawable.profile_cover_default);
            loadCircleProfileImage(this.profileImage,defaultImageUrl, ImageSize.MEDIUM);
            setVerified(curator.isVerified());
        }
    }

    @Override
    protected void resetAdapter() {
    }

    @Override
    protected void clearData() {
        // onRefresh must run before setAdapter so the list receives a freshly built adapter for
        // the current playlists. Nothing happens while listView is null.
        if (listView != null){
            setupListHeader();
            onRefresh();
            listView.setAdapter(adapter);
            listView.setOnScrollListener(this.scrollListener);
            listView.setOnHeaderClickListener(headerClickListener);
        }

    }

    @Override
    protected void onRefresh() {
        // This only replaces the adapter field. clearData is what attaches it to listView.
        ArrayList<Pair<String[], List<? extends DaisyObjectWithId>>> displayData = buildSectionList();

        adapter = new ProfileSectionsAdapter(getActivity(), displayData);
        adapter.setActionListener(dataCallback);
    }

    @Override
    protected void onHeaderClick() {
        Bundle bundle = new Bundle();
        bundle.putString(BaseUserProfileFragment.pageIdKey, pageId);
        // curator is read without a null check, so this requires the curator to have loaded.
        bundle.putString(BaseUserProfileFragment.pageTitleKey, curator.getName());

        ((MainBeatsActivity)getActivity()).showDetailFragment(CuratorBioFragment.class, bundle);
    }


    @Override
    protected String getProfileUserId() {
        // This getter and the next two dereference curator directly. They assume the condition
        // that shouldRefresh reports, a non-null curator.
        return this.curator.getId();
    }

    @Override
    protected TargetType getUserType() {
        return curator.getFollowsType();
    }

    @Override
    protected String getUserName() {
        return curator.getName();
    }

    @Override
    protected boolean shouldRefresh() {
        return curator != null;
    }

    @Override
    protected void onRetry() {
        // Pending requests bound to lifecycleHelper are cancelled before both requests are
        // reissued, and startRequests resets the counters to 0 of 2.
        lifecycleHelper.cancelAll();
        startRequests();
    }

    @Override
    protected String getErrorMessage() {
        return getString(R.string.curator_failed_to_load);
    }

    @Override
    protected void startRequests() {
        // Exactly two counted requests follow, the curator and the playlists, each with its own
        // new listener.
        apiCallsTotal = 2;
        apiCallsReturned = 0;
        item.fetchCuratorById(pageId, new CuratorListener(this), pageId, false).bindTo(lifecycleHelper);

        RequestParams params = new RequestParams();
        // The playlists are filtered to this curator, sorted newest first by published_at and
        // capped at three.
        params.addParam(":curator_id", pageId);
        params.addParam("order_by", "published_at desc");
        params.addParam("limit", "3");

        item.fetchCuratorPlaylists(params, new PlaylistsCallback(this), pageId).bindTo(lifecycleHelper);
    }

    @Override
    protected void setupAdapter() {
        // A silent refetch of the curator, with the final flag true (startRequests passes false).
        // It refreshes curator, names and counts without calling checkIfDataIsComplete.
        item.fetchCuratorById(pageId, new CuratorListener(this, true), pageId, true).bindTo(lifecycleHelper);
    }

    /**
     * Builds one section. Its header is the playlists title paired with an empty string, and it
     * holds playlists, which may still be null. CuratorPlaylistClickListener matches the same
     * title text.
     */
    private ArrayList<Pair<String[], List<? extends DaisyObjectWithId>>> buildSectionList() {
        ArrayList<Pair<String[], List<? extends DaisyObjectWithId>>> sections = new ArrayList<Pair<String[], List<? extends DaisyObjectWithId>>>();

        sections.add(new Pair<String[], List<? extends DaisyObjectWithId>>(
                new String[]{getString(R.string.profile_playlists), ""},
                playlists
        ));
        return sections;
    }
}
