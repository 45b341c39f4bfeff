/*
 * Builds a share screen for a track, album, playlist, profile-style object or sentence. It decides
 * what to share from the fragment arguments and fills the headline text, preview image, mention
 * list and shareObject, fetching items by id in the background when only an id is known. The
 * onCreate, onCreateView and onViewCreated callbacks must run in that order: onCreate creates the
 * Facebook and Twitter link managers that onCreateView registers listeners on, and updateActionBar
 * reads the track and containerType fields that onCreateView sets. Tapping the share menu item
 * runs submitShare, which builds a SentenceShareRequestParam and passes it to postShare to request
 * a share link. shareDirect takes the same params, opens the system ACTION_SEND chooser and
 * records a share analytics event.
 */
package com.talmera.android.client.share;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.Toast;

import com.talmera.android.client.R;
import com.talmera.android.client.analytics.EventTracker;
import com.talmera.android.client.cache.AdminCache;
import com.talmera.android.client.common.fragments.BaseFragment;
import com.talmera.android.client.common.model.ImageLoaderHelper;
import com.talmera.android.client.common.views.BeatsLoader;
import com.talmera.android.client.common.views.ProfileImageSize;
import com.talmera.android.client.facebook.FacebookLinker;
import com.talmera.android.client.facebook.LinkStateListener;
import com.talmera.android.client.facebook.TwitterLinkListener;
import com.talmera.android.client.facebook.TwitterLinkManager;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.player.contexts.ContainerType;
import com.talmera.android.client.sentence.model.SentenceWordRef;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.a.ApplicationHolder;
import com.talmera.androidsdk.contentprovider.offline.images.ImageSize;
import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.model.Artist;
import com.talmera.androidsdk.model.Curator;
import com.talmera.androidsdk.model.DaisyObjectWithId;
import com.talmera.androidsdk.model.DaisyTypeWithId;
import com.talmera.androidsdk.model.MultiType;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.model.SentenceRef;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.model.UserData;
import com.talmera.androidsdk.model.genres.Genre;
import com.talmera.androidsdk.toolbox.core.album.AlbumApi;
import com.talmera.androidsdk.toolbox.core.image.ImageUrlApi;
import com.talmera.androidsdk.toolbox.core.models.event.Event;
import com.talmera.androidsdk.toolbox.core.models.event.ImpressionEvent;
import com.talmera.androidsdk.toolbox.core.models.event.ShareEvent;
import com.talmera.androidsdk.toolbox.core.playlist.PlaylistApi;
import com.talmera.androidsdk.toolbox.core.requestparams.EntityType;
import com.talmera.androidsdk.toolbox.core.requestparams.FilterableRequestParams;
import com.talmera.androidsdk.toolbox.core.requestparams.PlaylistParams;
import com.talmera.androidsdk.toolbox.core.requestparams.RequestParam;
import com.talmera.androidsdk.toolbox.core.requestparams.SentenceShareRequestParam;
import com.talmera.androidsdk.toolbox.core.social.SocialApi;
import com.talmera.androidsdk.toolbox.core.track.TrackApi;
import com.talmera.androidsdk.toolbox.core.user.UserApi;
import com.facebook.RequestAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for sharing a track, album, playlist, profile or sentence.
 */
public class ShareContentFragment extends BaseFragment {

    /**
     * Log tag for every Log call in this class, taken from the simple class name.
     */
    final static String TAG = ShareContentFragment.class.getSimpleName();
    private String imageUrl;
    String shareLink;
    /**
     * Read from the "link" argument in onCreateView, defaulting to false when the key is absent.
     */
    boolean linkOnly;
    /**
     * The item whose id submitShare sends. It is set by shareTrack, by showAlbum or showPlaylist
     * when no track is present, and by the profile branch of onCreateView. It stays null when only
     * sentence words are given, which sends submitShare and createShareEvent down their sentence
     * paths.
     */
    DaisyObjectWithId shareObject;
    private View rootView;
    ShareTextStyler textHolder;
    ImageView shareImage;
    /**
     * A non-null track makes an album or playlist only the context of the share: showAlbum and
     * showPlaylist check it to decide whether to set the headline and shareObject or just update
     * the action bar.
     */
    Track track = null;
    Album album = null;
    private boolean sharing;
    Playlist playlist;
    String sentenceText;
    ImageView facebookButton;
    ImageView twitterButton;
    EditText messageEdit;
    private ShareClickListener postButton;
    String albumShareText;
    String trackShareText;
    String playlistShareText;
    String albumImageUrl;
    String playlistImageUrl;
    String userImageUrl;
    String userId;
    ImageView userImage;
    BeatsLoader loader;
    String shareTitle;
    String shareSubtitle;
    private List<String> mentions = new ArrayList<>();
    /**
     * Last value passed to loadImage; the local Boolean of the same name in the profile branch of
     * onCreateView shadows it until loadImage writes it.
     */
    private boolean circleProfile = false;
    /**
     * Set only in shareTrack from the "sentence_refs" argument and searched by findSentenceRef, so
     * it stays null whenever no track was shared.
     */
    List<SentenceRef> sentenceRefs;
    /**
     * The context the track was shared from; updateActionBar switches its title and navigation
     * mode on this value.
     */
    ContainerType containerType;
    private InputMethodManager inputMethodManager;
    /**
     * Starts false; showKeyboard and hideKeyboard read it so that toggleSoftInput is only called
     * in the direction that changes the keyboard state.
     */
    boolean keyboardShown = false;
    /**
     * Resolved during field initialization, so it is available before onCreate reads the user id.
     */
    UserApi userApi = ApiRegistryProvider.getRegistry().getApi(UserApi.class);
    boolean active = true;
    private DaisyObjectWithId musicObject;
    /**
     * Cancelled and cleared in onDestroy when set.
     */
    private RequestAsyncTask facebookTask;
    /**
     * Created in onCreate; the listener is added in onCreateView, removed in onDestroyView and the
     * manager released in onDestroy.
     */
    FacebookLinker shareManager;
    /**
     * Created in onCreate; its listener follows the same add, remove and cancel cycle as
     * shareManager.
     */
    TwitterLinkManager shareLoader;
    final SocialApi sharingService = ApiRegistryProvider.getRegistry().getApi(SocialApi.class);
    EntityType requestType = EntityType.USER;

    /**
     * Handed to the action bar list navigation in updateActionBar; the listener holds this
     * fragment.
     */
    private ActionBar.OnNavigationListener navigationListener = new ActionBarNavigationListener(this);

    /**
     * Receives Facebook link state from shareManager between onCreateView and onDestroyView.
     */
    private LinkStateListener shareListener = new PrimaryLinkListener(this);

    /**
     * Receives Twitter link state from shareLoader over the same span as shareListener.
     */
    private TwitterLinkListener loadListener = new ServiceLinkListener(this);

    /**
     * Resolves the signed-in user's id and avatar URL before any view exists, so onCreateView can
     * load the avatar immediately.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = userApi.getUserId();
        // fetchUserImageUrl returns an empty string when the lookup throws, so userImageUrl is
        // never left unset by a failure.
        userImageUrl = fetchUserImageUrl(userId);
        shareManager = new FacebookLinker(getActivity(), true);
        // Gives the Twitter manager the fragment manager and the content_frame container id.
        shareLoader = new TwitterLinkManager(getFragmentManager(), R.id.content_frame);
    }

    /**
     * Inflates the layout, wires the buttons and link listeners, then reads the arguments to pick
     * what to share. The first non-null of track_object, album_object, playlist_object,
     * music_object and sentence_words wins.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        Log.w(TAG, "SHARE CONTENT FRAGMENT - ON CREATE VIEW");

        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof MainBeatsActivity) {
            ((MainBeatsActivity) activity).hidePlayerTransportNow();
        }
        setHasOptionsMenu(true); // Add share button to action bar
        rootView = inflater.inflate(R.layout.fragment_share_content, container, false);
        shareImage = (ImageView) rootView.findViewById(R.id.iv_share_image);

        // Wraps the share text view; its headline and light styles distinguish item titles from
        // sentence text.
        textHolder = new ShareTextStyler(this, rootView.findViewById(R.id.tv_share_text));

        messageEdit = (EditText) rootView.findViewById(R.id.et_post_message);
        // Focus and caret go to the start of the message field, ready for the keyboard that
        // onStart raises.
        messageEdit.requestFocus();
        messageEdit.setSelection(0);
        loader = (BeatsLoader) rootView.findViewById(R.id.beats_loader);
        // The loader starts hidden; onDestroy hides it again if it was shown in between.
        loader.hide();

        rootView.findViewById(R.id.rl_share_body).setOnClickListener(new FocusClickListener(this));
        userImage = (ImageView) rootView.findViewById(R.id.iv_user);

        // Loads the current user's avatar with the circular profile size, using the empty circle
        // drawable as placeholder.
        ImageLoaderHelper.loadImageWithCallback(getActivity(),
                                                userImage,
                                                userImageUrl,
                                                ImageSize.LARGE,
                                                R.drawable.artist_profile_circle_empty_med,
                                                ProfileImageSize.CIRCLE_PROFILE_MED);

        // Wraps the post button view together with this fragment.
        postButton = new ShareClickListener(this, rootView.findViewById(R.id.btn_post));

        // Linking Facebook and Twitter

        facebookButton = (ImageView) rootView.findViewById(R.id.btn_facebook);
        facebookButton.setOnClickListener(new LinkButtonClickListener(this));
        twitterButton = (ImageView) rootView.findViewById(R.id.btn_twitter);
        twitterButton.setOnClickListener(new ServiceLinkButtonClickListener(this));
        // The listeners are registered before fetchStatus so that any status result the managers
        // report reaches them.
        shareManager.addLinkStateListener(shareListener);
        shareManager.fetchStatus();
        shareLoader.addListener(loadListener);
        shareLoader.fetchStatus();

        final FragmentActivity fragmentActivity = getActivity();

        final View adminSpinnerHeader = rootView.findViewById(R.id.admin_header);
        final View socialSharingContainer = rootView.findViewById(R.id.social_container);
        final Spinner userIdSpinner = (Spinner)rootView.findViewById(R.id.share_as);

        // The admin header, spinner and social container are passed to the callback so it can fill
        // the share-as spinner when the admin list arrives.
        AdminCache.getInstance().fetchAdmins(new AdminListCallback(this, adminSpinnerHeader, userIdSpinner,
                fragmentActivity, socialSharingContainer));

        Bundle args = getArguments();
        if (args != null) {

            // Only the presence of the key matters here; a missing key gives false.
            linkOnly = args.getBoolean("link", false);
            track = args.getParcelable("track_object");
            if (track != null) {

                // shareTrack receives the full Bundle so it can also read container, album_id and
                // the sentence keys.
                shareTrack(track, args);
                return rootView;

            } else {

                album = args.getParcelable("album_object");
                if (album != null) {

                    // ALBUM is set even without a track; updateActionBar then takes its title
                    // branch and shows share_post_album.
                    containerType = ContainerType.ALBUM;
                    imageUrl = album.getImageUrl();
                    showAlbum(album);

                } else {

                    playlist = args.getParcelable("playlist_object");
                    if (playlist != null) {

                        containerType = ContainerType.PLAYLIST;
                        imageUrl = playlist.getImageUrl();
                        showPlaylist(playlist);

                    } else {

                        musicObject = args.getParcelable("music_object");
                        if (musicObject != null) {

                            // A MultiType carries only a type and an id, so the matching load
                            // method starts an asynchronous fetch. Types not listed in the switch
                            // load nothing.
                            if (musicObject instanceof MultiType) {

                                MultiType mt = (MultiType) musicObject;

                                switch (mt.getType()) {

                                    case ALBUM:
                                    case MY_MUSIC_ALBUM:

                                        loadAlbum(mt.getId());
                                        break;

                                    case TRACK:
                                    case MY_MUSIC_TRACK:

                                        loadTrack(mt.getId());
                                        break;

                                    case PLAYLIST:
                                    case MY_MUSIC_PLAYLIST:

                                        loadPlaylist(mt.getId());
                                        break;
                                }

                            } else if (musicObject instanceof Track) {

                                // A Track passed as music_object follows the same path as
                                // track_object, including the container and sentence keys.
                                track = (Track) musicObject;
                                shareTrack(track, args);

                            } else if (musicObject instanceof Playlist) {

                                playlist = (Playlist) musicObject;
                                showPlaylist(playlist);

                            } else if (musicObject instanceof Album) {

                                album = (Album) musicObject;
                                showAlbum(album);

                            } else {

                                // Profile-style objects. name stays null and handle stays empty
                                // when musicObject is none of the four types below.
                                String name = null;
                                String handle = "";

                                // This local shadows the circleProfile field; loadImage writes the
                                // field from it below.
                                Boolean circleProfile = false;

                                if (musicObject instanceof Artist) {

                                    Artist artist = (Artist) musicObject;
                                    name = artist.getName();
                                    String artistId = artist.getId();
                                    // If the artist image lookup throws, the empty string falls
                                    // through to loadImage, which then shows the placeholder.
                                    try {
                                        imageUrl = Artist.getImageUrl(artistId);
                                    } catch (Exception e) {
                                        imageUrl = "";
                                    }

                                    shareObject = artist;
                                    circleProfile = true;

                                } else if (musicObject instanceof Genre) {

                                    Genre genre = (Genre) musicObject;
                                    name = genre.getName();
                                    handle = "@" + genre.getUsername();
                                    imageUrl = Genre.getImageUrl(genre.getId());

                                    shareObject = genre;
                                    circleProfile = true;
                                } else if (musicObject instanceof Curator) {

                                    Curator curator = (Curator) musicObject;
                                    name = curator.getName();
                                    handle = "@" + curator.getUsername();
                                    imageUrl = Curator.getImageUrl(curator.getId());

                                    shareObject = curator;
                                    circleProfile = true;

                                } else if (musicObject instanceof UserData) {

                                    UserData userData = (UserData) musicObject;
                                    name = userData.getFullName();
                                    handle = "@" + userData.getUsername();
                                    imageUrl = fetchUserImageUrl(userData.getId());

                                    shareObject = userData;
                                    circleProfile = true;

                                }

                                // Profiles have no subtitle, only a title.
                                shareTitle = name;
                                shareSubtitle = "";
                                mentions.add(name);

                                // Artists keep an empty handle and show just their name. A genre
                                // named Jazz with username jazz gives the headline "Jazz\n@jazz"
                                // and the mentions Jazz and @jazz.
                                if (!handle.equals("")) {

                                    name += "\n" + handle;
                                    mentions.add(handle);
                                }
                                textHolder.applyHeadlineStyle(name);

                                loadImage(imageUrl, circleProfile);
                            }

                        } else {

                            // Sentence words without a track leave shareObject null, so
                            // submitShare falls to its sentence branch.
                            ArrayList<SentenceWordRef> sentenceWords = args.getParcelableArrayList("sentence_words");
                            if (sentenceWords != null) {

                                showSentenceWords(sentenceWords);
                            }
                        }
                    }
                }
            }
        }
        return rootView;
    }

    /**
     * Detaches both link listeners along with the view; the managers themselves live until
     * onDestroy.
     */
    @Override
    public void onDestroyView() {

        super.onDestroyView();

        shareManager.removeLinkStateListener(shareListener);
        shareLoader.removeListener(loadListener);
    }



    /**
     * Makes the track the shared item: the headline comes from share_track_by with title first and
     * artist second. The method then applies any container and sentence context from args and
     * fetches the album by id. shareObject is assigned last, so the track remains the item even
     * when an album or playlist context is shown.
     */
    void shareTrack(Track track, Bundle args) {

        String artistText = track.getArtistDisplayName().trim();
        String titleText = track.getTitle().trim();
        mentions.add(artistText);
        mentions.add(titleText);
        trackShareText = String.format(getString(R.string.share_track_by), titleText, artistText);
        shareTitle = titleText;
        shareSubtitle = artistText;
        textHolder.applyHeadlineStyle(trackShareText);
        if (args != null) {

            DaisyObjectWithId container = args.getParcelable("container");
            if (container != null) {

                // With track already set, showAlbum and showPlaylist only set containerType and
                // refresh the action bar; they do not take over the headline or shareObject.
                if (container instanceof Album) {

                    containerType = ContainerType.ALBUM;
                    album = (Album) container;
                    showAlbum(album);

                } else if (container instanceof Playlist) {

                    containerType = ContainerType.PLAYLIST;
                    playlist = (Playlist) container;
                    showPlaylist(playlist);
                }
            }

            // loadAlbum ignores a null or empty id, so a missing album_id starts no request.
            String albumId = args.getString("album_id");
            loadAlbum(albumId);

            ArrayList<SentenceWordRef> sentenceWords = args.getParcelableArrayList("sentence_words");
            if (sentenceWords != null) {

                // SENTENCE overrides any ALBUM or PLAYLIST type set from the container, which
                // changes the action bar array and navigation mode.
                containerType = ContainerType.SENTENCE;

                showSentenceWords(sentenceWords);
                // Stored so that submitShare, createShareEvent and shareDirect can use the
                // sentence refs.
                sentenceRefs = args.getParcelableArrayList("sentence_refs");
            }

        } else {

            // Without args the album id comes from the track itself.
            String albumId = track.getAlbumId();
            loadAlbum(albumId);
        }
        // If the lookup throws, albumImageUrl keeps its previous value, and a null or empty URL
        // makes loadImage show the placeholder.
        try {
            albumImageUrl = track.getAlbumImageUrl();
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
        // This runs after any showAlbum or showPlaylist call above, so the track's album image is
        // requested last.
        loadImage(albumImageUrl, false);
        shareObject = track;
    }

    /**
     * The action bar is configured here because onCreateView has already set track and
     * containerType. getView is non-null at this point, which setupLayoutListener relies on.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        updateActionBar();

        setupLayoutListener();
    }

    /**
     * Watches root layout passes for keyboard changes and obtains the InputMethodManager. onStart
     * calls showKeyboard, which needs inputMethodManager, so this must run first.
     */
    private void setupLayoutListener() {

        RelativeLayout rootLayout = (RelativeLayout) getView().findViewById(R.id.rl_root_view);

        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(this, rootLayout));

        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * toggleSoftInput flips the current state, so the keyboardShown guard keeps it from hiding a
     * keyboard that is already open.
     */
    private void showKeyboard() {

        if (!keyboardShown) {

            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    /**
     * Passes HIDE_IMPLICIT_ONLY as the hide flags and skips the call when the keyboard is not
     * recorded as shown.
     */
    private void hideKeyboard() {

        if (keyboardShown) {

            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }


    /**
     * On every start, clears the current feature to "NONE", records a "share" screen-view
     * impression and raises the keyboard.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventTracker.getInstance().setCurrentFeature("NONE");
        ImpressionEvent ie = new ImpressionEvent(Event.EventType.SCREEN_VIEW, Event.TargetType.SCREEN, "share", null);
        EventTracker.getInstance().recordEvent(ie);
        showKeyboard();
    }

    /**
     * The params always carry the current user's id. A non-null shareObject sends a content share
     * with its id. Otherwise a sentence share is set only when all four ref types are found, and
     * failing that the params go out with just the user id.
     */
    final void submitShare() {

        SentenceShareRequestParam params = new SentenceShareRequestParam(userApi.getUser().getUserId());

        // Requires non-null arguments. This local list only picks the branch; findSentenceRef
        // searches the sentenceRefs field set in shareTrack.
        ArrayList<SentenceRef> sentenceRefs = getArguments().getParcelableArrayList("sentence_refs");
        if (shareObject != null) {

            params.setNotificationType("content");
            params.setItemId(shareObject.getId());

        } else if (sentenceRefs != null) {

            SentenceRef activityRef = findSentenceRef(SentenceRef.SentenceRefTypes.sentence_activity);
            SentenceRef placeRef = findSentenceRef(SentenceRef.SentenceRefTypes.sentence_place);
            SentenceRef peopleRef = findSentenceRef(SentenceRef.SentenceRefTypes.sentence_people);
            SentenceRef genreRef = findSentenceRef(SentenceRef.SentenceRefTypes.sentence_genre);

            if (activityRef != null && placeRef != null && peopleRef != null && genreRef != null) {

                params.setNotificationType("sentence");
                // The setter takes the refs in the order activity, people, place, genre, which
                // differs from the order they are looked up above.
                params.setSentenceRefs(activityRef, peopleRef, placeRef, genreRef);
            }
        }

        postShare(params);
    }


    /**
     * Requests a share link through SocialApi. AwesmUrlCallback receives both this fragment and
     * the params, and the request is bound to lifecycleHelper from BaseFragment.
     */
    void postShare(SentenceShareRequestParam params) {
        ApiRegistryProvider
                .getRegistry()
                .getApi(SocialApi.class)
                .getShareLink(params, new AwesmUrlCallback(this, params))
                .bindTo(lifecycleHelper);
    }

    /**
     * Hides the keyboard when the screen leaves view and restores the player transport unless
     * sharing is true.
     */
    @Override
    public void onStop() {
        super.onStop();

        hideKeyboard();

        if (getActivity() instanceof MainBeatsActivity && !sharing) {

            ((MainBeatsActivity) getActivity()).showPlayerTransport();
        }
    }

    /**
     * Hides the chrome, then configures the action bar in one of two modes. A track with a
     * container gets a blank title and a dropdown built from the container's string array. In
     * every other case a plain title is shown.
     */
    private void updateActionBar() {

        hideChrome();

        ActionBar actionBar = ((ActionBarActivity)getActivity()).getSupportActionBar();

        if (containerType != null && track != null) {

            // A single space rather than an empty string is passed as the title.
            String title = " ";

            setActivityTitle(title);
            actionBar.setDisplayOptions(1);
            actionBar.setDisplayHomeAsUpEnabled(true);

            int arrayResource;
            int listNavigationMode;
            switch (containerType) {

                case ALBUM:
                    listNavigationMode = ActionBar.NAVIGATION_MODE_LIST;
                    arrayResource = R.array.share_post_album_array;
                    break;

                case PLAYLIST:
                    listNavigationMode = ActionBar.NAVIGATION_MODE_LIST;
                    arrayResource = R.array.share_post_playlist_array;
                    break;

                case SENTENCE:
                    arrayResource = R.array.share_post_sentence_array;
                    listNavigationMode = ActionBar.NAVIGATION_MODE_STANDARD;
                    break;

                // Any other containerType returns before an adapter is built, leaving the blank
                // title in place.
                default:
                    return;
            }

            SpinnerAdapter spinnerAdapter = ArrayAdapter.createFromResource(getActivity(),
                                                                            arrayResource,
                                                                            android.R.layout.simple_spinner_dropdown_item);

            // Callbacks are installed for SENTENCE too, but the mode stays standard for it, so the
            // dropdown only appears for ALBUM and PLAYLIST.
            actionBar.setListNavigationCallbacks(spinnerAdapter, navigationListener);

            if (listNavigationMode != ActionBar.NAVIGATION_MODE_STANDARD) {

                actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
            }

        } else {

            // Reached when track or containerType is null. For example, an album_object argument
            // alone gives ALBUM with no track, so the title becomes share_post_album.
            int stringId = R.string.share_title;
            if (containerType == ContainerType.ALBUM) {

                stringId = R.string.share_post_album;

            } else if (containerType == ContainerType.PLAYLIST) {

                stringId = R.string.share_post_playlist;
            }
            setActivityTitle(getString(stringId));
        }
    }

    private void showSentenceWords(List<SentenceWordRef> sentenceWords) {

        sentenceText = "";
        for (SentenceWordRef sentence : sentenceWords) {

            String word = sentence.getText();
            sentenceText += word + " ";

            if (word.startsWith("@")) {

                mentions.add(word);
            }
        }
        if (track == null) {

            textHolder.applyLightStyle(sentenceText);
        }
    }

    /**
     * Adds the artist and title to mentions and builds the share_album_by text. With no track the
     * album becomes the headline and shareObject; with a track it only becomes the action bar
     * context.
     */
    void showAlbum(Album contextAlbum) {

        String artistText = contextAlbum.getArtistDisplayName().trim();
        String titleText = contextAlbum.getTitle().trim();

        mentions.add(artistText);
        mentions.add(titleText);

        albumShareText = String.format(getResources().getString(R.string.share_album_by), titleText, artistText);

        if (track == null) {

            shareTitle = titleText;
            shareSubtitle = artistText;
            textHolder.applyHeadlineStyle(albumShareText);
            shareObject = contextAlbum;

        } else {

            containerType = ContainerType.ALBUM;
            updateActionBar();
        }

        // This local shadows the albumImageUrl field, so the field set by shareTrack is left
        // untouched.
        String albumImageUrl = null;
        try {
            albumImageUrl = contextAlbum.getImageUrl();
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
        loadImage(albumImageUrl, false);
    }

    /**
     * Builds the playlist text two ways. When the author id differs from the owning user's id,
     * share_playlist_by_for receives the title, author name and user name. Otherwise
     * share_playlist_by receives the title and user name. getAuthorId must be non-null for the
     * comparison.
     */
    void showPlaylist(Playlist contextPlaylist) {

        String userName = contextPlaylist.getUserDisplayName();
        String playlistTitle = contextPlaylist.getTitle();

        mentions.add(userName);
        mentions.add(playlistTitle);

        if (!contextPlaylist.getAuthorId().equals(contextPlaylist.getUserId())) {

            String curatorName = contextPlaylist.getAuthorName();
            playlistShareText = String.format(getResources().getString(R.string.share_playlist_by_for), playlistTitle, curatorName, userName);

        } else {

            playlistShareText = String.format(getResources().getString(R.string.share_playlist_by), playlistTitle, userName);
        }

        if (track == null) {

            shareTitle = playlistTitle;
            shareSubtitle = userName;
            textHolder.applyHeadlineStyle(playlistShareText);
            shareObject = contextPlaylist;

        } else {

            containerType = ContainerType.PLAYLIST;
            updateActionBar();
        }

        // A throw leaves playlistImageUrl at its previous value, and a null or empty value gives
        // the placeholder in loadImage.
        try {
            playlistImageUrl = contextPlaylist.getImageUrl();
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
        loadImage(playlistImageUrl, false);
    }

    /**
     * Records the circular flag, then shows the container placeholder for a null or empty URL.
     * Otherwise it loads a small image, either cropped to the circular profile size with the
     * empty-circle placeholder or as a plain image.
     */
    void loadImage(String imageUrl, boolean circular) {

        circleProfile = circular;
        if (TextUtils.isEmpty(imageUrl)) {

            shareImage.setImageResource(R.drawable.u_placeholder_container_s);

        } else {

            if (circleProfile) {

                ImageLoaderHelper.loadImageWithCallback(getActivity(),
                                                        shareImage,
                                                        imageUrl,
                                                        ImageSize.SMALL,
                                                        R.drawable.artist_profile_circle_empty_med,
                                                        ProfileImageSize.CIRCLE_PROFILE_MED);

            } else {

                ImageLoaderHelper.loadImage(getActivity(),
                                            shareImage,
                                            imageUrl,
                                            ImageSize.SMALL,
                                            R.drawable.u_placeholder_container_s);
            }
        }
    }

    /**
     * Returns the first ref whose type equals the requested one, or null when sentenceRefs is null
     * or holds no such type.
     */
    private SentenceRef findSentenceRef(SentenceRef.SentenceRefTypes sentenceRefType) {

        if (sentenceRefs != null) {

            for (SentenceRef sentenceRef: sentenceRefs) {

                if (sentenceRef.getRefType().equals(sentenceRefType)) {
                    return sentenceRef;
                }
            }
        }
        return null;
    }

    /**
     * Builds a SHARE_CREATE event. For an item, the target type is derived from its id. For a
     * sentence, the target id joins the place, activity, people and genre ref ids with commas in
     * that order, so ids p1, a1, u1 and g1 give "p1,a1,u1,g1". The channel is INTERNAL and the
     * author is the current user.
     */
    final ShareEvent createShareEvent(SentenceShareRequestParam params) {

        ShareEvent event;

        if (shareObject != null)
        {

            event = new ShareEvent(Event.EventType.SHARE_CREATE, Event.targetTypeForId(DaisyTypeWithId.naivelyGetTypeFromId(shareObject.getId())), shareObject.getId(), null);

        } else {

            SentenceRef activityRef = findSentenceRef(SentenceRef.SentenceRefTypes.sentence_activity);
            SentenceRef placeRef = findSentenceRef(SentenceRef.SentenceRefTypes.sentence_place);
            SentenceRef peopleRef = findSentenceRef(SentenceRef.SentenceRefTypes.sentence_people);
            SentenceRef genreRef = findSentenceRef(SentenceRef.SentenceRefTypes.sentence_genre);

            event = new ShareEvent(Event.EventType.SHARE_CREATE, Event.TargetType.SENTENCE, String.format("%s,%s,%s,%s", placeRef.getId(), activityRef.getId(), peopleRef.getId(), genreRef.getId()), null);
        }

        event.setShareType(ShareEvent.ChannelType.INTERNAL);
        event.setShareAuthorId(userId);

        return event;
    }

    /**
     * Returns the empty string when ImageUrlApi throws, after logging the error.
     */
    private String fetchUserImageUrl(String userId) {

        ImageUrlApi imageUrlApi = ApiRegistryProvider.getRegistry().getApi(ImageUrlApi.class);

        String url = "";
        try {

            url = imageUrlApi.getUserImageUrl(userId);
        }
        catch(Exception e) {

            Log.e(TAG, "failed to get user image URL", e);
        }
        return url;
    }

    /**
     * Skips null or empty ids. The id goes both into the request param and as the third argument,
     * and the response is handled by TrackResponseCallback.
     */
    private void loadTrack(String trackId) {
        if (trackId != null && !TextUtils.isEmpty(trackId)) {
            TrackApi api2 = ApiRegistryProvider.getRegistry().getApi(TrackApi.class);
            RequestParam param = new RequestParam();
            param.setId2(trackId);

            api2.getTrack(param, new TrackResponseCallback(this), trackId)
                    .bindTo(lifecycleHelper);
        }
    }



    /**
     * Same guard as loadTrack; the album is fetched with FilterableRequestParams and handled by
     * AlbumResponseCallback.
     */
    private void loadAlbum(String itemId) {
        if (itemId != null && !TextUtils.isEmpty(itemId)) {
            AlbumApi api = ApiRegistryProvider.getRegistry().getApi(AlbumApi.class);
            FilterableRequestParams params = new FilterableRequestParams(itemId);
            api.fetchAlbum(params, new AlbumResponseCallback(this), itemId)
                    .bindTo(lifecycleHelper);
        }
    }

    /**
     * Same guard; the playlist response goes to PlaylistResponseCallback, and the request is bound
     * to the fragment's lifecycleHelper.
     */
    private void loadPlaylist(String itemId) {

        if (itemId != null && !TextUtils.isEmpty(itemId)) {
            ApiRegistryProvider.getRegistry().getApi(PlaylistApi.class)
                    .fetchPlaylist(new PlaylistParams(itemId),
                            new PlaylistResponseCallback(this))
                    .bindTo(lifecycleHelper);
        }
    }

    /**
     * Falls back to the application context when the fragment is detached, so toasts can still be
     * shown after getActivity returns null.
     */
    final Context getShareContext() {
        Context downstreamContext = getActivity();
        if (downstreamContext == null) {
            downstreamContext = ApplicationHolder.getApplication();
        }
        return downstreamContext;
    }

    /**
     * Releases the Facebook manager, cancels Twitter requests, cancels any running Facebook task
     * with interruption and hides the loader.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        shareManager.release();
        shareLoader.cancelRequests();
        if (facebookTask != null) {
            facebookTask.cancel(true);
            facebookTask = null;
        }

        if (loader != null) {

            loader.hide();
        }
    }

    /**
     * Add the direct share button to the action bar
     *
     * @param menu Menu in the action bar
     * @param inflater Inflater for the share menu
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // setHasOptionsMenu in onCreateView is what makes this callback run.
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.direct_share_menu, menu);
        setupDirectShareButton(menu);
    }


    /**
     * Setup share button on the ActionBar.
     *
     * @param menu Menu in the action bar
     */
    public void setupDirectShareButton(Menu menu) {
        // The share item uses a custom action view, so the click is handled by the inner button's
        // ActionClickListener rather than by onOptionsItemSelected.
        MenuItem directShareMenuItem = menu.findItem(R.id.menu_share);
        ImageButton directShareButton = (ImageButton)MenuItemCompat.getActionView(directShareMenuItem).findViewById(R.id.direct_share_button);
        directShareButton.setOnClickListener(new ActionClickListener(this));
    }

    /**
     * Control the share button options.
     *
     * @param item The selected menu item.
     * @return whether the item was handled
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only menu_share is handled here; every other item goes to the superclass.
        boolean handled = false;

        switch (item.getItemId()) {

            case R.id.menu_share:
                submitShare();
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Share directly to contacts and other non-Beats social. Create {@link Intent#ACTION_SEND}
     * intent and populate the share data associated with the selection content.
     * <p/>
     * Also create an analytics ShareEvent to track the action.
     *
     * @param params - params, containing notification type and its parameters
     */
    void shareDirect(SentenceShareRequestParam params) {

        // The message is a content-specific phrase followed by a space and shareLink. Branches are
        // tried in order, so a track shared with sentence words still gets the song wording. When
        // neither shareObject nor sentenceRefs is set, a failure toast is shown. The chooser is
        // then opened and the event recorded.
        String formattedMessage = " " + shareLink;
        String shareContentType = null;

        if (shareObject != null && shareObject instanceof Track) {

            // Reads the track field, which shareTrack sets to the same object as shareObject.
            String displayName = track.getTitle();
            String artistDisplayName = track.getArtistDisplayName();

            formattedMessage = getString(R.string.share_direct_song, displayName, artistDisplayName) + formattedMessage;
            shareContentType = "song";

        } else if (sentenceRefs != null) {

            // The sentence wording embeds the text currently in the share text view.
            formattedMessage = getString(R.string.share_direct_sentence, (String) textHolder.getText()) + formattedMessage;
            shareContentType = "sentence";

        } else if (shareObject != null && shareObject instanceof Album) {

            String displayName = album.getTitle();
            String artistDisplayName = album.getArtistDisplayName();

            formattedMessage = getString(R.string.share_direct_album, displayName, artistDisplayName) + formattedMessage;
            shareContentType = "album";

        } else if (shareObject != null && shareObject instanceof Playlist) {

            String displayName = playlist.getTitle();
            String artistDisplayName = playlist.getArtistDisplayName();

            formattedMessage = getString(R.string.share_direct_playlist, displayName, artistDisplayName) + formattedMessage;
            shareContentType = "playlist";

        } else if (shareObject != null) {

            if (shareObject instanceof Artist) {

                String displayName = ((Artist) shareObject).getName();
                // Artists use share_direct_artist; the curator, genre and user cases use
                // share_direct_profile with the lowercased type word.
                formattedMessage = getString(R.string.share_direct_artist, displayName, getString(R.string.artist_title).toLowerCase()) + formattedMessage;
                shareContentType = "profile";

            } else if (shareObject instanceof Curator) {

                String displayName = ((Curator) shareObject).getName();
                formattedMessage = getString(R.string.share_direct_profile, displayName, getString(R.string.curator_title).toLowerCase()) + formattedMessage;
                shareContentType = "profile";

            } else if (shareObject instanceof Genre) {

                String displayName = ((Genre) shareObject).getName();
                formattedMessage = getString(R.string.share_direct_profile, displayName, getString(R.string.genre).toLowerCase()) + formattedMessage;
                shareContentType = "profile";

            } else if (shareObject instanceof UserData) {

                String displayName = ((UserData) shareObject).getUsername();
                formattedMessage = getString(R.string.share_direct_profile, displayName, getString(R.string.user).toLowerCase()) + formattedMessage;
                shareContentType = "profile";

            } else {

                // Other profile-style objects keep only the leading space and the link.
                shareContentType = "profile";
            }

        } else {

            Toast.makeText(getShareContext(), getString(R.string.share_fail), Toast.LENGTH_SHORT).show();
        }

        if (formattedMessage != null) {

            // Plain-text ACTION_SEND; the subject names the content type, for example "song" or
            // "profile".
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.share_direct_title, shareContentType));
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, formattedMessage);

            // setClipData exists only from Jelly Bean onward, so older devices receive just the
            // extras.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                ClipData clip = ClipData.newPlainText("label", formattedMessage);
                shareIntent.setClipData(clip);
            }

            // The following line is for SMS.
            shareIntent.putExtra("sms_body", formattedMessage);

            // A chooser is always shown instead of a default handler being used.
            startActivity(Intent.createChooser(shareIntent, getString(R.string.share_direct_description)));
        }


        // Record analytics event
        ShareEvent event = createShareEvent(params);
        // Overrides the INTERNAL channel that createShareEvent set, marking the event as a direct
        // share.
        event.setShareType(ShareEvent.ChannelType.DIRECT);
        if (event != null) {
            EventTracker.getInstance().recordEvent(event);
        }
    }
}
