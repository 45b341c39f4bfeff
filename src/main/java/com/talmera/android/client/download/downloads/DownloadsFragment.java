package com.talmera.android.client.download.downloads;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.R;
import com.talmera.android.client.ServiceCallback;
import com.talmera.android.client.common.activities.BaseActivity;
import com.talmera.android.client.common.fragments.BaseFragment;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.download.adapter.DownloadQueueAdapter;
import com.talmera.android.client.download.adapter.RemovalListener;
import com.talmera.android.client.download.views.DownloadProgressBar;
import com.talmera.android.client.downloadmanager.service.DownloadBinder;
import com.talmera.android.client.downloadmanager.service.DownloadManagerService;
import com.talmera.android.client.downloadmanager.service.DownloadServiceHelper;
import com.talmera.android.client.downloadmanager.events.TaskHolder;
import com.talmera.android.client.downloadmanager.events.TaskStub;
import com.talmera.android.client.downloadmanager.events.TrackCounts;
import com.talmera.android.client.downloadmanager.events.TrackProgress;
import com.talmera.android.client.downloadmanager.events.TrackRequest;
import com.talmera.android.client.downloadmanager.events.TrackResult;
import com.talmera.androidsdk.contentprovider.offline.tracks.TrackQueueManager;
import com.talmera.androidsdk.model.Track;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the download queue page.
 * 
 */
public class DownloadsFragment extends BaseFragment {

	/**
	 * Tag for AppLog entries; only written while isActive is true, which it never is here.
	 */
	private final String TAG = DownloadsFragment.class.getSimpleName();

	// Passed to AppLog as its debug flag
	private final boolean isActive = false;

	/**
	 * One-based position of the track being downloaded, taken from the counts event plus one.
	 */
	private int currentPosition;
	private int totalCount;

	private ArrayList<Track> queue;
	private LinearLayout container;
	private ListView tracksList;
	private DownloadProgressBar progressBar;
	private TextView infoText;

	private DownloadQueueAdapter queueAdapter;
	private DownloadServiceHelper downloadWorker;
	private EventBus bus;
	/**
	 * True only after showPausedState; every other state method resets it to false.
	 */
	private boolean paused = false;
	/**
	 * Set when the arguments hold "KEY"; populateQueue then shows the resume state whatever the
	 * service reports.
	 */
	private boolean autoResume = false;
	
	/**
	 * Starts as the activity's service reference and is replaced once the binder callback fires;
	 * the click and removal listeners call through it directly.
	 */
	DownloadManagerService service;

	public DownloadsFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		if(args != null && args.containsKey("KEY")) {
			autoResume = true;
		}
		bus = BeatsApplication.getInstance().getEventBus();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		this.container = (LinearLayout) inflater.inflate(
				R.layout.fragment_downloads, container, false);

		bindViews(this.container);
		service = ((BaseActivity)getActivity()).downloadManagerService;
		showChrome();
		setActivityTitle(getString(R.string.downloads_page_title));
		
        ((BaseActivity) getActivity()).getServiceConnection().runWhenConnected(serviceListener);

		return this.container;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Registration happens only in loadQueue, so the fragment may never have been registered
		// if the service did not connect.
		if (bus.isRegistered(this)) {
			bus.unregister(this);
		}

		// Nothing in this class assigns downloadWorker, so the check guards against it still being
		// null.
		if (downloadWorker != null) {
			downloadWorker.unbindService();
		}
	}
	
    private ServiceCallback<DownloadBinder> serviceListener = new FragmentServiceListener(this);
    
    private RemovalListener removeListener = new QueueRemoveListener(this);
    

	private void bindViews(View container) {
		tracksList = (ListView) container
				.findViewById(R.id.download_tracks_container);
		// An empty footer view, added before any adapter is set, which is the order older ListView
		// versions require for footers.
		tracksList.addFooterView(new View(getActivity()), null, true);

		progressBar = (DownloadProgressBar) container
				.findViewById(R.id.download_progress_bar);

		infoText = (TextView) container.findViewById(R.id.download_info);
		infoText.setOnClickListener(infoClickListener);
	}

	/**
	 * Registers for download events and loads the download queue.
	 */
	final void loadQueue() {
		// A fresh list on each load, so a repeated binder callback rebuilds the list rather than
		// appending duplicates.
		queue = new ArrayList<Track>();

		if (!bus.isRegistered(this)) {
			bus.register(this);
		}

		populateQueue();
	}

	/**
	 * Fills up the queue with the streamable tracks that are waiting to be
	 * downloaded. Shows the resume state if auto-resume was requested or the
	 * service is paused.
	 */
	private void populateQueue() {

		// Tracks that are not streamable, or that are already stored offline, are left out, so the
		// list can be shorter than the service's queue.
		for (Track track : DownloadManagerService.getTracks()) {

			if (track.isStreamable()
					&& !TrackQueueManager.isDownloaded(getActivity(),
							track.getId(), false)) {
				queue.add(track);
			}
		}
		queueAdapter = new DownloadQueueAdapter(getActivity(),
				R.layout.listitem_download_queue, queue);
		queueAdapter.setRemovalListener(removeListener);
		tracksList.setAdapter(queueAdapter);

		// Check the state of service and show the correct indicator state
		if (autoResume || DownloadManagerService.isPausedState()) {
			showResumeState();
		}
	}

	/**
	 * Receives the progress event from the current download task and updates
	 * the progress bar.
	 * 
	 * @param trackProgress
	 */
	public void onEventMainThread(TrackProgress trackProgress) {
		float progress = trackProgress.getProgress();

		progressBar.hideSpinner();
		progressBar.setProgress(progress);

		if (!paused) {
			infoText.setCompoundDrawablesWithIntrinsicBounds(getResources()
					.getDrawable(R.drawable.action_downloadingpause), null,
					null, null);
		}

		// Values above 1 skip the text update; the progress bar clamps them separately.
		if (progress <= 1) {

			// Queue size could have changed if the user deleted some tracks
			// while it downloads so update the text in the case
			int[] downloadStats  = DownloadManagerService.getDownloadCounts();
			String data = getResources().getString(
					R.string.downloading_info, downloadStats[0] + 1,
					downloadStats[1]);
			// Setting the text only when it differs avoids a needless relayout on every progress
			// tick.
			if (!data.equals(infoText.getText())) {
				infoText.setText(data);
			}
		}
	}
	
    public void onEventMainThread(TaskStub stub) {
        showResumeState();
    }


	/**
	 * Receives the download progress event after one track in the queue is
	 * finished so that the text which shows the status of the whole queue can
	 * be updated.
	 * 
	 * @param counts
	 */
	public void onEventMainThread(TrackCounts counts) {
		int[] data = counts.getCounts();
		currentPosition = data[0] + 1;
		totalCount = data[1];

		AppLog.log(isActive, TAG, "\t currentPosition: " + currentPosition + ", total: "
				+ totalCount);

		// The position is one-based, so counts {5, 5} give 6 > 5 and complete; a zero total also
		// counts as complete.
		if (currentPosition > totalCount || totalCount == 0) {
			showCompleteState();
		} else {
			// While paused, the resume text stays in place instead of being overwritten by the
			// counter.
			if (!DownloadManagerService.isPausedState()) {

				String str = getResources().getString(
						R.string.downloading_info, currentPosition, totalCount);

				if (!str.equals(infoText.getText())) {
					infoText.setText(str);
				}
			}
		}
	}

	/**
	 * If the item that was just downloaded is in the queue, it will be removed
	 * from the adapter.
	 * 
	 * @param item
	 */
	public void onEventMainThread(TrackResult item) {
		queueAdapter.removeTrack(item.getTrack());

		List<Track> containedItem = queueAdapter.getTracks();
		
		// shows the complete state once the adapter holds no more tracks
		if (containedItem == null || containedItem.isEmpty()) {
			showCompleteState();
		}
	}

	public void onEventMainThread(TrackRequest trackRequest) {
		// The error state is shown first and is then replaced by the complete state if nothing is
		// left to download.
		showErrorState();

		List<Track> containedItem = queueAdapter.getTracks();
		
		// shows the complete state once the adapter holds no more tracks
		if (containedItem == null || containedItem.isEmpty()) {
			showCompleteState();
		}
	}

	/**
	 * Called when the download task is done.
	 * 
	 * @param holder
	 */
	public void onEventMainThread(TaskHolder holder) {
		showCompleteState();
	}

	/**
	 * Shown while the service is paused: resume icon, "keep downloading" text and a rotating
	 * spinner.
	 */
	final void showResumeState() {
		infoText.setCompoundDrawablesWithIntrinsicBounds(getResources()
				.getDrawable(R.drawable.action_downloadingresume), null, null,
				null);
		infoText.setText(R.string.keep_downloading);
		progressBar.showSpinner();
		paused = false;
	}

	/**
	 * Shown right after the user resumes: pause icon, one-based counter and no spinner.
	 */
	final void showPausedState() {
		infoText.setCompoundDrawablesWithIntrinsicBounds(getResources()
				.getDrawable(R.drawable.action_downloadingpause), null, null,
				null);
		int[] downloadStats = DownloadManagerService.getDownloadCounts();
		String text = getString(R.string.downloading_info, downloadStats[0] + 1,
				downloadStats[1]);
		infoText.setText(text);
		progressBar.hideSpinner();
		paused = true;

	}

	private void showErrorState() {
		progressBar.showSpinner();
		infoText.setText(R.string.downloads_error);
		infoText.setCompoundDrawablesWithIntrinsicBounds(getResources()
				.getDrawable(R.drawable.action_downloading_exclamation), null,
				null, null);
		paused = false;
	}

	/**
	 * Fills the bar and removes the icon; the text is set by resource.
	 */
	private void showCompleteState() {
		progressBar.setProgress(1);
		infoText.setText(R.string.downloading_complete);
		infoText.setCompoundDrawables(null, null, null, null);
		paused = false;
	}

	private View.OnClickListener infoClickListener = new PlayPauseClickListener(this);

}
