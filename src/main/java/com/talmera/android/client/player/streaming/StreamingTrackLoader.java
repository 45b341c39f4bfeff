package com.talmera.android.client.player.streaming;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.util.Log;

import de.greenrobot.event.EventBus;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.cache.TrackPrefetcher;
import com.talmera.android.client.common.util.Utils;
import com.talmera.android.client.downloadmanager.util.DownloadHelper;
import com.talmera.android.client.downloadmanager.service.BaseTrackDownloader;
import com.talmera.android.client.player.PlayerBinder;
import com.talmera.android.client.player.events.DownloadProgressEvent;
import com.talmera.android.client.player.events.ErrorCategory;
import com.talmera.android.client.player.events.TrackCategoryEvent;
import com.talmera.android.client.player.events.TrackReadyEvent;
import com.talmera.androidsdk.ApiErrorCode;
import com.talmera.androidsdk.ApiException;
import com.talmera.androidsdk.contentprovider.offline.storage.StorageLocation;
import com.talmera.androidsdk.model.PlaybackMetadataSingleResponse;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.toolbox.core.request.exception.ApiResponseException;
import com.talmera.androidsdk.toolbox.core.requestparams.BitrateQuality;
import com.talmera.androidsdk.toolbox.core.requestparams.StreamParams;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.io.IOException;

/**
 * A specialized extension of {@link BaseTrackDownloader} that acts as a downloader/retriever for
 * tracks being streamed.  Progress and failures are sent to the {@link android.os.Handler} as
 * messages carrying a {@link StreamingTrackState}, and are posted as events on the event bus.
 */
@SuppressLint("DefaultLocale")
public class StreamingTrackLoader extends BaseTrackDownloader {

    public static final String TAG = StreamingTrackLoader.class.getCanonicalName();

    private final EventBus eventBus = BeatsApplication.getInstance().getEventBus();
    private final Handler handler = TrackPrefetcher.getInstance().getHandler();
    private final StreamingTrackState trackState;

    public void onRequestSuccess(PlaybackMetadataSingleResponse response) {
        handleMetadataResponse(response);
    }

    public StreamingTrackLoader(Track track) {
        super(StorageLocation.TEMP, track);
        trackState = new StreamingTrackState(this);
        trackState.track = track;
        trackState.trackId = track.getTrackId();
    }

    /**
     * Generate a {@link android.os.Handler Handler} {@link android.os.Message Message} using the
     * given {@code what} and using the enclosed {@link StreamingTrackState state} as the
     * message's {@link android.os.Message#obj "object"}.  This method does not perform any
     * <i>final handling</i> of the message but allows the message to be routed to the next step
     * in the pipeline.
     *
     * @param what A code that uniquely identifies a message's intent.
     */
    private void sendMessage(final int what) {
        // The what codes used here are 1 after init, 6 on start, -1 on a general error and -2 when
        // out of space.
        handler.obtainMessage(what, trackState).sendToTarget();
    }

    /**
     * Perform error handling in the case of generic metadata-related failures.  The caller is
     * responsible for unwrapping the {@code cause} from a generic request error that typically
     * fails to populate important details.
     * <p>
     * If the {@code service} is not available to the caller, no work is done.  If the {@code cause}
     * denotes a <i>contention error</i>, a plain error is reported.  Otherwise, the failure is
     * reported as an error event.
     * </p>
     *
     * @param service The {@link PlayerBinder}; nothing is done when it is null.
     * @param cause A {@link Throwable} that was assumed to be a generic exception originally.  The
     *              actual {@link Throwable} needs to be unwrapped.
     *
     * @see #handleFailure(Exception)
     */
    private void handleMetadataError(final PlayerBinder service, final Throwable cause) {
        if (service != null) {
            // Contention skips the category event and only sends the error message, so no retry or
            // stream event is posted.
            if (isStreamContention(cause)) {
                onError(null);
            } else {
                reportFailure(cause);
            }
        } else {
            Log.w(TAG, "Music Service is NULL!");
        }
    }

    private void reportFailure(Throwable t) {
        final ErrorCategory category = classifyError(t);

        // An ApiException goes through the retry path, which is capped; other throwables always
        // post a stream event.
        if (t instanceof ApiException) {
            postRetryEvent(category);
        } else {
            postStreamEvent(track, category);
        }
    }

    private ErrorCategory classifyError(Throwable t) {
        // Retriable failures count as connectivity problems and everything else as metadata
        // problems.
        return Utils.isRetriable(t) ? ErrorCategory.CONNECTIVITY : ErrorCategory.METADATA;
    }

    private void postStreamEvent(final Track track, final ErrorCategory category) {
        // The true flag separates this stream event from the retry event in postRetryEvent, which
        // passes false.
        final TrackCategoryEvent event = new TrackCategoryEvent(track, category, true);
        eventBus.post(event);
        onError(null);
    }

    private void postRetryEvent(final ErrorCategory category) {
        // getAndIncrement returns the old count, so events go out for counts 0, 1 and 2; from the
        // fourth call on, nothing is posted and no error message is sent.
        final int count = metadataAttempts.getAndIncrement();
        if (count < 3) {
            final TrackCategoryEvent event = new TrackCategoryEvent(track, category, false);
            eventBus.post(event);
            onError(null);
        }
    }

    /**
     * Check to see if the {@code cause} was categorized as a suspected stream contention scenario.
     * If so, true is returned; otherwise, false.
     *
     * @param cause The cause of the (assumed) failure condition.
     *
     * @return True if stream contention is indicated; otherwise, false.
     */
    private boolean isStreamContention(final Throwable cause) {
        return (cause instanceof ApiException &&
                ((ApiException) cause).getCode() == ApiErrorCode.API_STREAM_CONTENTION);
    }

    /**
     * Given a generic {@link Exception error} as the long-lost remains of a metadata failure,
     * this {@code handleFailure} seeks to unwrap the original source and re-cast it into an
     * alternate type, {@link ApiException}.  If the cause is of no known type, or a problem
     * occurs during the unwrapping/re-casting scenario, {@code null} is returned.
     *
     * @param error The originating {@link Exception error}.
     *
     * @return An "unwrapped" {@link ApiException} that contains more meaningful data.
     *
     * @see #isStreamContention(Throwable)
     */
    private Throwable handleFailure(final Exception error) {
        ApiException exception = null;

        final Throwable cause = error.getCause();

        try {
            // For ApiResponseException the reason supplies the error code; for the other type the
            // message serves as both text and code.
            if (cause instanceof ApiResponseException) {
                final ApiResponseException m = (ApiResponseException)cause;
                exception = ApiException.fromErrorCode(m.getLocalizedMessage(), m.getReason());
            } else if (cause instanceof com.octo.android.robospice.exception.NetworkException) {
                exception = ApiException.fromErrorCode(cause.getLocalizedMessage(),
                        cause.getLocalizedMessage());
            }
        } catch (Exception e) {
            Log.e(TAG, "Error in ApiException conversion: " + Log.getStackTraceString(e));
        }

        return exception;
    }

    @Override
    public boolean mayRetry() {
        // True only while a player binder exists and fewer than 3 retries were made.
        return (BeatsApplication.getInstance().getPlayerBinder() != null) && (retryCount < 3);
    }

    @Override
    protected void initDownload(final Track track) throws IOException {
        super.initDownload(track);
        // Sent after the base class finishes initialising; if it throws, no message goes out.
        sendMessage(1);
    }

    @Override
    public void onError(final Exception error) {
        trackState.lastError = error;
        // The two out-of-space messages are matched exactly and get their own code (-2), so the
        // handler can tell them apart from other errors (-1). A null error always gives -1.
        if (error != null &&
            ("Downloader Error: MOG_ERROR_NO_SPACE_LEFT".equals(error.getMessage())
                || "Downloader Error: MOG_ERROR_NO_SPACE_LEFT (2)".equals(error.getMessage())))
            {
                sendMessage(-2);
            } else {
                sendMessage(-1);
            }
    }

    @Override
    public void onStart() {
        // Indicate that the download/retrieval process has actually started.
        sendMessage(6);
    }

    @Override
    public void onProgress(float progress, long totalBytes) {
        final DownloadProgressEvent event = new DownloadProgressEvent(track.getTrackId(),
                downloader, progress, totalBytes);
        eventBus.post(event);
    }

    @Override
    public void onPause() {
        final TrackReadyEvent event = new TrackReadyEvent(track.getTrackId(), downloader);
        eventBus.post(event);
    }

    @Override
    public void onResume() {
        // Unused at this time.
    }

    @Override
    public void onComplete() {
        // Unused at this time.
    }

    @Override
    protected StreamParams buildMetadataParams(final String url, final boolean isOffline) {
        final StreamParams params = new StreamParams(track.getId());
        params.setAcquire(isOffline);

        final BitrateQuality msBitrate =
                (DownloadHelper.isNetworkAllowed()) ? BitrateQuality.HIGHEST : BitrateQuality.LOWEST;

        Log.d(TAG, String.format("\t Streaming quality: %s", msBitrate));
        params.setBitrate(msBitrate);

        return params;
    }

    @Override
    public void onRequestFailure(SpiceException error) {
        super.onRequestFailure(error);
        // Clears pending after the base class has handled the failure, so the state is marked
        // finished in both outcomes.
        trackState.pending = false;
    }

    @Override
    public void handleMetadataResponse(PlaybackMetadataSingleResponse response) {
        // Clears pending once the base class has handled the response.
        super.handleMetadataResponse(response);
        trackState.pending = false;
    }

    @Override
    protected void onDownloadFailed(final Exception exception) {
        Log.e(TAG, "Failed to retrieve metadata for " + track.getTitle(), exception);
        trackState.lastError = exception;
        final Throwable cause;
        final Throwable container = handleFailure(exception);

        // When unwrapping gives nothing, the raw cause is used, which may be null;
        // handleMetadataError then reports it as a non-API failure.
        if (container == null) {
            cause = exception.getCause();
        } else {
            cause = container;
        }
        handleMetadataError(BeatsApplication.getInstance().getPlayerBinder(), cause);
    }
}
