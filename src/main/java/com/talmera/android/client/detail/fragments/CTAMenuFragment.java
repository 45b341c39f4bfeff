/*
 * Shows a contextual menu that slides in over a dimmed background, with a more-options menu placed
 * below it, or centred in landscape. onCreate copies the sizing, position and music-object
 * arguments into fields, and onCreateView applies them, slides the menu in from the right edge and
 * wires the package's listener classes. Those listeners call back into showMenu, hideOptionsMenu,
 * toggleOptions and hideMenu. showMenu may lift the menu by a negative hiddenOffset when the
 * options would run off a phone screen, and resetPosition moves it back. Views exist only after
 * onCreateView, so those methods need it to have run first.
 */
package com.talmera.android.client.detail.fragments;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.talmera.android.client.R;
import com.talmera.android.client.common.fragments.BaseFragment;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.common.model.ImageLoaderHelper;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.util.ViewUtils;
import com.talmera.android.client.common.views.CTAMenu;
import com.talmera.android.client.common.views.CTAMoreOptionsMenu;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.ratings.RatingController;
import com.talmera.androidsdk.model.DaisyObjectWithId;
import com.talmera.androidsdk.model.TrackGroup;

/**
 * Main fragment class for the contextual CTA menu
 */
public class CTAMenuFragment extends BaseFragment {
    private static final String TAG = CTAMenuFragment.class.getCanonicalName();

    // View references
    private CTAMenu ctaMenu;
    private CTAMoreOptionsMenu moreOptionsMenu;
    private View background;
    /**
     * Looked up only when isTablet() holds in onCreateView, so it stays null otherwise;
     * hideOptionsMenu looks it up again before fading it.
     */
    private View optionsBackground;
    private View rootView;

    private String musicObjectId;
    private MenuPosition menuPosition;

    /**
     * Holds only the slide-out animator built by hideMenu; the entrance animator in onCreateView
     * is a local, so cancelAnimation never reaches it.
     */
    private ObjectAnimator animator;

    private boolean menuShown = true;
    private boolean parentIsMyLibrary = false;
    private boolean isFilterOffline = false;

    // amount the menu is translated by if the menu is opened too close to the bottom
    private int hiddenOffset;

    /**
     * Read by ShareClickListener; when it is a TrackGroup, it also gives the options menu a
     * container type and id.
     */
    DaisyObjectWithId musicObjectContainer;
    /**
     * Read by the love, hate and share listeners; its id is the target of every rating call.
     */
    DaisyObjectWithId musicObject;
    // UI measurements and positions
    private int horizontalPos;
    /**
     * Applied as the menu's layout height; read from the "string_key" argument, default 0.
     */
    private int menuHeight;
    /**
     * Read from the "vertical_pos" argument; setTopMargin only stores a new value, and it reaches
     * the layout params only in onCreateView.
     */
    private int topMargin;

    // Metadata
    private int screenWidth;

    String albumId;
    /**
     * Optional; every use is null-checked.
     */
    CTAMenuCallback callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        screenWidth = ImageLoaderHelper.getScreenWidth();

        // Retrieve parameters supplied to the fragment via arguments
        menuHeight = getArguments().getInt("string_key", 0);
        // Each read dereferences getArguments(), so the fragment must be created with an arguments
        // bundle; absent keys fall back to the defaults shown.
        topMargin = getArguments().getInt("vertical_pos", 0);
        horizontalPos = getArguments().getInt("horizontal_pos", 0);
        // A missing key falls back to BOTTOM, but a stored name that matches no constant makes
        // valueOf throw IllegalArgumentException.
        menuPosition = MenuPosition.valueOf(getArguments().getString("menu_position", MenuPosition.BOTTOM.name()));
        musicObject = getArguments().getParcelable("music_object");
        musicObjectContainer = getArguments().getParcelable("music_object_container");
        musicObjectId = getArguments().getString("music_object_id");
        parentIsMyLibrary = getArguments().getBoolean("is_object_my_library", false);
        isFilterOffline = getArguments().getBoolean("is_filter_offline", false);

        menuShown = true;
    }

    /**
     * Cancels the animator stored by hideMenu, if any; before the first hideMenu call it does
     * nothing.
     */
    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);


        AppLog.log(false, TAG, "onCreateView");

        rootView = inflater.inflate(R.layout.fragment_cta_menu, container, false);

        // Find the subviews
        background = rootView.findViewById(R.id.background);
        background.setOnClickListener(new BackgroundClickListener(this));

        if (isTablet()) {
            optionsBackground = rootView.findViewById(R.id.background_options_menu);
            optionsBackground.setOnClickListener(new OptionsBackgroundClickListener(this));
        }

        ctaMenu = (CTAMenu) rootView.findViewById(R.id.cta_menu);

        // Position menu according to supplied arguments
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ctaMenu.getLayoutParams();
        lp.height = menuHeight;
        lp.topMargin = topMargin;

        if (isTablet()) {
            lp.leftMargin = horizontalPos;
        }

        lp.topMargin = topMargin;

        ctaMenu.setLayoutParams(lp);

        // Animate the menu depending on current device orientation
        final ObjectAnimator animator = ObjectAnimator.ofFloat(ctaMenu, "x", ImageLoaderHelper.getScreenWidth(), isTablet() ? horizontalPos : 0);
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();

        final Animation alpha = new AlphaAnimation(0.0f, 1.0f);
        alpha.setDuration(200);
        alpha.setInterpolator(new AccelerateInterpolator());
        background.startAnimation(alpha);
        background.setVisibility(View.VISIBLE);

        if (!menuShown) {
            ctaMenu.setVisibility(View.INVISIBLE);
        }

        moreOptionsMenu = (CTAMoreOptionsMenu) rootView.findViewById(R.id.cta_moreoptions_menu);

        if (isTablet()) {
            // Apply horizontal margins to the options menu
            RelativeLayout.LayoutParams moreOptionsParams = (RelativeLayout.LayoutParams) moreOptionsMenu.getLayoutParams();
            int margin = (int) getResources().getDimension(R.dimen.cta_menu_margin);
            moreOptionsParams.setMargins(margin, 0, margin, 0);
            moreOptionsMenu.setLayoutParams(moreOptionsParams);
        }

        // Give the options menu a reference to its parent activity, the MO to perform
        // operations upon, and a flag to indicate whether its parent fragment is the My Library view
        moreOptionsMenu.setParentActivity(getActivity());
        moreOptionsMenu.setMusicObjectWithId(musicObject);
        moreOptionsMenu.setParentFragmentIsMyLibrary(parentIsMyLibrary);
        moreOptionsMenu.setIsFilterOffline(isFilterOffline);
        moreOptionsMenu.setOnHideEventListener(new HideEventListener(this));

        // Special-case handling for track group containers
        if ((musicObjectContainer instanceof TrackGroup)) {
            final TrackGroup trackGroup = (TrackGroup) musicObjectContainer;
            moreOptionsMenu.setContainerTypeFromTrackGroup(trackGroup);
            moreOptionsMenu.setContainerID(musicObjectContainer.getId());
        }

        moreOptionsMenu.populateRows(lifecycleHelper);
        ctaMenu.getAddButton().setOnClickListener(new AddButtonClickListener(this));

        // Configure the menu's Love and Hate buttons
        if (!AppPreferences.isOfflineMode()) {
            final CTAMenu menu = getCtaMenu();

            final RatingController ratingHelper = new RatingController(getActivity(), menu.getLoveButton(), menu.getHateButton());
            ratingHelper.loadRating(musicObject, lifecycleHelper);

            ctaMenu.getLoveButton().setOnClickListener(new LoveClickListener(this, ratingHelper));
            ctaMenu.getHateButton().setOnClickListener(new HateClickListener(this, ratingHelper));
        }

        // Set the click listener for the "Share" button
        getCtaMenu().getShareButton().setOnClickListener(new ShareClickListener(this));

        return rootView;
    }

    public CTAMenu getCtaMenu() {
        return ctaMenu;
    }

    @Override
    public void onResume() {
        super.onResume();

        // setTopMargin only stores the value, so the margin reaches the layout params only when
        // onCreateView runs again.
        setTopMargin(topMargin);
    }

    /**
     * With the options menu visible, only that menu closes; otherwise the whole menu slides out.
     */
    public void toggleOptions() {
        if (moreOptionsMenu.getVisibility() == View.VISIBLE) {
            hideOptionsMenu();
        } else {
            hideMenu();
        }
    }

    /**
     * Fades the background out over 150 ms and slides the menu from its resting x back past the
     * right edge in 200 ms, keeping the animator so cancelAnimation can stop it.
     */
    final void hideMenu() {
        final Animation remove = new AlphaAnimation(1.0f, 0.0f);
        remove.setDuration(150);
        background.startAnimation(remove);
        background.setVisibility(View.GONE);


        animator = ObjectAnimator.ofFloat(ctaMenu, "x", isTablet() ? horizontalPos : 0, ImageLoaderHelper.getScreenWidth());
        animator.setDuration(200);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new MenuHideAnimatorListener(this));
        animator.start();
    }

    /**
     * Shows the options menu, moving the menu up first if it would extend past the bottom of the screen.
     */
    final void showMenu() {
        // Screen y of the menu's top edge, the base of the overflow check.
        int[] l = new int[2];
        ctaMenu.getLocationOnScreen(l);
        int y = l[1];

        boolean visible = false;
        if (getActivity() instanceof MainBeatsActivity) {
            visible = ((MainBeatsActivity) getActivity()).isPlayerVisible();
        }

        final int screenHeight = ImageLoaderHelper.getScreenHeight();
        final int menuBottom = ctaMenu.getMeasuredHeight() + moreOptionsMenu.getViewHeight();
        // When MainBeatsActivity reports its player bar visible, that bar's height also counts as
        // space taken at the bottom.
        float dimension = visible ? getResources().getDimension(R.dimen.player_bar_height) : 0;
        final int totalBottom = menuBottom + y + (int) dimension;

        // if the menu bottom will be off screen, move the whole container up by the overlapping amount
        if (totalBottom > screenHeight && !isTablet()) {
            hiddenOffset = screenHeight - totalBottom;
            ObjectAnimator translate = ObjectAnimator.ofFloat(ctaMenu, "y", ctaMenu.getTop() - Math.abs(hiddenOffset));
            translate.setDuration(200);
            // This branch neither shows the options backdrop nor lays out the options menu;
            // layoutMoreOptions(true) is the variant that applies hiddenOffset as a top margin.
            translate.addListener(new MenuOffsetAnimatorListener(this));
            translate.start();

            // notify the callback of the offset
            if (callback != null) {
                callback.onOffsetChanged(hiddenOffset);
            }
        } else {
            if (isTablet()) {
                // Fade in the options background on tablets
                final Animation add = new AlphaAnimation(0.0f, 1.0f);
                add.setDuration(150);
                optionsBackground.startAnimation(add);
                optionsBackground.setVisibility(View.VISIBLE);
            }

            // With no overflow, the options menu is placed without any offset.
            layoutMoreOptions(false);
        }

        // onShown fires in both branches, before any lift animation has finished.
        if (callback != null) {
            callback.onShown();
        }
    }

    /**
     * Centres the options menu in landscape and otherwise puts it below the CTA menu. When
     * applyOffset is true, hiddenOffset becomes its top margin; that value is zero or negative, so
     * it pulls the options up by as much as the menu was lifted.
     */
    void layoutMoreOptions(boolean applyOffset) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) moreOptionsMenu.getLayoutParams();

        if (isTablet()) {
            // Center moreOptionsMenu in its parent
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, ctaMenu.getId());
        } else {
            lp.addRule(RelativeLayout.BELOW, ctaMenu.getId());

            if (applyOffset) {
                lp.setMargins(0, hiddenOffset, 0, 0);
            }
        }

        moreOptionsMenu.setLayoutParams(lp);
        moreOptionsMenu.setSlideDirection(menuPosition);
    }

    /**
     * The tablet layout is chosen only by landscape orientation, so rotating the device switches
     * layouts.
     */
    private boolean isTablet() {
        return ViewUtils.isLandscape();
    }

    /**
     * Animates y back to getTop() to clear the lift applied by showMenu; hiddenOffset itself keeps
     * its value.
     */
    public void resetPosition() {
        final ObjectAnimator translate2 = ObjectAnimator.ofFloat(ctaMenu, "y", ctaMenu.getTop());
        translate2.setDuration(180);
        translate2.setStartDelay(40);
        translate2.start();
    }

    /**
     * Hides the options only. In landscape it fades out the options backdrop; it then asks the
     * options menu to animate out and reports onHidden, while the CTA menu stays on screen.
     */
    final void hideOptionsMenu() {
        if (isTablet()) {
            // Configure removal of background and fade out
            final Animation remove = new AlphaAnimation(1.0f, 0.0f);
            remove.setDuration(150);
            optionsBackground = rootView.findViewById(R.id.background_options_menu);
            optionsBackground.startAnimation(remove);
            optionsBackground.setVisibility(View.GONE);
        }

        moreOptionsMenu.animateOut();
        if (callback != null) {
            callback.onHidden();
        }
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public void setCallback(CTAMenuCallback callback) {
        this.callback = callback;
    }


}
