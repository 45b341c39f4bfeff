/*
 * Shows download progress in a footer bar that slides in and out, driven by event bus events while
 * the view is attached to a window. Progress events slide the bar in, advance its progress bar and
 * refresh a position-of-total label from the service's static counts. Count and result events
 * slide the bar out once the position passes the total. Pause and resume icons follow the
 * service's static paused flag. The label's click listener toggles the service through the parent
 * activity, which must be set with setParentActivity first.
 */
package com.talmera.android.client.download.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.R;
import com.talmera.android.client.downloadmanager.service.DownloadManagerService;
import com.talmera.android.client.downloadmanager.events.TaskStub;
import com.talmera.android.client.downloadmanager.events.TrackCounts;
import com.talmera.android.client.downloadmanager.events.TrackItem;
import com.talmera.android.client.downloadmanager.events.TrackProgress;
import com.talmera.android.client.downloadmanager.events.TrackRequest;
import com.talmera.android.client.downloadmanager.events.TrackResult;

/**
 * Custom layout for showing download progress in the bottom of the side drawer.
 *
 */
public class DrawerDownloadIndicator extends LinearLayout {

    static final String TAG = DrawerDownloadIndicator.class.getSimpleName();
    
    private boolean iconShown = false;

    private DownloadProgressBar progressBar;
    private TextView numberText;
    private View container;

    Activity parentActivity;

    public DrawerDownloadIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflate the layout
        LayoutInflater.from(context).inflate(R.layout.drawer_footer, this);
        container = findViewById(R.id.indicator_main_container);
        progressBar = (DownloadProgressBar) findViewById(R.id.download_progress_bar);
        numberText = (TextView) findViewById(R.id.download_number);
        numberText.setOnClickListener(clickListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregistration in onDetachedFromWindow so a detached indicator receives no
        // events; onEventMainThread handlers are delivered on the main thread.
        BeatsApplication.getInstance().getEventBus().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        BeatsApplication.getInstance().getEventBus().unregister(this);
    }

    public void setParentActivity(Activity parent) {
        this.parentActivity = parent;
    }

    public void onEventMainThread(TrackProgress trackProgress) {
        float progress = trackProgress.getProgress();
        show();

        progressBar.hideSpinner();
        progressBar.setProgress(progress);

        // The pause icon is set only on the first progress event after iconShown is cleared, so
        // later progress events skip the drawable lookup.
        if(!iconShown) {
            iconShown = true;
            numberText.setCompoundDrawablesWithIntrinsicBounds(getResources()
                    .getDrawable(R.drawable.dl_pause),
                    null, null, null);
        }

        // The label shows a 1-based position: counts {2, 5} give 3 and 5 in the downloading_info
        // string.
        if (progress <= 1) {
            // Queue size could have changed if the user deleted some tracks
            // while it downloads so update the text in the case
           int[] downloadStats = DownloadManagerService.getDownloadCounts();
            String data = getResources().getString(
                    R.string.downloading_info, downloadStats[0] + 1,
                    downloadStats[1]);

            // Text is written only when it differs, so repeated events with equal counts leave the
            // TextView untouched.
            if (!data.equals(numberText.getText())) {
                numberText.setText(data);
            }
        }
    }
    
    /**
     * This event only slides the bar in; text and icon wait for progress or count events.
     */
    public void onEventMainThread(TrackItem trackItem) {
        show();
    }
    
    
    public void onEventMainThread(TaskStub stub) {
        showResumeIcon();
    }

    public void onEventMainThread(TrackCounts counts) {
        int []data = counts.getCounts();

        // Zero-based position plus one past the total means the queue is done: counts {5, 5} give
        // 6 > 5 and hide the bar, and {0, 0} hides it as well.
        if((data[0] + 1) > data[1]) {
            numberText.setText(R.string.downloading_complete);
            hide();
        }
        // while not paused, the counter displays the current num of songs
        else if(!DownloadManagerService.isPausedState()){
            String str = getResources().getString(R.string.downloading_info,
                    data[0] + 1, data[1]);

            if (!str.equals(numberText.getText())) {
                numberText.setText(str);
            }
        }
    }

    public void onEventMainThread(TrackResult item) {
    	
        // Reads counts from the service rather than the event and applies the same completion test
        // as the count handler.
        int []downloadStats = DownloadManagerService.getDownloadCounts(); 
        
        if((downloadStats[0] + 1) > downloadStats[1]){
            numberText.setText(R.string.downloading_complete);
            hide();
        }
    }

    public void onEventMainThread(TrackRequest request) {
        showErrorState();
    }

    public void show() {
        // Animating only on a visibility change keeps repeated calls from restarting the slide;
        // clearing iconShown makes the next progress event redraw the pause icon.
        if (getVisibility() != VISIBLE) {
            iconShown = false;
            setVisibility(VISIBLE);

            // Slides the container up from one own height below its place to its resting position
            // over 250 ms.
            TranslateAnimation param = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
            param.setDuration(250);
            container.startAnimation(param);
        }
    }

    public void hide() {
        if (getVisibility() != GONE) {
            setVisibility(GONE);
            // Mirrors show, sliding the container from its place down by its own height over 250
            // ms.
            TranslateAnimation param = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1f);
            param.setDuration(250);
            container.startAnimation(param);
        }
    }

    public void refreshState() {
        //if it is paused, display the refresh icon
        if(DownloadManagerService.isPausedState()) {
            showResumeIcon();
        }else{
            showPauseIcon();
        }

        // Cleared whatever branch ran, so the next progress event sets the pause icon again.
        iconShown = false;
    }

    /**
     * Also runs on TaskStub events; the spinner it starts stays until the next progress event
     * hides it.
     */
    final void showResumeIcon() {
        //refresh icon for resuming
        numberText.setCompoundDrawablesWithIntrinsicBounds(getResources()
                .getDrawable(R.drawable.dl_refresh), null, null, null);
        numberText.setText(getResources().getText(R.string.keep_downloading));
        progressBar.showSpinner();
    }

    final void showPauseIcon() {
        //pause icon
        numberText.setCompoundDrawablesWithIntrinsicBounds(getResources()
                .getDrawable(R.drawable.dl_pause), null, null, null);

        // Only the completion text is written here; otherwise the label keeps its current text,
        // such as the keep-downloading string, until a progress or count event replaces it.
        int[] data = DownloadManagerService.getDownloadCounts();
        if((data[0] + 1) > data[1]){
            numberText.setText(R.string.downloading_complete);
            hide();
        }
    }

    private void showErrorState() {
        progressBar.showSpinner();
        numberText.setText(R.string.downloads_error);
        numberText.setCompoundDrawablesWithIntrinsicBounds(getResources()
                .getDrawable(R.drawable.action_downloading_exclamation), null,
                null, null);
        // Clearing iconShown lets the next progress event swap the exclamation icon back to the
        // pause icon.
        iconShown = false;
    }


    /**
     * Field initialisers run before the constructor body, so this listener already exists when the
     * constructor attaches it to numberText.
     */
    private OnClickListener clickListener = new IndicatorClickListener(this);
}
