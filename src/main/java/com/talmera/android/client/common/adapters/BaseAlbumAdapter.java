/*
 * Base list adapter for album rows that binds title, track count, explicit badge, play button and
 * ribbon, and that starts or toggles playback. It also manages an expandable companion section
 * under a row. updateCompanionRow builds that section once, and CompanionRowClickListener opens
 * and closes it through showCompanionAlbums and hideCompanionAlbums. CompanionAlbumsCallback fills
 * it after fetchAlbumCompanions returns. Edit mode gates playback and resets the selection list,
 * whose entries are matched by the first value of each StringPair, and the overlay click listeners
 * in this package read actionOverlayListener directly.
 */
package com.talmera.android.client.common.adapters;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.common.listener.OnItemClickListener;
import com.talmera.android.client.common.model.CompanionViewHolder;
import com.talmera.android.client.common.model.ImageViewHolder;
import com.talmera.android.client.common.model.StringPair;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.mymusic.views.FilterMode;
import com.talmera.android.client.player.PlayerBinder;
import com.talmera.android.client.player.contexts.AlbumLoader;
import com.talmera.android.client.player.contexts.LibraryAlbumLoader;
import com.talmera.android.client.player.views.BeatsPlayerView;
import com.talmera.androidsdk.SortOrder;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.contentprovider.offline.images.ImageSize;
import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.model.DaisyTypeWithId;
import com.talmera.androidsdk.toolbox.core.album.AlbumApi;
import com.talmera.androidsdk.toolbox.core.requestparams.FilterableRequestParams;
import com.talmera.androidsdk.toolbox.core.requestparams.StreamableStatus;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public abstract class BaseAlbumAdapter<T> extends AppendingAdapter<T> {
    static final String TAG = BaseAlbumAdapter.class.getCanonicalName();
    /**
     * When true, playAlbum ignores clicks, and setting it true also starts a fresh selection list.
     */
    protected boolean editMode;
    /**
     * Null until edit mode is first entered; entries are matched by their first value, the item
     * id.
     */
    protected List<StringPair> selectedItems;
    protected Drawable explicitDrawable;
    /**
     * Read directly by ActionOverlayItemClickListener and CompanionActionOverlayClickListener;
     * while it is null, overlay clicks are only logged.
     */
    protected OnItemClickListener actionOverlayListener;
    private Interpolator interpolator;
    private AlbumApi dataService;
    protected LayoutInflater inflater3;
    protected DaisySpiceManager itemLoader;
    /**
     * Height in pixels of one companion row; the expanded height of a companion section is this
     * times the number of companions.
     */
    protected int playerBarHeight;
    /**
     * Width -1 is MATCH_PARENT, so every row added by addAlbumRow fills the width and gets a fixed
     * height of playerBarHeight.
     */
    private ViewGroup.LayoutParams rowLayoutParams;
    private final boolean showCompanion;
    private String yearTracksFormat;
    /**
     * Starts as SHOW_ALL and must not be set to null, or isAvailableOfflineMode throws
     * NullPointerException.
     */
    private FilterMode displayMode;
    /**
     * Null until set; getSortOrder fills in DATE_ADDED on first read.
     */
    private SortOrder sortOrder;
    /**
     * One shared instance serves every companion bar, because it finds the row's holder from the
     * clicked view instead of storing it.
     */
    private View.OnClickListener rowClickListener;

    // Accessors for the private collapse/expand animations, used by CompanionRowClickListener.
    static void access$2200(BaseAlbumAdapter adapter, CompanionViewHolder holder) {
        adapter.hideCompanionAlbums(holder);
    }

    static void access$2300(BaseAlbumAdapter adapter, CompanionViewHolder holder) {
        adapter.showCompanionAlbums(holder);
    }

    /**
     * List-backed variant; both constructors set the same defaults and then run initialize with
     * the given spice manager, which later runs the companion requests.
     */
    public BaseAlbumAdapter(Context context, int resource, List<T> items, DaisySpiceManager spiceManager) {
        super(context, resource, items);
        this.showCompanion = false;
        this.displayMode = FilterMode.SHOW_ALL;
        this.rowClickListener = new CompanionRowClickListener(this);
        this.initialize(context, spiceManager);
    }

    public BaseAlbumAdapter(Context context, Cursor cursor, boolean autoRequery, DaisySpiceManager spiceManager) {
        super(context, cursor, autoRequery);
        this.showCompanion = false;
        this.displayMode = FilterMode.SHOW_ALL;
        this.rowClickListener = new CompanionRowClickListener(this);
        this.initialize(context, spiceManager);
    }

    /**
     * Loads resources once per adapter so that binding rows does not repeat the lookups;
     * dataService comes from the global API registry and is used only for companion fetches.
     */
    private void initialize(Context context, DaisySpiceManager spiceManager) {
        Resources resources = context.getResources();
        this.explicitDrawable = resources.getDrawable(R.drawable.u_explicit);
        this.yearTracksFormat = resources.getString(R.string.album_year_tracks);
        this.interpolator = new LinearInterpolator();
        this.playerBarHeight = (int) context.getResources().getDimension(R.dimen.player_bar_height);
        this.dataService = (AlbumApi) ApiRegistryProvider.getRegistry().getApi(AlbumApi.class);
        this.inflater3 = LayoutInflater.from(context);
        this.rowLayoutParams = new ViewGroup.LayoutParams(-1, this.playerBarHeight);
        this.itemLoader = spiceManager;
    }

    @Override
    public <E extends ImageViewHolder> E createViewHolder(View view, int position) {
        return null;
    }

    @Override
    public ImageSize getDataSource() {
        return null;
    }

    @Override
    public String getImageUrl(int position) {
        return null;
    }

    @Override
    public int getLayoutResource(int position) {
        return 0;
    }

    /**
     * Entering edit mode always replaces the selection with an empty list, while leaving it keeps
     * the old list; a redraw is requested in both cases.
     */
    public void setEditMode(boolean editMode) {
        AppLog.log(false, TAG, "reflectEditMode: " + editMode);
        this.editMode = editMode;
        this.notifyDataSetChanged();
        if (editMode) {
            this.selectedItems = new ArrayList();
        }

    }

    public List<StringPair> getSelectedItems() {
        return this.selectedItems;
    }

    /**
     * Linear scan that returns true at the first pair whose first value equals id; a null or empty
     * selection gives false.
     */
    public boolean isSelectedId(String id) {
        if (this.selectedItems != null && !this.selectedItems.isEmpty()) {
            Iterator iterator = this.selectedItems.iterator();

            StringPair item;
            do {
                if (!iterator.hasNext()) {
                    return false;
                }

                item = (StringPair) iterator.next();
            } while (!item.getFirst().equals(id));

            return true;
        } else {
            return false;
        }
    }

    /**
     * Removes only the first matching pair, so a duplicated id leaves later copies in place;
     * nothing happens when the selection is null or empty.
     */
    public void removeSelectedId(String id) {
        if (this.selectedItems != null && !this.selectedItems.isEmpty()) {
            ListIterator iterator = this.selectedItems.listIterator();

            while (iterator.hasNext()) {
                StringPair item = (StringPair) iterator.next();
                if (item.getFirst().equals(id)) {
                    iterator.remove();
                    break;
                }
            }
        }

    }

    public void setMode(SortOrder sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * A null order is replaced by DATE_ADDED and stored, so this never returns null and
     * getSortName can call through without a check.
     */
    public SortOrder getSortOrder() {
        if (this.sortOrder == null) {
            this.setMode(SortOrder.DATE_ADDED);
        }

        return this.sortOrder;
    }

    public String getSortName() {
        return this.getSortOrder().getOrderBy();
    }

    public void setDisplayMode(FilterMode displayMode) {
        this.displayMode = displayMode;
    }

    public boolean isAvailableOfflineMode() {
        return this.displayMode.equals(FilterMode.AVAILABLE_OFFLINE);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * The track label is formatted once with the songs plural and cached on the album, so later
     * binds reuse it. The second line shows the year and the count through album_year_tracks,
     * unless the year is null or the literal string "null", in which case only the count is shown.
     * Non-streamable albums get a dimmed play button with no click listener and faded overlays,
     * and selectListener goes on the select button either way.
     */
    protected void bindAlbumRow(AlbumViewHolder holder, final Album album, View.OnClickListener selectListener) {
        TextView titleView = holder.title2;
        TextView artistView = holder.artist;
        BeatsPlayerView playerView = holder.playButton;
        titleView.setText(album.getTitle());
        // The explicit badge is placed in the right slot; passing null there clears a badge left
        // over from a recycled row.
        titleView.setCompoundDrawablesWithIntrinsicBounds((Drawable) null, (Drawable) null, album.isParentalAdvisory() ? this.explicitDrawable : null, (Drawable) null);
        if (album.getFormattedTotalTracks() == null) {
            album.setFormattedTotalTracks(formatQuantityString(this.getContext(), album.getTotalTracks(), R.plurals.songs));
        }

        String releaseYear = album.getReleaseYear();
        if (releaseYear != null && !releaseYear.equals("null")) {
            artistView.setText(String.format(this.yearTracksFormat, album.getReleaseYear(), album.getFormattedTotalTracks()));
        } else {
            artistView.setText(album.getFormattedTotalTracks());
        }

        // reset clears any state from an album the recycled view showed before, and the reference
        // id ties the button to this album.
        playerView.reset();
        playerView.setReferenceTrackIds(album.getId());
        playerView.hideBackground();
        if (album.isStreamable()) {
            playerView.setAlpha(1.0F);
            playerView.getPlayButton().setOnClickListener(new AlbumPlayClickListener(this, album));
            holder.selectionOverlay.setAlpha(1.0F);
            holder.downloadStatus.setAlpha(1.0F);
        } else {
            playerView.setAlpha(0.5F);
            playerView.getPlayButton().setOnClickListener((View.OnClickListener) null);
            holder.selectionOverlay.setAlpha(0.2F);
            holder.downloadStatus.setAlpha(0.5F);
        }

        holder.selectButton.setOnClickListener(selectListener);
        // An essential album shows the ribbon; all others use GONE, so the ribbon takes no space.
        holder.ribbon.setVisibility(album.getIsEssential()?View.VISIBLE:View.GONE);
    }

    /**
     * Ignored in edit mode, for non-streamable albums, or when there is no player binder. If the
     * player already holds this album's track group, the click toggles play and pause. Otherwise
     * the player switches to a new loader, built from the whole album for library albums and from
     * the id alone for the rest.
     */
    public void playAlbum(Album album) {
        if (album.isStreamable() && !this.editMode) {
            PlayerBinder player = BeatsApplication.getInstance().getPlayerBinder();
            if (player != null) {
                if (player.getTrackGroup() != null && album.getId().equals(player.getTrackGroup().getId())) {
                    player.playPause();
                } else {
                    player.switchController(album.getType().equals(DaisyTypeWithId.MY_MUSIC_ALBUM)?new LibraryAlbumLoader(album):new AlbumLoader(album.getId()), true);
                }
            }
        }

    }

    /**
     * Label for the companion bar, taken from the discography_other_editions plurals for count.
     */
    protected String getEditionsLabel(Context context, int count) {
        return formatQuantityString(context, count, R.plurals.discography_other_editions);
    }

    /**
     * holder.position serves as both the expanded height and a set-up marker: 0 means the section
     * is not built yet, so later binds of the same holder leave an existing section untouched.
     * With playerBarHeight 60 and 3 companions, the stored height is 180. A count of 0 or less
     * hides the bar, the contents and the indicator.
     */
    protected void updateCompanionRow(Album album, int companionCount, CompanionViewHolder holder) {
        if (companionCount > 0) {
            if (holder.position == 0) {
                holder.position = this.playerBarHeight * companionCount;
                // 0 is View.VISIBLE.
                holder.bar.setVisibility(0);
                holder.bar.setOnClickListener(this.rowClickListener);
                if (holder.indicator != null) {
                    holder.indicator.setVisibility(0);
                }

                String label = this.getEditionsLabel(holder.bar.getContext(), companionCount);
                holder.expandButton.setText(label);
                holder.contents.setVisibility(0);
                holder.contents.removeAllViews();

                // Adds one empty row per companion, which CompanionAlbumsCallback later binds, so
                // this count caps how many companions can appear.
                for (int i = 0; i < companionCount; ++i) {
                    this.addAlbumRow(holder.contents, album);
                }

                ViewGroup.LayoutParams layoutParams = holder.contents.getLayoutParams();
                // The section starts collapsed at height 0 with the collapse button invisible;
                // CompanionRowClickListener reads these two alphas to decide whether a click opens
                // or closes it.
                layoutParams.height = 0;
                holder.contents.setLayoutParams(layoutParams);
                holder.collapseButton.setAlpha(0.0F);
                holder.expandButton.setAlpha(1.0F);
            }
        } else {
            holder.contents.setVisibility(View.GONE);
            holder.bar.setVisibility(View.GONE);
            if (holder.indicator != null) {
                holder.indicator.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Rows are added hidden and tagged with their AlbumViewHolder, and CompanionAlbumsCallback
     * checks that tag to decide whether it can bind an album into the row. The click listener set
     * here is replaced when the row is bound.
     */
    protected void addAlbumRow(ViewGroup parentContainerView, Album albumItem) {
        View row = this.inflater3.inflate(R.layout.listview_row_album, parentContainerView, false);
        row.setOnClickListener(new AlbumDetailClickListener(this, albumItem));
        row.setBackgroundResource(R.color.music_companion_albums_background);
        parentContainerView.addView(row, this.rowLayoutParams);
        row.setVisibility(View.INVISIBLE);
        AlbumViewHolder holder = AlbumListAdapter.buildViewHolder(row);
        row.setTag(holder);
    }

    /**
     * Returns the tag of the nearest ancestor with the given id, cast to CompanionViewHolder, or
     * null when there is no such ancestor; a tag of any other type makes the cast fail.
     */
    final CompanionViewHolder findHolderForView(View view, int id) {
        View parent = this.findParentWithId(view, id);
        return parent != null ? (CompanionViewHolder) parent.getTag() : null;
    }

    /**
     * Walks up the parent chain, skipping the starting view itself, and returns null at the top of
     * the hierarchy or at the first parent that is not a ViewGroup.
     */
    private View findParentWithId(View view, int id) {
        boolean done = false;
        View current = view;

        while (!done) {
            ViewParent parent = current.getParent();
            if (parent == null) {
                return null;
            }

            if (!(parent instanceof ViewGroup)) {
                return null;
            }

            View parentView = (View) parent;
            if (parentView.getId() == id) {
                return parentView;
            }

            current = parentView;
        }

        return null;
    }

    /**
     * Opens a companion section. The rows are hidden and the loader shown until data arrives. Over
     * 250 ms the expand button fades out, the collapse button fades in, and the contents grow from
     * 0 to holder.position, for example from 0 to 180 px. Meanwhile the companions of holder.title
     * are requested with all three streamable statuses included.
     */
    private void showCompanionAlbums(CompanionViewHolder holder) {
        for (int i = 0; i < holder.contents.getChildCount(); ++i) {
            View child = holder.contents.getChildAt(i);
            child.setVisibility(View.INVISIBLE);
        }

        holder.loader.show();
        LinearLayout contents = holder.contents;
        // With a single value, the animator starts from the button's current alpha.
        float[] collapseAlpha = new float[]{1.0F};
        ObjectAnimator collapseAnimator = ObjectAnimator.ofFloat(holder.collapseButton, "alpha", collapseAlpha);
        float[] expandAlpha = new float[]{0.0F};
        ObjectAnimator expandAnimator = ObjectAnimator.ofFloat(holder.expandButton, "alpha", expandAlpha);
        // The evaluator writes each interpolated height into the layout params of the contents.
        HeightEvaluator evaluator = new HeightEvaluator(this, contents);
        Integer startHeight = Integer.valueOf(0);
        Integer endHeight = Integer.valueOf(holder.position);
        ValueAnimator heightAnimator = ValueAnimator.ofObject(evaluator, startHeight, endHeight);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(expandAnimator, collapseAnimator, heightAnimator);
        animatorSet.setDuration(250L);
        animatorSet.setInterpolator(this.interpolator);
        animatorSet.start();
        CompanionAlbumsCallback callback = new CompanionAlbumsCallback(this, holder, contents);
        FilterableRequestParams params = new FilterableRequestParams(holder.title);
        params.addFilter(StreamableStatus.NEVER_STREAMABLE, true);
        params.addFilter(StreamableStatus.FUTURE_STREAMABLE, true);
        params.addFilter(StreamableStatus.STREAMABLE, true);
        // Runs on the adapter's spice manager; the response goes to CompanionAlbumsCallback, which
        // first checks that the row was not recycled in the meantime.
        this.dataService.fetchAlbumCompanions(params, callback, holder.title).execute(this.itemLoader);
    }

    /**
     * Hook for companion rows that have no AlbumViewHolder tag; it receives the full album list
     * and the next unused index, and does nothing here.
     */
    protected void onCompanionBound(View row, List<Album> albumItems, int position) {
    }

    /**
     * Reverse of showCompanionAlbums over the same 250 ms: the contents shrink from
     * holder.position to 0, and a layout pass is requested on each frame. The animation starts
     * from the stored height rather than the current one, because a loaded section is left at
     * WRAP_CONTENT.
     */
    private void hideCompanionAlbums(CompanionViewHolder holder) {
        float[] collapseAlpha = new float[]{0.0F};
        ObjectAnimator collapseAnimator = ObjectAnimator.ofFloat(holder.collapseButton, "alpha", collapseAlpha);
        float[] expandAlpha = new float[]{1.0F};
        ObjectAnimator expandAnimator = ObjectAnimator.ofFloat(holder.expandButton, "alpha", expandAlpha);
        HeightEvaluator evaluator = new HeightEvaluator(this, holder.contents);
        Integer startHeight = Integer.valueOf(holder.position);
        Integer endHeight = Integer.valueOf(0);
        ValueAnimator heightAnimator = ValueAnimator.ofObject(evaluator, startHeight, endHeight);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(collapseAnimator, expandAnimator, heightAnimator);
        animatorSet.setDuration(250L);
        animatorSet.setInterpolator(this.interpolator);
        heightAnimator.addUpdateListener(new LayoutRequestListener(this, holder));
        animatorSet.start();
    }

    public void setActionOverlayListener(OnItemClickListener listener) {
        this.actionOverlayListener = listener;
    }
}
