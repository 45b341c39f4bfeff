/*
 * Builds a three-row overflow menu for one music object: an add row chosen by the object's type,
 * an 'add to playlist' row and a download row. The setters for the music object, container id and
 * type, library flag and offline filter only store values; populateRows reads them all, so they
 * must be called before it. populateRows inflates the layout, gives each row the same fragment API
 * manager and activity, and applies the light style. animateIn and animateOut then slide or fade
 * the inner root view, using slideDirection in portrait. At the end of animateOut, control passes
 * to HideAnimationListener, which receives this menu.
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
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talmera.android.client.R;
import com.talmera.android.client.common.util.ViewUtils;
import com.talmera.android.client.detail.fragments.MenuPosition;
import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.model.DaisyObjectWithId;
import com.talmera.androidsdk.model.DaisyTypeWithId;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.model.SentenceContainer;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.model.TrackGroup;
import com.talmera.androidsdk.toolbox.core.models.event.Event;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Overflow menu with an add row, an 'add to playlist' row and a download row for a music object.
 */
public class CTAMoreOptionsMenu extends LinearLayout {
    static final String className=CTAMoreOptionsMenu.class.getCanonicalName();

    /**
     * Values for setColorStyle; any value other than STYLE_DARK gets the light branch.
     */
    public static int STYLE_LIGHT = 0;
    public static int STYLE_DARK = 1;

    Activity parentActivity;
    private LinearLayout rootView;
    /* Either a PlaylistSubscribeMenuRow or an AddToMyLibraryRow depending on the music object type */
    OptionsMenuAddRow addRow;
    /* the music object the menu acts on */
    DaisyObjectWithId musicObject;
    /**
     * Cached from musicObject in setMusicObjectWithId; populateRows switches on it to pick the add
     * row class.
     */
    DaisyTypeWithId musicObjectType;
    /* This flag will only be true if the track/album is being viewed in the Library Fragment */
    boolean parentFragmentIsMyLibrary;


    /**
     * Second row, found in the inflated layout rather than built in code; its clicks go to
     * addToPlaylistClickListener.
     */
    private OptionsMenuAddRow addToPlaylistRow;

    /* This flag will only be true if the Library Fragment 'Offline' filter is checked */
    private boolean filterOffline;
    
    /**
     * Defaults to BOTTOM, which in portrait makes the menu slide in from one full height above its
     * resting place.
     */
    private MenuPosition slideDirection = MenuPosition.BOTTOM;
    
    //The ContainerID and ContainerType of the track represented by the overflow menu
    Event.ContainerType containerType = Event.ContainerType.CONTAINER_NONE;
    /**
     * Copied into the AddToMyLibraryRow only inside populateRows, so later changes do not reach a
     * row that already exists.
     */
    String containerId;
    OptionsMenuDownloadRow downloadRow;

    private FrameLayout firstRowWrapper;
    /**
     * Zero until populateRows sets it to 3, so getViewHeight returns 0 before the rows exist.
     */
    private int numberOfRows;
    private final boolean isCompact=false;
    /* Set when the album is only partly in My Music */
    private boolean partialAlbum;

    /**
     * Only this constructor stores the activity; the XML constructor leaves parentActivity null
     * until setParentActivity is called.
     */
    public CTAMoreOptionsMenu(Activity activity) {
        super(activity);
        this.parentActivity = activity;
    }

    public CTAMoreOptionsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * obj must be non-null because its type is read at once.
     */
    public void setMusicObjectWithId(DaisyObjectWithId obj) {
        musicObject = obj;
        musicObjectType = musicObject.getType();
    }

    public void setParentActivity(Activity activity) {
        this.parentActivity = activity;
    }

    public void populateRows(final DaisySpiceManager fragmentApi) {
    	this.setOrientation(VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Because attachToRoot is true, inflate returns this view rather than the layout's root,
        // so the next line looks up the inner root by id.
        rootView = (LinearLayout) inflater.inflate(R.layout.view_love_hate_bar_add_button_popup, this, true);
        rootView = (LinearLayout) rootView.findViewById(R.id.rootview);
        firstRowWrapper = (FrameLayout) rootView.findViewById(R.id.music_object_overflow_menu_first_row_wrapper);
        addToPlaylistRow = (OptionsMenuAddRow) rootView.findViewById(R.id.music_object_overflow_menu_second_row_wrapper);
        downloadRow = (OptionsMenuDownloadRow) rootView.findViewById(R.id.music_object_overflow_menu_third_row_wrapper);
        
        // Tracks and albums, including their My Music variants, get an AddToMyLibraryRow carrying
        // the container id and type; playlists get a PlaylistSubscribeMenuRow.
        switch (musicObjectType) {
	        case TRACK:
	        case MY_MUSIC_TRACK: 
	        case ALBUM:
	        case MY_MUSIC_ALBUM:
	        	  addRow = new AddToMyLibraryRow(getContext());
	              ((AddToMyLibraryRow) addRow).setContainerID(containerId);
	              ((AddToMyLibraryRow) addRow).setContainerType(containerType);
	              break;
	        case PLAYLIST:
	            case MY_MUSIC_PLAYLIST:
	            	addRow = new PlaylistSubscribeMenuRow(getContext());
	                break;
	        default:
	            break;
        }

        addRow.setMusicObject(musicObject);
        addRow.setParentFragmentIsMyLibrary(parentFragmentIsMyLibrary);
        addRow.setAddRowEventListener(addRowEventListener);
        addRow.setParentActivity(parentActivity);
        addRow.setFragmentApiManager(fragmentApi);
        // FILL_PARENT in both directions makes the add row cover its whole wrapper frame.
        firstRowWrapper.addView(addRow, new FrameLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        
        
        checkPartialAlbum();
        
        addToPlaylistRow.setLabelText(getResources().getString(R.string.add_to_playlist));
        addToPlaylistRow.setOnClickListener(addToPlaylistClickListener);
        
        downloadRow.setIsFilterOffline(filterOffline);
        downloadRow.setIsLibraryFragment(parentFragmentIsMyLibrary);
        downloadRow.setMusicObject(musicObject);
        downloadRow.setParentActivity(parentActivity);
        downloadRow.setFragmentApiManager(fragmentApi);
        downloadRow.setOnDownloadRowEventListener(new MoreOptionsDownloadListener(this));
        // Called after the download row's object, flags, activity, API manager and listener have
        // all been set.
        downloadRow.init();
        // Rows start light; a later setColorStyle(STYLE_DARK) call switches them.
        setColorStyle(STYLE_LIGHT);
        // Matches the three rows above, so getViewHeight is three player bar heights.
        numberOfRows = 3;
        
        addRow.reset();
    }

    public int getViewHeight() {
        // The cast binds before the multiply, so the dimension is truncated once and then scaled.
        // For example, a height of 48.5 px gives 48 * 3 = 144, not 145.
        return (int) getContext().getResources().getDimension(R.dimen.player_bar_height) * numberOfRows;
    }

    public int getNumberOfRows() {
        return numberOfRows;
    }

    /**
     * The light branch only paints the three rows white and makes no setIsColorDarkStyle call.
     */
    public void setColorStyle(int style) {
        if (style == STYLE_DARK) {
            addRow.setIsColorDarkStyle(true);
            addToPlaylistRow.setIsColorDarkStyle(true);
            downloadRow.setIsColorDarkStyle(true);
        } else {
            addRow.setBackgroundColor(Color.WHITE);
            addToPlaylistRow.setBackgroundColor(Color.WHITE);
            downloadRow.setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * @param label The text displayed for the 'Add track(s) to My Music' row
     */
    public void setAddToMyMusicLabel(String label) {
        // addRow is created in populateRows, so this needs populateRows to have run.
        addRow.setLabelText(label);
    }

    /**
     * Setting the direction also starts the entry animation at once.
     */
    public void setSlideDirection(MenuPosition slideDirection) {
        this.slideDirection = slideDirection;
        animateIn();
    }

    /**
     * Landscape uses the platform fade-in. Portrait translates from fromYDelta times the view's
     * own height down to 0: BOTTOM gives -1.0, starting one height above, and any other position
     * gives 1.2, starting 1.2 heights below.
     */
    public void animateIn() {
        Animation slideIn;
        
        if (ViewUtils.isLandscape()) {
            slideIn = AnimationUtils.loadAnimation(parentActivity, android.R.anim.fade_in);
                  
        } else {
            float fromYDelta=1.2f;
            if (slideDirection.equals(MenuPosition.BOTTOM))
            {
            	fromYDelta=-1.0f;	
            } else
            {
            	fromYDelta=1.2f;
            }
	        slideIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
	                Animation.RELATIVE_TO_SELF, fromYDelta, Animation.RELATIVE_TO_SELF, 0.0f);
        }

        // The entry takes 250 ms and slows toward its end; the exit in animateOut takes 150 ms.
        slideIn.setDuration(250);
        slideIn.setInterpolator(new DecelerateInterpolator());
        rootView.startAnimation(slideIn);
        // Both this view and the inner root are set visible, so the menu shows even if either one
        // was hidden.
        setVisibility(View.VISIBLE);
        rootView.setVisibility(View.VISIBLE);
    }

    /**
     * Mirrors animateIn, moving from 0 to toYDelta with the same direction rule. It does not
     * change visibility itself; that is left to the HideAnimationListener set on the animation.
     */
    public void animateOut() {
        Animation slideOut;

        if (ViewUtils.isLandscape()) {
            slideOut = AnimationUtils.loadAnimation(parentActivity, android.R.anim.fade_out);
           
        } else {
            float toYDelta=1.2f;
            if (slideDirection.equals(MenuPosition.BOTTOM))
            {
            	toYDelta=-1.0f;	
            }else
            {
            	toYDelta=1.2f;
            }
	        slideOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
	                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, toYDelta);
        }

        slideOut.setDuration(150);
        slideOut.setAnimationListener(new HideAnimationListener(this));
        rootView.startAnimation(slideOut);
    }

    

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any slide still running on the inner root when the menu leaves the window;
        // rootView is set only by populateRows.
        rootView.clearAnimation();
    }

    /**
     * Package-private; clearOnHideListener sets it back to null.
     */
    OnHideEventListener onHideListener;

    public void setOnHideEventListener(OnHideEventListener listener) {
        onHideListener = listener;
    }

    public void clearOnHideListener() {
        onHideListener = null;
    }
    
    private void checkPartialAlbum() {
    	if (musicObject instanceof Album) {
    		Album anAlbum=(Album)musicObject;
            // An album is partial when some but not all of its tracks are in My Music. For
            // example, 5 of 12 is partial, while 12 of 12 or 0 of 12 is not. This only ever sets
            // the flag to true.
            if (anAlbum!=null && anAlbum.getTotalTracks() != anAlbum.getMyMusicTrackCount() && anAlbum.getMyMusicTrackCount() != 0) {
                setIsPartialAlbum(true);
            }
        }
    }
    
    public void setIsPartialAlbum(boolean isAlbum){
    	partialAlbum=isAlbum;
    }

    /**
     * Click listener for the 'add to playlist' row
     */
    protected View.OnClickListener addToPlaylistClickListener = new TrackSelectionClickListener(this);
    //listener for events from the add row
    private ContentStateCallback addRowEventListener = new MoreOptionsActionListener(this);
    
    
    /**
     * A null list gives null and an empty list gives an empty list. Otherwise the ids come in the
     * same order, with duplicates kept.
     */
    ArrayList<String> getTrackIds(List<Track> tracks) {
        if (tracks == null) {
            return null;
        } else {
            ArrayList<String> trackIds = new ArrayList<String>();
            for (Track track : tracks) {
                trackIds.add(track.getTrackId());
            }
            return trackIds;
        }
    }   
    
    /* Set to true if the track/album is being viewed in the Library Fragment */
    public void setParentFragmentIsMyLibrary(boolean parentFragmentIsMyLibrary) {
        this.parentFragmentIsMyLibrary = parentFragmentIsMyLibrary;
    }

	/**
	 * Stored only; populateRows hands it to the download row.
	 */
	public void setIsFilterOffline(boolean filterOffline) {
		this.filterOffline=filterOffline;
		
	}
	
	//Container type of the track shown in this menu
	public void setContainerType(Event.ContainerType type)
	{
		containerType = type;
	}
	
	public void setContainerID(String containerId)
	{
		this.containerId = containerId;
	}
	
	/**
	 * Set the containerType based on the TrackGroup
	 */
	public void setContainerTypeFromTrackGroup(TrackGroup trackGroup)
	{
		// A null group, or one that is not an Album, Playlist or SentenceContainer, leaves
		// containerType unchanged.
		if(trackGroup == null)
		{
			return;
		}
		
		if(trackGroup instanceof Album)
		{
			containerType = Event.ContainerType.CONTAINER_ALBUM;
		}else if (trackGroup instanceof Playlist)
		{
			containerType = Event.ContainerType.CONTAINER_PLAYLIST;
		}else if (trackGroup instanceof SentenceContainer)
		{
			containerType = Event.ContainerType.CONTAINER_SENTENCE;
		}
		
	}
}
