/*
 * Base state for any group of tracks that pages its content: love and hate flags, durations, track
 * counts, the loaded track list, streaming and offline flags and reference metadata. Fetched
 * tracks are appended through onFetchComplete, which then tells the registered listener that data
 * changed; fetchInit starts paging only when no track list exists yet and otherwise re-notifies
 * the listener. A listener should be registered before fetching, since without one completion is
 * only logged. The parcel constructor restores the fields in exactly the order writeToParcel
 * writes them, after the superclass's own state.
 */
package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.util.Log;

import com.talmera.androidsdk.FetchStatus;
import com.talmera.androidsdk.PagingCollection;
import com.talmera.androidsdk.model.interfaces.IDownloadable;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;
import com.google.api.client.util.Key;
import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class TrackGroup extends PagingCollection implements IDownloadable {

    // --------------------------------------------------------------CLASS
    // INSTANCES VARIABLES -----------------------------------------------/
    @Key
    protected RefsMetadata refs;

    @Key
    private boolean loved;

    @Key
    private boolean hated;
    @Key
    protected int duration;

    @Key
    private String formattedDuration;

    /**
     * Comes from the "total_tracks" JSON key; this is the server's count and can differ from the
     * size of the loaded list.
     */
    @Key
    @SerializedName("total_tracks")
    protected int totalTracks;

    @Key
    private String formattedTotalTracks;

    @Key
    private List<Track> tracksList;

    /**
     * Defaults to true, both here and in each constructor, unless the data says otherwise.
     */
    @Key
    private boolean streamable = true;

    /**
     * Read from "delete_sideeffect"; exposed through hasDeleteSideEffect.
     */
    @Key
    @SerializedName("delete_sideeffect")
    private boolean deleteSideEffect;

    /**
     * Single listener slot: registering again replaces the previous one.
     */
    private OnDataUpdatedListener onNewData;

    /**
     * Has no JSON key, so it is set only locally or restored from a parcel.
     */
    private boolean isOffline = false;

    // --------------------------------------------------------------GETTERS
    // & SETTERS
    // -------------------------------------------------------/

    public boolean isLoved() {
        return loved;
    }

    public void setLoved(boolean loved) {
        this.loved = loved;
    }

    public boolean isHated() {
        return hated;
    }

    public void setHated(boolean hated) {
        this.hated = hated;
    }


    /**
     * Returns the total duration of all tracks in the container in seconds
     */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Computed once and cached: after the first call a later setDuration does not change the
     * returned string; a parceled string is kept as is.
     */
    public String getFormattedDuration() {
        if (formattedDuration == null) {
            formattedDuration = formatDuration(this.duration);
        }
        return formattedDuration;
    }

    public int getTotalTracks() {
        return totalTracks;
    }

    public void setTotalTracks(int totalTracks) {
        this.totalTracks = totalTracks;
    }

    public String getFormattedTotalTracks() {
        return formattedTotalTracks;
    }

    public void setFormattedTotalTracks(String formattedTotalTracks) {
        this.formattedTotalTracks = formattedTotalTracks;
    }

    public List<Track> getTracksList() {
        return tracksList;
    }

    public void setTracksList(List<Track> tracksList) {
        this.tracksList = tracksList;
    }

    /**
     * Empties the list but keeps the list object, so getTracksList stays non-null and fetchInit
     * will then notify rather than fetch.
     */
    public void clearTracksList() {
        if (this.tracksList != null) {
            this.tracksList.clear();
        }
    }

    public RefsMetadata getRefs() {
        return refs;
    }

    public void setRefs(RefsMetadata refs) {
        this.refs = refs;
    }

    public boolean isStreamable() {
        return streamable;
    }

    public void setStreamable(boolean streamable) {
        this.streamable = streamable;
    }
    
    public boolean hasDeleteSideEffect() {
        return deleteSideEffect;
    }

    public void setHasDeleteSideEffect(boolean deleteSideEffect) {
        this.deleteSideEffect = deleteSideEffect;
    }

    /**
     * Helper method which converts the integer duration to a format which can
     * be read by a user.
     */
    private String formatDuration(int d) {
        // Hour-free format below one hour: 125 seconds gives 2 minutes and 125-120=5 seconds, "
        // 2:05", with a leading space from %2d; 3725 seconds gives 1 hour, 62-60=2 minutes and
        // 3725-3720=5 seconds, " 1:02:05".
        if (TimeUnit.SECONDS.toHours(d) <= 0) {
            return String
                    .format("%2d:%02d",
                            TimeUnit.SECONDS.toMinutes(d)
                                    - TimeUnit.HOURS.toMinutes(TimeUnit.SECONDS.toHours(d)),
                            TimeUnit.SECONDS.toSeconds(d)
                                    - TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(d)));
        } else {
            return String
                    .format("%2d:%02d:%02d",
                            TimeUnit.SECONDS.toHours(d),
                            TimeUnit.SECONDS.toMinutes(d)
                                    - TimeUnit.HOURS.toMinutes(TimeUnit.SECONDS.toHours(d)),
                            TimeUnit.SECONDS.toSeconds(d)
                                    - TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(d)));
        }
    }

    // --------------------------------------------------------------TRACK
    // GROUP METHODS----------------------------------------------------//

    public void setOnDataUpdatedListener(OnDataUpdatedListener listener) {
        this.onNewData = listener;
    }

    /**
     * Find the index of a track in the container.
     *
     * @return index from 0 to n, on success or -1 on failure
     */
    public int getTrackIndexInContainer(String trackId) {
        // Linear scan returning the first match; a null list or null trackId gives -1, and a track
        // with a null id throws.
        if (tracksList != null && tracksList.size() > 0) {
            int index = 0;
            for (Track t : tracksList) {
                if (t.getId().equals(trackId)) {
                    return index;
                } else {
                    index++;
                }
            }
        }
        return -1;
    }

    /**
     * Ignores the JSON payload and status and only notifies, so subclasses that need the data must
     * handle it themselves.
     */
    @Override
    public void onFetchComplete(FetchStatus status, JsonArray data) {
        if (onNewData != null) {
            onNewData.onDataUpdated();
        } else {
            Log.e("TrackGroup", "setOnDataUpdatedListener not set, so I do not know what to do with the data fetched!");
        }
    }

    /**
     * Appends rather than replaces, so repeated pages accumulate; the listener is notified even
     * when data is null.
     */
    public void onFetchComplete(List<Track> data) {
        if (data != null) {
            if (this.getTracksList() == null) {
                this.setTracksList(new ArrayList<Track>());
            }
            this.getTracksList().addAll(data);
        }
        if (onNewData != null) {
            onNewData.onDataUpdated();
        } else {
            Log.e("TrackGroup", "setOnDataUpdatedListener not set, so I do not know what to do with the data fetched!");
        }
    }

    /**
     * Only a null list triggers fetchNext; an empty but existing list counts as already fetched
     * and just notifies, and with no listener nothing happens.
     */
    public void fetchInit(DaisySpiceManager spiceManager) {
        //If there is no tracks yet
        if (this.getTracksList() == null) {
            fetchNext(spiceManager);
        } else {
            //Just notify the listener of the existing data.
            if (onNewData != null) {
                onNewData.onDataUpdated();
            }
        }
    }

    @Override
    public boolean isStoredOffline() {
        return isOffline;
    }

    @Override
    public void setStoredOffline(boolean isStoredOffline) {
        this.isOffline = isStoredOffline;
    }
    
    /**
     * Resets streamable and isOffline explicitly, so each new group starts as streamable and not
     * stored offline.
     */
    public TrackGroup() {
		super();
		
		streamable = true;
		isOffline = false;
	}

	/**
	 * Each read must match writeToParcel in order and type; any change on one side needs the same
	 * change on the other.
	 */
	protected TrackGroup(Parcel in) {
		super(in);
		
		streamable = true;
		isOffline = false;
		
		refs = in.readParcelable(RefsMetadata.class.getClassLoader());
		
		loved = in.readByte() == 1;
        hated = in.readByte() == 1;
        duration = in.readInt();
        formattedDuration = in.readString();
        totalTracks = in.readInt();
        formattedTotalTracks = in.readString();
        
        // createTypedArrayList gives null when no list was written, so an unfetched group stays unfetched.
        
        tracksList = in.createTypedArrayList(Track.CREATOR);
                
        streamable = in.readByte() == 1;
        deleteSideEffect = in.readByte() == 1;
        // Restored from the parcel even though it is not part of the JSON.
        isOffline = in.readByte() == 1;
	}

	@Override
    public int describeContents() {
        return 0;
    }

    /**
     * Superclass state is written first, because the parcel constructor calls super(in) before
     * reading these fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        
        dest.writeParcelable(refs, flags);
        dest.writeByte((byte) (loved ? 1 : 0));
        dest.writeByte((byte) (hated ? 1 : 0));
        dest.writeInt(duration);
        dest.writeString(formattedDuration);
        dest.writeInt(totalTracks);
        dest.writeString(formattedTotalTracks);
        dest.writeTypedList(tracksList);
        dest.writeByte((byte) (streamable ? 1 : 0));
        dest.writeByte((byte) (deleteSideEffect ? 1 : 0));
        dest.writeByte((byte)(isOffline ? 1 : 0));
    }
}
