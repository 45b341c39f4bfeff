package com.talmera.androidsdk;

import static com.talmera.androidsdk.HttpMethod.*;

/**
 * Each route pairs a path template with its HTTP method; segments starting with ':' are
 * placeholders, and several constants share a path and differ only by method, so the path alone
 * never identifies a route.
 */
public enum ApiRoute {
    // Session, device, user and auth routes
    SessionInit_daisy("/api/sessions", HTTPPOST), // Initializes session
    /**
     * Device registration is declared as GET, unlike the other session routes, which POST.
     */
    RegisterDevice_daisy("/api/devices", HTTPGET), // device registration
    CreateUser_daisy("/api/users", HTTPPOST), //create a new user,
    TokenGrant_daisy("/api/auth/tokens", HTTPPOST), // Creates & grants a token
    RefreshToken_daisy("/api/auth/tokens/refresh", HTTPPOST), // Refreshes the token
    AddressBookFindRelated("/api/addressbook/findrelated", HTTPPOST), // finds related users from the address book
    AddressBookInviteToBeats("/api/addressbook/invitetobeats", HTTPPOST), // invites address book contacts

    // Track routes
    TrackFetch("/api/tracks/:id/", HTTPGET), // returns one track
    Playback_daisy("/api/tracks/:id/audio", HTTPGET), // gets playback url for a track
    TrackCollection_daisy("/api/tracks", HTTPGET), // returns one or more tracks

    //Album routes
    AlbumLookup("/api/albums/:id", HTTPGET), // get extended album info
    AlbumCollection_daisy("/api/albums", HTTPGET), // get a list of albums, finds albums by name
    AlbumTracks("/api/albums/:id/tracks", HTTPGET), // get tracks for album id
    AlbumReview("/api/albums/:id/review", HTTPGET), // get reviews for album id
    AlbumCompanions("/api/albums/:id/companion_albums", HTTPGET),
    AlbumImage("/api/albums/:album_id/images/default", HTTPGET),

    //Artist routes
    ArtistImage("/api/artists/:artist_id/images/default", HTTPGET),

    // Track routes
    TracksImage("/api/tracks/:track_id/images/default", HTTPGET),

    // Playlist Image routes
    PlaylistImage("/api/playlists/:id/images/default", HTTPGET),

    // User image routes
    UserImage("/api/users/:user_id/images/default", HTTPGET),
    UserCoverImage("/api/users/:user_id/images/cover", HTTPGET),

    //Curators image routes
    CuratorsImage("/api/curators/:id/images/default",HTTPGET),

    //Genre image routes
    GenresImage("/api/genres/:id/images/default",HTTPGET),

    //Playlist routes
    PlayListFetch("/api/playlists/:id", HTTPGET), // returns one playlist
    PlaylistTracksFetch("/api/playlists/:id/tracks", HTTPGET), // returns the assoc tracks
    PlaylistTrackAppend("/api/playlists/:id/tracks", HTTPPOST), // appends track ids to given playlist id
    PlaylistCreate("/api/playlists", HTTPPOST), // creates a new playlist
    PlaylistDelete("/api/playlists/:id", HTTPDELETE), // deletes a playlist
    /**
     * Same path as PlaylistCreate but with a trailing slash and DELETE; which playlists are
     * removed is not carried in the path.
     */
    PlaylistBulkDelete("/api/playlists/", HTTPDELETE), // bulk delete for playlists
    PlaylistTracksUpdate("/api/playlists/:id/tracks", HTTPPUT), // updates track position in playlist
    PlaylistUpdate("/api/playlists/:id", HTTPPUT), // updates a single playlist field
    PlaylistSubscribers("/api/playlists/:id/subscribers", HTTPGET), // gets playlist subscribers
    PlaylistArtistsFetch("/api/playlists/:id/artists", HTTPGET), // gets playlist artists
    PlaylistUserFetch("/api/users/:id/playlists", HTTPGET), // gets user playlists

    //Subscribed Playlist routes
    PlaylistSubscribedPlaylist("/api/users/:id/playlist_subscriptions/", HTTPGET),// gets user subscribed playlists
    /**
     * Uses two placeholders, ':id' for the user and ':playlistId' for the playlist; both must be
     * filled for a usable URL.
     */
    PlaylistRemoveSubscription("/api/users/:id/playlist_subscriptions/:playlistId", HTTPDELETE),// user subscribed playlist delete
    PlaylistRemoveMultipleSubscriptions("/api/users/:id/playlist_subscriptions", HTTPDELETE),// bulk playlist delete for subscriptions
    PlaylistSubscribe("/api/users/:id/playlist_subscriptions/:playlistId", HTTPPUT),// user subscribed playlist create
    PlaylistCheckSubscription("/api/users/:id/playlist_subscriptions/:playlistId", HTTPGET),// check user is subscribed to playlist

    //Image Routes
    ImageGet("/api/:type/:id/images", HTTPGET),
    ImagePost("/api/:type/:id/images", HTTPPOST),
    ImagePut("/api/:type/:id/images/:image_id", HTTPPUT),
    ImageDelete("/api/:type/:id/images/:image_id", HTTPDELETE),
    ImageGetSpecificImageGet("/api/:type/:id/images/:specific", HTTPGET),

    //Search routes
    MusicMetadataSearch("/api/search", HTTPGET),
    PredictiveSearch("/api/search/predictive", HTTPGET),
    FederatedSearch("/api/search/federated", HTTPGET),

    //Rating routes
    RatingUpdate("/api/users/:user_id/ratings/:id", HTTPPUT),
    RatingDelete("/api/users/:user_id/ratings/:id", HTTPDELETE),
    RatingGet("/api/users/:user_id/ratings/:id", HTTPGET),
    RatingCollection("/api/users/:user_id/ratings", HTTPGET),

    //User routes
    UserCollection("/api/users", HTTPGET),
    UserBio("/api/users/:id/bios", HTTPGET),
    UserLookup("/api/users/:id", HTTPGET),
    UserSettings("/api/users/:user_id/settings", HTTPGET),
    UserPasswordUpdate("/api/users/:user_id/change_password", HTTPPOST),
    UserPasswordReset("/api/auth/request_password_reset", HTTPPOST),
    UserEmail("/api/users/:id/email", HTTPGET),
    UserBioUpdate("/api/users/:id/bios/:length", HTTPPUT),
    UserSingleUpdate("/api/users/:user_id/settings/:category/:key", HTTPPUT),
    UserUpdate("/api/users/:user_id", HTTPPUT),
    UserStatus("/api/users/:user_id/status", HTTPGET),
    UserOnboarding("/api/users/:user_id/onboarding", HTTPGET),
    UserSubscriptions("/api/users/:user_id/subscriptions", HTTPGET),
    UserSubscriptionsPaymentProfiles("/api/users/:user_id/subscriptions/payment_profile", HTTPGET),
    UserAdmin("/api/users/:user_id/admins", HTTPGET), //get if user is an admin
    UserCarrierInvite("/api/users/:user_id/carriers/invite", HTTPPOST), // triggers carrier invite


    //Artist API
    ArtistsCollection("/api/artists", HTTPGET),
    ArtistAlbums("/api/artists/:id/albums", HTTPGET),
    ArtistTracks("/api/artists/:id/tracks", HTTPGET),
    ArtistSimilar("/api/artists/:id/similars", HTTPGET),
    ArtistEssentials("/api/artists/:id/essential_albums", HTTPGET),
    ArtistEditorialPlaylists("/api/artists/:id/editorial_playlists", HTTPGET),
    ArtistBio("/api/artists/:id/bios", HTTPGET),
    ArtistLookup("/api/artists/:id", HTTPGET),


    //Recommendation API
    JUST_FOR_YOU("/api/users/:id/recs/just_for_you", HTTPGET),
    /**
     * The placeholder here is ':perm_id' rather than ':id', so code that fills ':id' leaves this
     * template unchanged.
     */
    NEW_FOR_YOU("/api/users/:perm_id/recs/new_for_you", HTTPGET),
    SentenceOptions("/api/users/:id/recs/the_sentence_options", HTTPGET),
    TheSentence("/api/users/:id/recs/the_sentence", HTTPPOST),
    GetHero("/api/users/:id/recs/hero", HTTPGET),
    HeroArtists("/api/users/:id/recs/hero/artists", HTTPGET),
    HeroTracks("/api/users/:id/recs/hero/tracks", HTTPGET),
    PostHero("/api/users/:id/recs/hero", HTTPPOST),

    // Admin routes
    Internal_UsersAvailable_daisy("/api/users/available/:field/:value", HTTPGET), // check user availability
    Internal_Daisy_Delete_fbUser("/api/internal/social_accounts/facebook/:facebook_uid", HTTPDELETE), // internal call to delete fb social account
    Internal_Daisy_Delete_twitterUser("/api/internal/social_accounts/twitter/:twitter_uid", HTTPDELETE), // internal call to delete twitter social account

    // ----MyLibrary APIs ----//
    MY_MUSIC_CHECK("/api/users/:user_id/mymusic/:id", HTTPGET),
    /**
     * MY_MUSIC_ALBUM_TRACKS and MY_MUSIC_ARTIST_TRACKS have identical path and method; only the
     * constant name tells them apart.
     */
    MY_MUSIC_ALBUM_TRACKS("/api/users/:user_id/mymusic/:id/tracks", HTTPGET),
    MY_MUSIC_ARTIST_TRACKS("/api/users/:user_id/mymusic/:id/tracks", HTTPGET),
    MY_MUSIC_ARTIST_ALBUMS("/api/users/:user_id/mymusic/:id/albums", HTTPGET),
    MY_MUSIC_ARTIST_PLAYLISTS("/api/users/:user_id/mymusic/:id/playlists", HTTPGET),
    MY_MUSIC_TRACKS("/api/users/:user_id/mymusic/tracks", HTTPGET),
    MY_MUSIC_ARTISTS("/api/users/:user_id/mymusic/artists", HTTPGET),
    MY_MUSIC_ALBUMS("/api/users/:user_id/mymusic/albums", HTTPGET),
    MY_MUSIC_ADD("/api/users/:user_id/mymusic/:id", HTTPPUT),
    MY_MUSIC_BULK_ADD("/api/users/:user_id/mymusic", HTTPPOST),
    MY_MUSIC_REMOVE("/api/users/:user_id/mymusic/:id", HTTPDELETE),
    MY_MUSIC_BULK_REMOVE("/api/users/:user_id/mymusic", HTTPDELETE),

    // ----EventLogging APIs ----//
    EventsPost("/api/events", HTTPPOST),

    //------------ GENRE API's ----------//
    GenresAll("/api/genres",HTTPGET),
    GenreById("/api/genres/:id",HTTPGET),
    GenreBio("/api/genres/:id/bios",HTTPGET),
    GenreEditorsPick("/api/genres/:id/editors_picks",HTTPGET),
    GenreFeatured("/api/genres/:id/featured",HTTPGET),
    GenreNewReleases("/api/genres/:id/new_releases",HTTPGET),
    GenrePlaylists("/api/genres/:id/playlists",HTTPGET),
    OnboardingFetchGenres("/api/onboarding/genres", HTTPGET),
    OnboardingSetGenres("/api/users/:user_id/onboarding/genres", HTTPPUT),
    OnboardingRateArtists("/api/users/:user_id/onboarding", HTTPPUT),
    OnboardingSubmitArtists("/api/users/:user_id/onboarding", HTTPPOST),
    /**
     * Same path and method as ArtistImage but with ':id' instead of ':artist_id'.
     */
    OnboardingArtistImage("/api/artists/:id/images/default", HTTPGET),

    //----- Browse Curators API's-------//
    BrowseCurators("/api/curators",HTTPGET),
    CuratorById("/api/curators/:curator_id",HTTPGET),
    CuratorPlaylists("/api/curators/:curator_id/playlists",HTTPGET),
    CuratorBios("/api/curators/:id/bios",HTTPGET),
    CuratorImages("/api/curators/:id/images",HTTPGET),

    //----------- Activities API's-----------//
    Activities("/api/activities",HTTPGET),
    ActivitiesPlaylists("/api/activities/:id/editorial_playlists",HTTPGET),

    //--------Follows routes-----------//
    FollowsFollow("/api/:type/:id/follows/:target_id",HTTPPUT),
    FollowsUnfollow("/api/:type/:id/follows/:target_id",HTTPDELETE),
    FollowsFollowing("/api/:type/:id/follows",HTTPGET),
    FollowsFollowedBy("/api/:type/:id/followed_by",HTTPGET),
    FollowsFollowStatus("/api/:type/:id/follows/:target_id",HTTPGET),

    //--------Notifications routes-----------//
    NotificationsPushRegister("/api/users/:user_id/notifications/register",HTTPPOST),
    /**
     * ':user_type' selects the owner collection, while NotificationsMarkAllAsRead below hardcodes
     * users.
     */
    NotificationsGet("/api/:user_type/:user_id/notifications",HTTPGET),
    NotificationUpdateRead("/api/:user_type/:user_id/notifications/:notification_id",HTTPPUT),
    NotificationsCount("/api/:user_type/:user_id/notifications/count",HTTPGET),
    NotificationsMarkAllAsRead("/api/users/:user_id/notifications",HTTPPUT),

    //--------Social/Facebook routes-----------//
    FacebookUnlink("/api/users/:user_id/social_accounts/facebook", HTTPDELETE),
    FacebookLink("/api/users/:user_id/social_accounts/facebook", HTTPPUT),
    FacebookStatusOld("/api/social_accounts/facebook",HTTPGET),
    FacebookStatus("/api/users/:user_id/social_accounts/facebook",HTTPGET),
    FacebookFriends("/api/users/:user_id/social_accounts/facebook/friends",HTTPGET),

    //--------Social/Twitter routes-----------//
    TwitterUnlink("/api/users/:user_id/social_accounts/twitter", HTTPDELETE),
    TwitterLink("/api/users/:user_id/social_accounts/twitter", HTTPPUT),
    TwitterStatusOld("/api/social_accounts/twitter",HTTPGET),
    TwitterStatus("/api/users/:user_id/social_accounts/twitter",HTTPGET),
    TwitterFriends("/api/users/:user_id/social_accounts/twitter/friends",HTTPGET),

    //--------Sharing routes-----------//
    ShareContent("/api/:user_type/:id/notifications/:notification_type/:item_id",HTTPPUT),
    ShareSentence("/api/:user_type/:id/notifications/sentence",HTTPPUT),
    ShareDirectGetLink("/api/:user_type/:id/notifications/:notification_type/link",HTTPPOST),

    //--------ATT carrier routes-----------//
    AttSendPin("/api/users/att/pin", HTTPGET),
    AttSubscriberInfo("/api/users/att/subscriber_info", HTTPGET),

    //--------Discover routes-----------//
    DiscoverFeatured("/api/discoveries/featured", HTTPGET),
    DiscoverEditorPicks("/api/discoveries/editor_picks", HTTPGET),

    //--------TopSpin routes-----------//
    TopSpinArtistPromo("/api/topspin/artist/:artist_id/promotions", HTTPGET),

    //---------Subscription products
    SubscriptionsProducts("/api/users/:user_id/subscriptions/products",HTTPGET),;

    public String getPath() {
        return path;
    }

    /**
     * Package-visible and not final, so code in this package can reassign a route's path at
     * runtime for every user of the constant.
     */
    String path;
    HttpMethod method;

    ApiRoute(String path, HttpMethod method){
        this.path = path;
        this.method = method;

    }
    /**
     * Static rather than an instance getter; passing null throws NullPointerException.
     */
    public static HttpMethod getMethod(ApiRoute route){
        return route.method;
    }
}
