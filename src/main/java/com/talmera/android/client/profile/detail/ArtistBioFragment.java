/*
 * Shows an artist's biography page. onCreateView reads the artist id, name, optional promotion and
 * optional similar-artists list from the fragment arguments, binds the views, then requests the
 * artist through the ArtistApi service with an ArtistBioListener that holds this fragment. The
 * promotion block and the similar-artists grid are made visible only when their argument data is
 * present. Clicks go to separate listener objects built with this fragment. The package-visible
 * helpers isContentAvailable, updateBioPadding and computeLeftoverHeight size the bio text against
 * the space the other blocks use.
 */
package com.talmera.android.client.profile.detail;

import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.common.fragments.BaseFragment;
import com.talmera.android.client.common.model.ImageLoaderHelper;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.util.ViewUtils;
import com.talmera.android.client.common.views.ProfileImageSize;
import com.talmera.android.client.profile.favourites.ArtistGridAdapter;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.model.Artist;
import com.talmera.androidsdk.model.ArtistPromotions;
import com.talmera.androidsdk.toolbox.core.artist.ArtistApi;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;

import java.util.List;

public class ArtistBioFragment extends BaseFragment {
    final static String TAG = ArtistBioFragment.class.getSimpleName();

    /**
     * Both keys are prefixed with the canonical class name so they don't clash with other entries
     * in the same arguments Bundle.
     */
    public static final String KEY_ARTIST_PROMOTIONS = ArtistBioFragment.class.getCanonicalName() + ".KEY_ARTIST_PROMOTIONS";
    public static final String KEY_SIMILAR_ARTISTS = ArtistBioFragment.class.getCanonicalName() + ".KEY_SIMILAR_ARTISTS";

    protected ArtistApi service;
    /**
     * Field initializers run at construction, so this listener exists before onCreateView attaches
     * it to the grid.
     */
    AdapterView.OnItemClickListener itemClickListener = new ArtistItemClickListener(ArtistBioFragment.this);

    private String artistId;
    private String artistName;
    TextView bioText;
    Button moreButton;
    private GridView favouritesGrid;
    private TextView gridTitle;

    /*promotions*/
    ArtistPromotions promotions;
    List<Artist> similarArtists;
    private View similarArtistsSeparator;
    private ScrollView scrollView;

    String label;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        AppLog.log(false, TAG, "onCreateView");

        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_artistuser_biopage, container, false);

        // getArguments() must be non-null here; a fragment created without arguments fails on this
        // line.
        artistId = getArguments().getString(BaseUserProfileFragment.pageIdKey);
        artistName = getArguments().getString(BaseUserProfileFragment.pageTitleKey);

        // promotions and similarArtists must be read before initViews, because initViews decides
        // from them whether to build the promo and grid sections.
        if (getArguments().containsKey(KEY_ARTIST_PROMOTIONS)) {
            promotions = getArguments().getParcelable(KEY_ARTIST_PROMOTIONS);
        }

        if (getArguments().containsKey(KEY_SIMILAR_ARTISTS)) {
            similarArtists = getArguments().getParcelableArrayList(KEY_SIMILAR_ARTISTS);
        }

        // initViews must run before setupListeners, which dereferences moreButton and
        // favouritesGrid that are assigned there.
        initViews(view);

        // The service has to be fetched before loadArtist, which calls it directly.
        service = ApiRegistryProvider.getRegistry().getService(ArtistApi.class);

        setupListeners();

        loadArtist();

        hideChrome();

        // A null or empty artistName falls back to the generic artist title string.
        setActivityTitle(TextUtils.isEmpty(artistName) ? getString(R.string.artist_title) : artistName);

        return view;
    }

    private void setupListeners() {
        moreButton.setOnClickListener(moreClickListener);
        favouritesGrid.setOnItemClickListener(itemClickListener);
    }

    private void initViews(View view) {
        AppLog.log(false, TAG, "initLayout");

        bioText = (TextView) view.findViewById(R.id.artist_long_bio);
        gridTitle = (TextView) view.findViewById(R.id.grid_title);
        similarArtistsSeparator = view.findViewById(R.id.from_the_similar_artists_seperator);
        favouritesGrid = (GridView) view.findViewById(R.id.favourites_grid);
        moreButton = (Button) view.findViewById(R.id.artist_profile_more_button);
        scrollView = (ScrollView) view.findViewById(R.id.fragment_artistuser_biopage_scrollview);

        if (promotions != null) {
            setupPromo(view);
        }

        // An empty list is treated the same as an absent one, so the grid is never shown with zero
        // items.
        if (similarArtists != null
                && !similarArtists.isEmpty()) {
            setupSimilarArtists();
        }
    }

    /**
     * The image and both texts share one promoClickListener, so a tap on any of them acts the
     * same; missing views are skipped by the null checks in bindClickListener and showView.
     */
    private void setupPromo(View view) {
        AppLog.log(false, TAG, "setupPromoUI");

        ImageView promoImage = (ImageView) view.findViewById(R.id.image_promoitem);
        TextView promo_maintext = (TextView) view.findViewById(R.id.promo_maintext);
        TextView promo_subtext = (TextView) view.findViewById(R.id.promo_subtext);
        View promoSeparator = view.findViewById(R.id.from_the_artist_seperator);

        bindClickListener(promoImage);
        bindClickListener(promo_maintext);
        bindClickListener(promo_subtext);

        showView(promoSeparator);
        showView(view.findViewById(R.id.from_the_artist_title));
        showView(view.findViewById(R.id.from_the_artist_include));

        // fully transparent white backgrounds
        if (Build.VERSION.SDK_INT < 16) {
            ((RelativeLayout) view.findViewById(R.id.text_layout)).setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));
            promo_maintext.setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));
            promo_subtext.setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));
        } else {
            ((RelativeLayout) view.findViewById(R.id.text_layout)).setBackground(new ColorDrawable(0x00FFFFFF));
            promo_maintext.setBackground(new ColorDrawable(0x00FFFFFF));
            promo_subtext.setBackground(new ColorDrawable(0x00FFFFFF));
        }

        ImageLoaderHelper.loadImage(getActivity(), promoImage, promotions.getThumbUrl(), null, Integer.valueOf(R.drawable.u_placeholder_container_m));

        promo_maintext.setText(promotions.getTitle());
        // The description is parsed as HTML, so its markup renders as styled text rather than
        // literal tags.
        promo_subtext.setText(Html.fromHtml(promotions.getDescription()));
    }

    private void setupSimilarArtists() {
        AppLog.log(false, TAG, "setupSimilarArtists");

        similarArtistsSeparator.setVisibility(View.VISIBLE);
        gridTitle.setVisibility(View.VISIBLE);
        favouritesGrid.setVisibility(View.VISIBLE);

        final FragmentActivity activity = getActivity();
        if (activity != null) {
            // When the fragment has no activity, the grid is still made visible but gets no
            // adapter and stays empty.
            ArtistGridAdapter adapter = new ArtistGridAdapter(activity, R.layout.fragment_artistuser_biopage, R.id.artist_long_bio, similarArtists);

            favouritesGrid.setAdapter(adapter);
            // The scroll position is reset to the top after the adapter is set.
            scrollView.scrollTo(0, 0);
            favouritesGrid.invalidate();
        }
    }

    private void bindClickListener(View view) {
        if (view != null) {
            view.setOnClickListener(promoClickListener);
        }
    }

    private void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both listeners are assigned at construction, before onCreateView, so setupListeners and
     * setupPromo never see them as null.
     */
    private View.OnClickListener moreClickListener = new AboutToggleClickListener(this);
    private View.OnClickListener promoClickListener = new WebsiteClickListener(this);

    /**
     * True only in portrait and only when there is a promotion or a non-empty similar-artists
     * list.
     */
    final boolean isContentAvailable() {
        return  !ViewUtils.isLandscape()
                && ( promotions != null
                     || (similarArtists != null && !similarArtists.isEmpty()) );
    }

    /**
     * Resets the bio to full width and wrapped height and adds a 22dp bottom padding converted to
     * pixels. For example, at density 2.0 this gives round(44.0) = 44 px.
     */
    final void updateBioPadding() {
        if (bioText != null) {
            bioText.invalidate();
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bioText.setLayoutParams(layoutParams);

            int sizePaddingBottomFullLayout = Math.round(ImageLoaderHelper.getDensity() * 22);
            bioText.setPadding(0, 0, 0, sizePaddingBottomFullLayout);
        }
    }

    private void loadArtist() {
        ArtistBioListener artistBioListener = new ArtistBioListener(this);

        // The same artistId is passed for both id parameters. The request is tied to
        // lifecycleHelper, and its result arrives in ArtistBioListener.
        service.requestArtist(artistBioListener, artistId, artistId).execute(lifecycleHelper);
    }

    /**
     * Subtracts the action bar, the optional label, the two-line about title and one content block
     * from the screen height. The promo block is used when a promotion exists, otherwise the
     * similar-artists block. For example, with screen 1920, action bar 168, active account (label
     * 0), title size 60 (about 120) and a promo with margin dimension 24 (48) and image 200, the
     * promo block is 60+48+200 = 308, giving 1920-(308+120+168) = 1324. The activity must be an
     * AppCompatActivity with a support action bar, or this throws.
     */
    final int computeLeftoverHeight() {
        float density = ImageLoaderHelper.getDensity();

        // getDimension already returns pixels, so the value is used as it is.
        int textSize_Dimen = (int) getResources().getDimension(R.dimen.artist_bio_title);
        int screenHeight = getScreenHeight();
        int actionBarHeight = ((AppCompatActivity) getActivity()).getSupportActionBar().getHeight();
        // The 13sp label height is counted only when no account is active, converted to pixels
        // with the current display metrics.
        int height_label = PreferencesStore.isAccountActive() ? 0 : (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics());

        float height_about              = 2 * textSize_Dimen;

        float height_promo_title        = textSize_Dimen;
        float height_promo_margin       = 2 * getResources().getDimension(R.dimen.artist_bio_title_margin);
        float height_promo_image        = getResources().getDimension(R.dimen.list_view_music_object_height);

        float height_similar_margin     = 4 * getResources().getDimension(R.dimen.artist_grid_spacing);
        float height_similar_image      = ProfileImageSize.CIRCLE_PROFILE_MED.size * density;
        float height_similar_title      = textSize_Dimen;
        float height_similar_about      = 2 * textSize_Dimen;

        float height_promotions         = 0;
        float height_similar_artist     = 0;
        float height_artist_promo       = 0;

        if (promotions != null)      height_artist_promo = height_promo_title + height_promo_margin + height_promo_image;
        // This block is counted for any non-null list, including an empty one.
        if (similarArtists != null)  height_similar_artist = height_similar_about + (height_similar_margin + height_similar_image+ height_similar_title);
        //use the promo height when there is a promo, else the similar artists height
        if (height_artist_promo > 0) height_promotions = height_artist_promo;
        else                         height_promotions = height_similar_artist;

        // The result can be negative when the blocks add up to more than the screen height.
        int size = Math.round(screenHeight - (height_promotions + height_about + actionBarHeight + height_label));

        AppLog.log(false,TAG, "*** screenHeight: "+screenHeight);
        AppLog.log(false, TAG, "*** height_actionbar: " + actionBarHeight);
        AppLog.log(false, TAG, "*** height_label: " + height_label);

        AppLog.log(false, TAG, "*** height_about: " + height_about);

        AppLog.log(false, TAG, "*** height_promotions: " + height_promotions);
        AppLog.log(false, TAG, "*** *** height_similar_artist: " + height_similar_artist);
        AppLog.log(false, TAG, "*** *** height_artist_promo: " + height_artist_promo);

        AppLog.log(false, TAG, "*** *** *** promo_title: " + height_promo_title);
        AppLog.log(false, TAG, "*** *** *** promo_margin: " + height_promo_margin);
        AppLog.log(false, TAG, "*** *** *** promo_image: " + height_promo_image);

        AppLog.log(false, TAG, "*** leftover size: " + size);

        return size;
    }

    /**
     * Returns the pixel height of the default display, as reported by Display.getSize.
     */
    private int getScreenHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();

        display.getSize(size);

        return size.y;
    }

}
