/*
 * Options-menu row showing one label that switches, with a slide-in animation, between an add
 * state and a remove state. Callers supply the music object, whose id and type are cached for the
 * type checks, plus the activity, request manager, event callback and library flag, which this
 * class only stores. The public state field guards each switch, so asking for the current state
 * again does not replay the animation. Refresh, reset, prepare, show and hide hooks have empty
 * bodies here, and a subclass can override them.
 */
package com.talmera.android.client.common.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.talmera.android.client.R;
import com.talmera.androidsdk.model.DaisyObjectWithId;
import com.talmera.androidsdk.model.DaisyTypeWithId;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;

public class OptionsMenuAddRow extends RelativeLayout {
    protected ContentStateCallback addRowEventListener;
    protected Activity parentActivity;
    protected String musicObjectId;
    protected DaisyObjectWithId musicObject;
    protected DaisyTypeWithId musicObjectType;
    protected boolean parentFragmentIsMyLibrary = false;
    protected DaisySpiceManager fragmentApiManager;
    /**
     * Starts as DEFAULT, so the first call to any show method always runs.
     */
    public OptionsMenuAction state = OptionsMenuAction.DEFAULT;
    protected boolean added;
    protected boolean selected;
    private CustomizableTextView labelView;
    private View container;
    private View separatorView;

    public OptionsMenuAddRow(final Context context) {
        this(context, null);
    }

    public OptionsMenuAddRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public void setParentActivity(Activity parent) {
        parentActivity = parent;
    }

    /**
     * Caches id and type; isTrackType and isCollectionType switch on the cached type and throw
     * NullPointerException if this has not been called.
     */
    public void setMusicObject(DaisyObjectWithId musicObject) {
        this.musicObject = musicObject;
        musicObjectId = musicObject.getId();
        musicObjectType = musicObject.getType();
    }

    public void setFragmentApiManager(DaisySpiceManager fragmentApiManager) {
        this.fragmentApiManager = fragmentApiManager;
    }

    protected void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with attachToRoot true returns the root, so container is this row and the
        // click listener covers the whole row.
        container = inflater.inflate(R.layout.view_options_menu_add_row, this, true);
        container.setOnClickListener(new OptionsMenuAddRowClickListener(this));

        labelView = (CustomizableTextView) findViewById(R.id.options_menu_add_textview);
        separatorView = findViewById(R.id.separator);
    }

    /**
     * Empty here; a subclass can override it.
     */
    protected void refresh() {}

    /**
     * Only the dark style is applied; passing false leaves the current colours unchanged.
     */
    public void setIsColorDarkStyle(boolean darkColor) {
        if (darkColor) {
            container.setBackgroundColor(getResources().getColor(R.color.music_object_container_background));
            labelView.setTextColor(Color.WHITE);
            container.invalidate();
            separatorView.setBackgroundColor(getResources().getColor(R.color.love_hate_separators));
        }

    }

    public void setLabelText(String text) {
        labelView.setText(text);
    }

    /**
     * The label is set before the animation starts; a remove-type label also gets the undo icon on
     * the right, while other labels keep whatever compound drawable is already set.
     */
    public void showAddState(int labelStringId) {
        if (state != OptionsMenuAction.ADD) {
            state = OptionsMenuAction.ADD;
            Animation slideInFromRight = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_the_right);

            setLabelText(getResources().getString(labelStringId));

            if (isRemoveLabel(labelStringId)) {
                labelView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.action_undoaddtomymusic, 0);
            }

            labelView.startAnimation(slideInFromRight);
        }
    }

    /**
     * Same steps as showAddState, taking the string resource id under another name.
     */
    public void showAddStateFromResource(int resourceId) {
        if (state != OptionsMenuAction.ADD) {
            state = OptionsMenuAction.ADD;
            Animation slideInFromRight = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_the_right);

            setLabelText(getResources().getString(resourceId));

            if (isRemoveLabel(resourceId)) {
                labelView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.action_undoaddtomymusic, 0);
            }

            labelView.startAnimation(slideInFromRight);
        }
    }

    /**
     * Clears all compound drawables, then starts the animation before changing the text.
     */
    public void showRemoveState(int labelStringId) {
        if (state != OptionsMenuAction.REMOVE) {
            state = OptionsMenuAction.REMOVE;
            Animation slideInFromRight = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_the_right);

            labelView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            labelView.startAnimation(slideInFromRight);
            setLabelText(getResources().getString(labelStringId));
        }
    }

    /**
     * Only these three string ids count as remove labels.
     */
    private boolean isRemoveLabel(int labelStringId) {
        return labelStringId == R.string.remove_from_my_library ||
            labelStringId == R.string.unsubscribe_from_playlist ||
            labelStringId == R.string.delete_playlist;
    }

    /**
     * The base row has no status string and returns 0.
     */
    protected int getSuccessfulStatusObjectString() {
        return 0;
    }

    public void reset() {}

    protected void onPrepare() {}

    public void onShow() {}

    protected void onHide() {}

    public void setParentFragmentIsMyLibrary(boolean my_library) {
        parentFragmentIsMyLibrary = my_library;
    }

    public void setAddRowEventListener(ContentStateCallback listener) {
        addRowEventListener = listener;
    }

    /**
     * added is never assigned in this class, so it stays false unless a subclass sets it.
     */
    public boolean isAdded() {
        return added;
    }

    protected boolean isTrackType() {
        switch (musicObjectType) {
            case TRACK:
            case MY_MUSIC_TRACK:
                return true;
            default:
                return false;
        }
    }

    /**
     * Albums and playlists, both the plain and the library variants, count as collections; every
     * other type does not.
     */
    protected boolean isCollectionType() {
        switch (musicObjectType) {
            case ALBUM:
            case MY_MUSIC_ALBUM:
            case PLAYLIST:
            case MY_MUSIC_PLAYLIST:
                return true;
            default:
                return false;
        }
    }
}
