/*
 * Shared base for the genre tab lists. Each subclass supplies its first page (getItems), the
 * response that carries the total (getResponse) and a loader for later pages (loadItems).
 * onCreateView builds the list and adapter from the parent's preloaded data. When the adapter asks
 * for more, ListLoadMoreListener calls loadItems with the current item count as offset, and
 * ListRequestCallback appends the result through addItems. Clicks go through ItemClickListener to
 * openItemAt or openItem, which ask MainBeatsActivity to show an album or playlist detail screen.
 */
package com.talmera.android.client.genre.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talmera.android.client.R;
import com.talmera.android.client.common.adapters.AppendListener;
import com.talmera.android.client.common.adapters.BaseAlbumAdapter;
import com.talmera.android.client.common.fragments.BaseListFragment;
import com.talmera.android.client.common.model.ExtraKey;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.views.LoadingFooterListView;
import com.talmera.android.client.detail.fragments.AlbumFragment;
import com.talmera.android.client.detail.fragments.PlaylistDetailFragment;
import com.talmera.android.client.genre.adapters.GenreMultiTypeAdapter;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.model.DaisyObjectWithId;
import com.talmera.androidsdk.model.DaisyTypeWithId;
import com.talmera.androidsdk.model.MultiType;
import com.talmera.androidsdk.model.MultitypeResponse;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.model.TrackGroup;
import com.talmera.androidsdk.toolbox.core.genre.GenreApi;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.requestparams.PagedRequestParam;

import java.util.ArrayList;
import java.util.List;

public abstract class GenreListFragment extends BaseListFragment {

    protected static final String TAG = GenreListFragment.class.getCanonicalName();
    private final boolean isLoaded;
    /**
     * Total reported by the first-page response; when it is no larger than the initial item count,
     * appending is switched off.
     */
    protected int total;
    protected GenreMultiTypeAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener;
    protected AppendListener loadMoreListener;
    protected LoadingFooterListView listView;
    protected RetryingRequestListener<MultitypeResponse> requestCallback;
    /**
     * Null until onCreateView assigns it, so loadItems can only run once the view exists.
     */
    protected GenreApi requestManager;

    /**
     * The listeners are made once per fragment instance and keep a reference to it, so they
     * survive view recreation.
     */
    public GenreListFragment() {
        isLoaded = false;
        total = 0;
        itemClickListener = new ItemClickListener(this);
        loadMoreListener = new ListLoadMoreListener(this);
        requestCallback = new ListRequestCallback(this);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        super.onCreateView(layoutInflater, viewGroup, savedInstanceState);

        View rootView = layoutInflater.inflate(R.layout.fragment_list_view_page, viewGroup, false);

        listView = (LoadingFooterListView) rootView.findViewById(R.id.content_listview);
        listView.setOnItemClickListener(itemClickListener);

        // Must run after listView is assigned, because setUpAdapter sets the adapter on it and may
        // hide its footer.
        setUpAdapter();

        requestManager = ApiRegistryProvider.getRegistry().getApi(GenreApi.class);

        return rootView;
    }

    @Override
    public ListView getListView() {
        return listView;
    }

    @Override
    public BaseAlbumAdapter<? extends DaisyObjectWithId> getListAdapter() {
        return adapter;
    }

    @Override
    public TrackGroup getTrackGroup() {
        // No single track group backs these lists, so null is returned.
        return null;
    }

    protected void setUpAdapter() {
        AppLog.log(false, TAG, "setAdapter");
        // The cast needs getItems to return an ArrayList at runtime; each subclass here wraps its
        // data in a new ArrayList.
        List<?> items = (ArrayList<?>) getItems();
        // Unchecked cast: the elements are taken to be MultiType.
        adapter = new GenreMultiTypeAdapter(getActivity(), (List<MultiType>) items, lifecycleHelper);
        adapter.setAppendListener(loadMoreListener);

        // getResponse must return a non-null response here. With a total of 250 and 100 initial
        // items, appending stays on; with a total of 80 and 100 items, it turns off and the footer
        // is hidden.
        total = getResponse().getInfo().getTotal();
        adapter.setTotalCount(total);
        if (total <= items.size()) {
            adapter.setKeepOnAppending(false);
            listView.hideFooter();
        }
        adapter.setActionOverlayListener(ctaListener);
        listView.setAdapter(adapter);
    }

    protected abstract List<?> getItems();

    protected abstract MultitypeResponse getResponse();

    protected void addItems(List<MultiType> items) {
        // Entry point for a newly fetched page, called by ListRequestCallback.
        adapter.onItemsLoaded(items);
    }

    protected abstract void loadItems(String genreId, int limit, int offset);

    /**
     * Paging rides on PagedRequestParam: limit is the page size and offset is the number of items
     * already loaded.
     */
    protected PagedRequestParam buildRequest(String genreId, int limit, int offset) {
        PagedRequestParam request = new PagedRequestParam(genreId);
        request.setLimit(limit);
        request.setOffset(offset);
        return request;
    }

    /**
     * Fallback used when the adapter field is null; it works on the raw adapter item. A track
     * becomes a shell Album built from its parent container id and album name, flagged as a shell
     * and paired with the track id. Albums go to AlbumFragment as they are, and playlists go to
     * PlaylistDetailFragment. Other types open nothing, and nothing opens unless the host activity
     * is a MainBeatsActivity.
     */
    void openItem(Object item) {
        Bundle args = new Bundle();

        Class<? extends Fragment> clazz = null;
        if (item instanceof Track) {
            clazz = AlbumFragment.class;
            Album tempAlbum = new Album();
            tempAlbum.setId(((Track) item).getParentContainerId());
            tempAlbum.setTitle(((Track) item).getAlbumName());
            tempAlbum.setType(DaisyTypeWithId.ALBUM);
            args.putParcelable(ExtraKey.TRACK_GROUP.toString(), tempAlbum);
            args.putBoolean(ExtraKey.TRACK_GROUP_SHELL.toString(), true);
            args.putString(ExtraKey.TRACK_ID.toString(), ((Track) item).getId());
        } else if (item instanceof Album) {
            args.putParcelable(ExtraKey.TRACK_GROUP.toString(), (Album) item);
            clazz = AlbumFragment.class;
        } else if (item instanceof Playlist) {
            args.putParcelable(ExtraKey.TRACK_GROUP.toString(), (Playlist) item);
            clazz = PlaylistDetailFragment.class;
        }
        if (clazz != null) {
            FragmentActivity activity = getActivity();
            if (activity != null && activity instanceof MainBeatsActivity) {
                ((MainBeatsActivity) activity).showDetailFragment(clazz, args);
            }
        }
    }

    /**
     * Normal click path: it takes the music object from the adapter's MultiType at the clicked
     * position and branches on its type. The MY_MUSIC_ variants are handled like their plain
     * types. A type outside the three groups leaves clazz null, so nothing opens.
     */
    void openItemAt(int position) {
        DaisyObjectWithId item = adapter.getMultiType(position).getMusicObject();
        DaisyTypeWithId type = item.getType();

        Class<? extends Fragment> clazz = null;
        Bundle args = new Bundle();

        if (type.equals(DaisyTypeWithId.MY_MUSIC_TRACK) || type.equals(DaisyTypeWithId.TRACK)) {
            clazz = AlbumFragment.class;
            // Open the track's album as a shell, pointing at the track
            Track track = (Track) item;
            Album album = new Album();
            album.setId(track.getAlbumId());
            album.setTitle(track.getAlbumName());
            album.setType(DaisyTypeWithId.ALBUM);
            args.putParcelable(ExtraKey.TRACK_GROUP.toString(), album);
            args.putBoolean(ExtraKey.TRACK_GROUP_SHELL.toString(), true);
            args.putString(ExtraKey.TRACK_ID.toString(), track.getId());

        } else if (type.equals(DaisyTypeWithId.MY_MUSIC_ALBUM) || type.equals(DaisyTypeWithId.ALBUM)) {
            clazz = AlbumFragment.class;
            Album album = (Album) item;
            args.putParcelable(ExtraKey.TRACK_GROUP.toString(), album);

        } else if (type.equals(DaisyTypeWithId.MY_MUSIC_PLAYLIST) || type.equals(DaisyTypeWithId.PLAYLIST)) {
            clazz = PlaylistDetailFragment.class;
            Playlist playlist = (Playlist) item;
            args.putParcelable(ExtraKey.TRACK_GROUP.toString(), playlist);
        }

        if (clazz != null) {
            ((MainBeatsActivity) getActivity()).showDetailFragment(clazz, args);
        }
    }
}
