/*
 * Lists the user's saved albums page by page, opens an album's detail screen on tap and starts
 * multi-select on long press. requestNextPage fetches the page that starts at totalItems, online
 * from My Music with the chosen sort order or offline from MediaApi. Results come back through
 * MyMusicAlbumsApiListener. reloadData hides the list and shows an empty-state view whose text
 * depends on offline mode.
 */
package com.talmera.android.client.mymusic.albums;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.talmera.android.client.R;
import com.talmera.android.client.common.fragments.MyMusicPagerFragment;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.common.model.ExtraKey;
import com.talmera.android.client.common.model.StringPair;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.util.Utils;
import com.talmera.android.client.common.views.NoContentView;
import com.talmera.android.client.mymusic.adapters.MyMusicAlbumsAdapter;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.toolbox.core.requestparams.MyMusicParams;
import com.talmera.androidsdk.toolbox.core.requests.MediaApi;

import java.util.ArrayList;

public class MyMusicAlbumsFragment extends MyMusicListFragment<Album> {
	
	private final boolean selectable = false;
	
	public MyMusicAlbumsFragment() {}
	
	@Override
	protected void setupViews() {
		AppLog.d(false, getClassName(), "createAdapter");
		adapter = new MyMusicAlbumsAdapter(getActivity(), new ArrayList<Album>(), lifecycleHelper);

		adapter.setAppendListener(adapterCallbacks);
		adapter.setDisplayMode(getFilterOption());
        adapter.setMode(getSortOption());
		adapter.setActionOverlayListener(ctaListener);
		
		listView.setAdapter(adapter);
	}

	@Override
    public void requestNextPage() {
		AppLog.d(false, getClassName(), "callApi: " + totalItems);
		// Any in-flight page request is cancelled first so only the latest one delivers results.
		// Its listener logs the cancellation without reporting an error.
		if (request != null) request.cancel();

		// The online path runs only when the app is not offline and this list is not limited to
		// offline content. Online pages hold 100 albums and are cached per user, sort order and
		// offset; offline pages hold 50.
		if (!AppPreferences.isOfflineMode() && !isOfflineOnly()) {
			AppLog.d(false, getClassName(), "\t Active call");
			MyMusicParams params = new MyMusicParams(contextId);
			params.setLimit(100);
			params.setOffset(totalItems);
			params.setSortOrder(getSortOptionName());
			String cacheKey = Utils.buildKeyWithSuffix(ApiRoute.MY_MUSIC_ALBUMS + contextId, getSortOptionName(), totalItems);
			AppLog.d(false, getClassName(), "\t cacheKey: " + cacheKey);
			request = requestService.getMyMusicAlbums(params, new MyMusicAlbumsApiListener(this), cacheKey).execute(lifecycleHelper);
		}
		else {
			AppLog.d(false, getClassName(), "\t Offline call.");
			request = ApiRegistryProvider.getRegistry().getApi(MediaApi.class)
					.getAlbums(new MyMusicAlbumsApiListener(this), getSortOption(), totalItems, 50)
					.enqueue(lifecycleHelper);
		}
	}
	
	@Override
	protected void reloadData() {
        AppLog.d(false, getClassName(), "addNoContentView");
		listView.setVisibility(View.GONE);
		// An existing NoContentView is removed from the empty-state container before it is added
		// again, since a view can have only one parent. Otherwise a new one is created.
		if (noContentView != null) {
			emptyState.removeView(noContentView);
		}
		else {
			noContentView = new NoContentView(getActivity());
		}

        int titleId = (AppPreferences.isOfflineMode() || isOfflineOnly() ? R.string.myalbums_offline_nocontent : R.string.myalbums_nocontent);
		noContentView.setTitleResource(titleId);
		noContentView.setIconResource(R.drawable.mymusic_album_empty);
		
		LinearLayout.LayoutParams params =
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
								              LinearLayout.LayoutParams.MATCH_PARENT);
		
		emptyState.addView(noContentView, params);
	}

	@Override
    public String getListTitle() {
        return "my_music_albums";
    }

	@Override
	protected String getErrorText() {
		return getString(R.string.albums_failed_to_load);
	}

	@Override
	protected void onItemSelected(int position) {
		// A tap opens the detail screen only outside edit mode, passing the tapped album under the
		// track-group key.
		if (!isEditMode()) {
			Bundle args = new Bundle();
			args.putParcelable(ExtraKey.TRACK_GROUP.toString(), adapter.getItem(position));
			((MainBeatsActivity)getActivity()).showDetailFragment(MyMusicAlbumDetailFragment.class, args);
		}
	}
	
	@Override
	protected boolean onItemLongClicked(int position) {
		// Enters selection mode with the pressed album selected
		if (!isEditMode()) {
			((MainBeatsActivity)getActivity()).hidePlayerTransportNow();
			setEditMode(true);
			if (adapter != null) {
				Album album = adapter.getItem(position);
				// The selection stores the album's id wrapped in a StringPair. The selection
				// counter and trash icon are then updated to match.
				adapter.getSelectedItems().add(new StringPair(album.getId()));
			}
			((MyMusicPagerFragment)getParentFragment()).hideHeaderControls();
			updateSelectionCount(true);
			updateTrashCanIcon();
			return true;
			
		}
		
		// In edit mode the long press is not consumed.
		return false;
	}
}
