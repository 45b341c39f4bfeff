/*
 * Adapter for the notification feed list. getView hands rows with a content type to the
 * AppendingAdapter base, and fills untyped rows with a fixed feed icon. It then binds the author
 * tag and click listener, a read or unread background, and a click listener chosen by content
 * type. It also binds subtitle and sentence text from NotificationMessageType, the quoted message
 * with highlights, and a short age string. The list is replaced by setNotifications and extended
 * by onItemsLoaded. Each of these sets keepOnAppending by comparing getCount with getTotalCount.
 * The click listeners receive the adapter so they can reach its context and open helpers.
 */
package com.talmera.android.client.notifications.click;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.R;
import com.talmera.android.client.common.adapters.AppendingAdapter;
import com.talmera.android.client.common.model.ExtraKey;
import com.talmera.android.client.common.model.ImageViewHolder;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.views.ProfileImageSize;
import com.talmera.android.client.genre.detail2.GenreFragment;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.profile.detail.ArtistProfileFragment;
import com.talmera.android.client.profile.detail.BaseUserProfileFragment;
import com.talmera.android.client.profile.detail.CuratorFragment;
import com.talmera.android.client.profile.detail.ProfileFragment;
import com.talmera.androidsdk.ImageType;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.contentprovider.offline.images.ImageSize;
import com.talmera.androidsdk.model.Artist;
import com.talmera.androidsdk.model.Curator;
import com.talmera.androidsdk.model.DaisyObjectWithId;
import com.talmera.androidsdk.model.DaisyTypeWithId;
import com.talmera.androidsdk.model.UserData;
import com.talmera.androidsdk.model.genres.Genre;
import com.talmera.androidsdk.toolbox.core.models.notifications.Notification;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;
import com.talmera.androidsdk.toolbox.core.user.UserApi;

import java.util.ArrayList;
import java.util.List;

public class NotificationFeedAdapter extends AppendingAdapter {

    private static final String logTag = NotificationFeedAdapter.class.getSimpleName();

    private final boolean offlineMode = false;
    /**
     * Backs getItem, getItems and getNotification. The constructor stores the caller's list by
     * reference, so markAllAsRead and onItemsLoaded act on that same list until setNotifications
     * swaps in a copy.
     */
    private List<Notification> notifications;

    /**
     * These are color resource ids, not color values; they are applied with setBackgroundResource.
     */
    private final int READ_COLOR = R.color.gray_ea;
    private final int UNREAD_COLOR = R.color.white;

    private View.OnClickListener trackClickListener;
    private View.OnClickListener albumClickListener;
    private View.OnClickListener artistClickListener;
    private View.OnClickListener genreClickListener;
    private View.OnClickListener userClickListener;
    private View.OnClickListener sentenceClickListener;
    private View.OnClickListener curatorClickListener;
    private View.OnClickListener playlistClickListener;
    private View.OnClickListener authorClickListener;

    UserApi userApi = ApiRegistryProvider.getRegistry().getApi(UserApi.class);

    protected final DaisySpiceManager spiceManager;

    Context context;

    /**
     * Reads from this adapter's own notifications list rather than from the list given to the base
     * class.
     */
    @Override
    public Object getItem(int location) {
        return getNotification(location);
    }

    public NotificationFeedAdapter(Context context, int resource, List<Notification> data, DaisySpiceManager spiceManager) {
        super(context, resource, data);

        // This list is overwritten by data at the end of the constructor; if data is null,
        // notifications ends up null.
        this.notifications = new ArrayList<Notification>();

        // Each listener keeps the adapter. The content-type listeners read the notification from
        // the container tag; the author listener is an ObjectClickListener.
        this.trackClickListener = new TrackClickListener(this);
        this.albumClickListener = new AlbumClickListener(this);
        this.artistClickListener = new ArtistClickListener(this);
        this.genreClickListener = new GenreClickListener(this);
        this.userClickListener = new UserClickListener(this);
        this.sentenceClickListener = new SentenceClickListener(this);
        this.curatorClickListener = new CuratorClickListener(this);
        this.playlistClickListener = new PlaylistClickListener(this);
        this.authorClickListener = new ObjectClickListener(this);

        this.spiceManager = spiceManager;

        // Sets up the base adapter's image handling with the extra-small circular profile size and
        // an empty-circle drawable resource.
        super.setCustomizer(ProfileImageSize.CIRCLE_PROFILE_XS);
        super.setResourceId(Integer.valueOf(R.drawable.artist_profile_circle_empty_sm));
        // The open helpers and TrackClickListener cast this to MainBeatsActivity, so the adapter
        // must be created with that activity.
        this.context = context;
        this.notifications = data;


    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Notification notification = getNotification(position);
        Notification.ContentType type = notification.getContentType();
        NotificationViewHolder holder = null;

        // Without a content type, show the default notification icon
        if (type != null) {
            // Content expected, so just rely on base class to fill in the details
            convertView = super.getView(position, convertView, parent);
        } else {

            // Untyped rows build their own holder when no recycled view exists. This relies on
            // createViewHolder returning a NotificationViewHolder, which is stored as the view
            // tag.
            if (convertView == null) {
                convertView = inflater2.inflate(getLayoutResource(position), parent, false);
                holder = (NotificationViewHolder)createViewHolder(convertView,position);
                convertView.setTag(holder); /* Here's how to store holder */
            } else {
                holder = (NotificationViewHolder)convertView.getTag();
            }

            // The background is cleared with setBackground from API 16 and with the older
            // setBackgroundDrawable below that.
            holder.getImageView().setImageResource(R.drawable.beats_notifications);

            if(Build.VERSION.SDK_INT >= 16) {
                holder.getImageView().setBackground(null);
            }else{
                holder.getImageView().setBackgroundDrawable(null);
            }

        }

        // Holder control
        holder = (NotificationViewHolder)convertView.getTag();
        // The author is stored on the icon so the author listener can read it back. It also
        // supplies the name that is highlighted in the text.
        DaisyObjectWithId author = notification.getAuthor();
        holder.getImageView().setTag(author);
        // The tag is cleared when there is no author, and the icon then has no click listener.
        holder.getImageView().setOnClickListener(author != null ? authorClickListener : null);
        // Content-type listeners such as TrackClickListener read the notification back from this
        // tag when the row is tapped.
        holder.container.setTag(notification);

        // The colour follows isOriginallyRead, which is a separate flag from the marked-as-read
        // flag that markAllAsRead sets.
        if(notification.isOriginallyRead()) {
            holder.bodyLayout.setBackgroundResource(READ_COLOR);
        } else {
            holder.bodyLayout.setBackgroundResource(UNREAD_COLOR);
        }

        // Message is partitioned into various "strings of interest", any of these wrapped in a
        // phrase will be highlighted
        List<String> interestingStrings = new ArrayList<>();

        // For an author of another type, authorName stays empty and is still added to the list;
        // applyHighlights skips empty strings.
        String authorName = "";

        if(author != null) {
            if (author instanceof UserData) {
                authorName = ((UserData) author).getFullName();
            } else if (author instanceof Artist) {
                authorName = ((Artist) author).getName();
            }else if (author instanceof Curator) {
                authorName = ((Curator) author).getName();
            }else if (author instanceof Genre) {
                authorName = ((Genre) author).getName();
            }
            interestingStrings.add(authorName);
        }

        if (type!= null) {

            // Set the click listener based on notification type
            switch (notification.getContentType()) {
                case USER:
                    holder.container.setOnClickListener(userClickListener);
                    break;
                case ALBUM:
                    holder.container.setOnClickListener(albumClickListener);
                    break;
                case TRACK:
                    holder.container.setOnClickListener(trackClickListener);
                    break;
                case ARTIST:
                    holder.container.setOnClickListener(artistClickListener);
                    break;
                case GENRE:
                    holder.container.setOnClickListener(genreClickListener);
                    break;
                case PLAYLIST:
                    holder.container.setOnClickListener(playlistClickListener);
                    break;
                case CURATOR:
                    holder.container.setOnClickListener(curatorClickListener);
                    break;
                case SENTENCE:
                    holder.container.setOnClickListener(sentenceClickListener);
                    break;
                // The listener is cleared because a recycled view could still hold the listener of
                // an earlier row.
                default:
                    AppLog.log(false, logTag, "Unknown Content Type.");
                    AppLog.log(false, logTag, "\t id: " + notification.getId());
                    AppLog.log(false, logTag, "\t message: " + notification.getMessage());

                    holder.container.setOnClickListener(null);
                    break;
            }


            // Update the view
            SpannableStringBuilder subTitle = null;
            SpannableStringBuilder timeMessage = null;

            // fromContentType may return null. Both texts then stay null, and the subtitle and
            // sentence views are hidden below.
            NotificationMessageType messageType =
                    NotificationMessageType.fromContentType(type);

            if (messageType != null) {
                subTitle = messageType.buildMessage(notification, interestingStrings, authorName);
                timeMessage = messageType.buildSentenceMessage(notification.getSentence(), interestingStrings);
            }
            if (subTitle != null) {
                holder.subtitleView.setText(subTitle);
                holder.subtitleView.setVisibility(View.VISIBLE);
            } else {
                holder.subtitleView.setText(null);
                holder.subtitleView.setVisibility(View.GONE);
            }

            if (timeMessage != null) {
                holder.timeView.setText(timeMessage);
                holder.timeView.setVisibility(View.VISIBLE);
            } else {
                holder.timeView.setText(null);
                holder.timeView.setVisibility(View.GONE);
            }
        } else {
            AppLog.log(false, logTag, "Content Type is Null. ");
            AppLog.log(false, logTag, "\t id: " + notification.getId());
            AppLog.log(false, logTag, "\t message: " + notification.getMessage());

            holder.subtitleView.setText(null);
            holder.timeView.setText(null);

            // Cleared for the same recycling reason as the unknown-type case.
            holder.container.setOnClickListener(null);
        }


        // Set and format message text
        String messageText = notification.getMessage();
        // The message is wrapped in quotes before highlighting. For example, the message Hi Ann
        // from author Ann becomes "Hi Ann", and Ann is highlighted at index 4.
        if (messageText != null  && messageText.length() > 0) {
            messageText = "\"" + messageText + "\"";
            SpannableStringBuilder messageBuilder = applyHighlights(new SpannableStringBuilder(messageText), interestingStrings);

            if (messageBuilder != null) {
                holder.titleView.setText(messageBuilder);
                holder.titleView.setVisibility(View.VISIBLE);
            } else {
                holder.titleView.setText(null);
                holder.titleView.setVisibility(View.GONE);
            }

        } else {
            holder.titleView.setText(null);
            holder.titleView.setVisibility(View.GONE);
        }

        // A created value of 0 shows no age. Any other value is taken as seconds since the epoch.
        CharSequence timestampText = notification.getCreated() == 0 ? "" : formatTimestamp(notification.getCreated());
        holder.detailView.setText(timestampText);

        return convertView;
    }

    // Returns the time elapsed since the given timestamp (in seconds) in short form
    private CharSequence formatTimestamp(long timestamp) {

        // Converts seconds to elapsed milliseconds. A time 90 s ago gives 90000, which is above
        // 60000, so the result is "1m". A time in the future goes negative and falls through to
        // seconds, giving a result such as "-5s".
        timestamp = System.currentTimeMillis() - timestamp*1000;
        String result;

        // 31449600000 ms is 364 days. 800 days gives 69120000000 / 31449600000 = 2, shown as
        // "2yrs"; a quotient of 1 gives "1yr".
        if (timestamp > 31449600000L) {
            long time = timestamp / 31449600000L;

            if(time>1) {
                result = time + "yrs";
            } else {
                result = time + "yr";
            }
        } else {
            // 3600000*24 is 86400000, which fits in an int. Every comparison uses >, so exactly
            // one day shows as "24h" and exactly 60000 ms shows as "60s".
            if (timestamp > (3600000*24)) {
                long time = timestamp / (3600000*24);
                result = time + "d";
            } else {
                if (timestamp > 3600000) {
                    long time = timestamp / 3600000;
                    result = time + "h";
                } else {
                    if (timestamp > 60000) {
                        long time = timestamp / 60000;
                        result = time + "m";
                    } else {
                        long time = timestamp / 1000;
                        result = time + "s";
                    }
                }
            }
        }

        return result;
    }

    @Override
    public ImageViewHolder createViewHolder(View convertView, int position) {

        // The layout from getLayoutResource must contain every one of these ids; a missing one
        // leaves a null field that getView will then dereference.
        NotificationViewHolder holder = new NotificationViewHolder(this);
        holder.subtitleView = (TextView)convertView.findViewById(R.id.tv_item_info);
        holder.titleView = (TextView)convertView.findViewById(R.id.tv_user_message);
        holder.timeView = (TextView)convertView.findViewById(R.id.tv_sentence);
        holder.detailView = (TextView)convertView.findViewById(R.id.tv_timestamp);
        holder.container = (LinearLayout)convertView.findViewById(R.id.ll_content_layout);
        holder.bodyLayout = (RelativeLayout)convertView.findViewById(R.id.rl_background);
        holder.setImageView((ImageView)convertView.findViewById(R.id.iv_user_icon));

        return holder;
    }

    @Override
    public ImageSize getDataSource() {
        return ImageSize.SMALL;
    }

    @Override
    public String getImageUrl(int position) {
        // Any exception yields null, including one from a null author. A null or empty id also
        // returns null.
        String url = null;
        try {
            DaisyObjectWithId object = getNotification(position).getAuthor();
            String objectId = object.getId();
            DaisyTypeWithId type = object.getType();

            if (!TextUtils.isEmpty(objectId)) {
                url = DaisyObjectWithId.getImageUrl(type, objectId, ImageType.DEFAULT.name());
            }
        } catch (Exception e) {

        }
        return url;
    }

    @Override
    public int getLayoutResource(int position) {
        // All rows share one layout, so any recycled view fits any position.
        return R.layout.listitem_notification_feed;
    }

    /**
     * Sets only the marked-as-read flag on each item, then redraws the list.
     */
    public void markAllAsRead() {
        AppLog.log(false, logTag, "changeNotificationStatus");
        for (Notification notification : notifications) {
            notification.setMarkedAsRead(true);
        }
        notifyDataSetChanged();
    }

    /**
     * Colours every non-overlapping occurrence of each non-empty string, and returns the same
     * builder changed in place. The search restarts after the end of each match, so "aa" in "aaa"
     * is coloured only at index 0. A string longer than the text is skipped.
     */
    static SpannableStringBuilder applyHighlights(SpannableStringBuilder ssb, List<String> interestingStrings) {
        if (interestingStrings != null && interestingStrings.size() > 0) {
            int color = BeatsApplication.getAppContext().getResources().getColor(R.color.gray_1b);

            for (String text : interestingStrings) {
                if (text == null || text.length() <= 0) {
                    continue;
                }

                int length = text.length();
                if (ssb.length() < length) {
                    // The text must be at least as long as the string we are looking for
                    continue;
                }

                // Build a list of all the indexes where we found this keyword.
                List<Integer> foundIndices = new ArrayList<>();
                int idx = ssb.toString().indexOf(text);
                while (idx > -1) {
                    foundIndices.add(idx);
                    idx = ssb.toString().indexOf(text, idx + length);
                }

                for (Integer location : foundIndices) {
                    int endOfString = location + length;
                    ssb.setSpan(new ForegroundColorSpan(color), location, endOfString, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        return ssb;
    }

    /**
     * Uses the application context, so it works without an adapter instance.
     */
    static String getStringResource(int resId) {
        return BeatsApplication.getAppContext().getResources().getString(resId);
    }

    /**
     * Each open helper casts context to MainBeatsActivity and fails with ClassCastException for
     * any other context.
     */
    void openUserProfile(UserData user) {
        Bundle bundle = new Bundle();
        bundle.putString(BaseUserProfileFragment.pageIdKey, user.getId());
        ((MainBeatsActivity)context).showDetailFragment(ProfileFragment.class, bundle);
    }

    void openArtistProfile(Artist artist) {
        Bundle bundle = new Bundle();
        bundle.putString(BaseUserProfileFragment.pageIdKey, artist.getId());
        ((MainBeatsActivity)context).showDetailFragment(ArtistProfileFragment.class, bundle);

    }

    void openCuratorProfile(Curator curator) {
        Bundle bundle = new Bundle();
        // Curators use the ExtraKey.PAGE_ID key, while users and artists use
        // BaseUserProfileFragment.pageIdKey.
        bundle.putString(ExtraKey.PAGE_ID.toString(), curator.getId());
        ((MainBeatsActivity)context).showDetailFragment(CuratorFragment.class, bundle);
    }

    void openGenreProfile(Genre genre) {
        Bundle bundle = new Bundle();
        // Genres pass the whole Genre parcelable under pageIdKey instead of an id string.
        bundle.putParcelable(BaseUserProfileFragment.pageIdKey, genre);
        ((MainBeatsActivity)context).showDetailFragment(GenreFragment.class, bundle);
    }

    /**
     * A non-null list is copied, which detaches the adapter from the caller's list. A null list
     * keeps the current items, but the append flag is still recomputed.
     */
    public void setNotifications(List<Notification> newNotifications) {
        if (newNotifications != null) {
            notifications = new ArrayList<Notification>(newNotifications);
            notifyDataSetChanged();
        }

        // Appending continues only while fewer items are held than getTotalCount reports.
        if(getCount() >= getTotalCount()) {
            setKeepOnAppending(false);
        }else {
            setKeepOnAppending(true);
        }
    }

    @Override
    public void onItemsLoaded(List data) {

        if (data != null) {
            // Adds to the current list in place; while that is still the list given to the
            // constructor, the caller's list grows too.
            notifications.addAll(data);
            notifyDataSetChanged();
        }

        if(getCount() >= getTotalCount()) {
            setKeepOnAppending(false);
        }else {
            setKeepOnAppending(true);
        }
    }

    @Override
    protected void findViews() {
        // Requires appendListener to be set; it fires a request for the next page.
        appendListener.onAppendRequested();
    }

    @Override
    public List<Notification> getItems() {
        return notifications;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public Notification getNotification(int byPosition) {
        return notifications.get(byPosition);
    }
}
