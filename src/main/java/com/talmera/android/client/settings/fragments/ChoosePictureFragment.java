/*
 * Lets the user pan and zoom a picture inside a crop frame, then crops it and optionally uploads
 * it. The source Uri, crop mode and save flag come from the host's Intent, or from saved state
 * after recreation. onCreateView loads the image, capped at a maximum size, into loadCallback and
 * picks a circle, square or guided box frame by mode. startCrop freezes the zoom view and runs a
 * CropBitmapTask on the visible rectangle. uploadImage then either posts the file through
 * ImagePostApi with UploadPhotoCallback or returns its Uri at once. onDestroyView cancels the
 * image load, the request manager and any crop in progress.
 */
package com.talmera.android.client.settings.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.talmera.android.client.R;
import com.talmera.android.client.cache.ImageLoader;
import com.talmera.android.client.common.views.BeatsLoader;
import com.talmera.android.client.common.views.CustomizableTextView;
import com.talmera.android.client.settings.views.PanningZoomView;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.toolbox.core.imagepost.ImagePostApi;
import com.talmera.androidsdk.toolbox.core.requestparams.ContentType;
import com.talmera.androidsdk.toolbox.core.requestparams.ImageType;
import com.talmera.androidsdk.toolbox.core.requestparams.ImageUploadRequestParams;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;
import com.talmera.androidsdk.toolbox.core.user.UserApi;

import java.io.File;

public class ChoosePictureFragment extends Fragment {

    static final String TAG = ChoosePictureFragment.class.getCanonicalName();

    /**
     * When true, uploadImage posts the cropped file; when false, it returns the file Uri straight
     * away. Defaults to true.
     */
    protected boolean save;
    boolean ready;
    BeatsLoader busyLoader;
    PanningZoomView panningZoom;
    View cropBox;
    /**
     * Intent bundle properties.
     */
    private Uri imageUri;
    /**
     * Outputs
     */
    private Uri resultUri;
    /**
     * Cropping work
     */
    private CropBitmapTask cropTask;
    /**
     * Created in onAttach; uploadImage executes the post request on it.
     */
    private DaisySpiceManager imageHelper;
    /**
     * Input assets
     */
    Bitmap bitmap;
    /**
     * The crop frame mode, also read by getCropWidth, getCropHeight and buildUploadParams. There,
     * 0 selects the DEFAULT image intent and any other value selects COVER.
     */
    int mode;
    private View guideLine;
    private CustomizableTextView webSafeText;
    private CustomizableTextView mobileSafeText;
    Button hideGuidesButton;
    Button showGuidesButton;
    private View.OnClickListener showGuidesListener = new ShowPanelOneListener(this);
    private View.OnClickListener hideGuidesListener = new ShowPanelTwoListener(this);

    /**
     * Image loader callback
     */
    private com.squareup.picasso.Target loadCallback = new PictureLoadCallback(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        imageHelper = new DaisySpiceManager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // "Mode": 0 circle, 2 square box, anything else box with guides
        if (savedInstanceState == null) {
            Intent intent = getActivity().getIntent();
            // The keys "Mode", "save" and "Image" match onSaveInstanceState, so restored state
            // yields the same fields as the first launch. mode defaults to 1, which is the guided
            // box.
            mode = intent.getIntExtra("Mode", 1);
            save = intent.getBooleanExtra("save", true);
            imageUri = intent.getParcelableExtra("Image");
        } else {
            mode = savedInstanceState.getInt("Mode", 1);
            save = savedInstanceState.getBoolean("save", true);
            imageUri = savedInstanceState.getParcelable("Image");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view;
        // Started per view and stopped in onDestroyView, so each view gets a fresh request
        // manager.
        imageHelper.start(getActivity());
        view = inflater.inflate(R.layout.fragment_choose_picture, container, false);

        // Disable hardware acceleration on the alignment line
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            View line = view.findViewById(R.id.choosepicture_line);
            line.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        bindViews(view);
        switch (mode) {
            case 0:
                setupCircleMode(view);
                break;
            case 2:
                setupSquareMode(view);
                break;
            default:
                setupBoxMode(view);
                break;
        }
        Context context = getActivity();

        // centerInside scales the image to fit within maxSize on both sides while keeping its
        // aspect ratio. For example, a 4000 by 3000 photo with a 1000 px limit loads as 1000 by
        // 750. skipMemoryCache keeps this large bitmap out of the shared memory cache.
        int maxSize = (int) context.getResources().getDimension(R.dimen.photo_crop_max_dimension);
        ImageLoader.get(context)
                .load(imageUri)
                .skipMemoryCache()
                .resize(maxSize, maxSize)
                .centerInside()
                .into(loadCallback);
        return view;
    }

    private void bindViews(View r) {
        busyLoader = ((BeatsLoader) r.findViewById(R.id.choosepicture_busy_overlay));
        panningZoom = ((PanningZoomView) r.findViewById(R.id.choosepicture_zoom));
    }

    private void setupCircleMode(View v) {

        cropBox = v.findViewById(R.id.choosepicture_circle);
        cropBox.setVisibility(View.VISIBLE);

    }

    private void setupSquareMode(View v) {

        cropBox = v.findViewById(R.id.choose_picture_square_box);
        cropBox.setVisibility(View.VISIBLE);

    }

    private void setupBoxMode(View v) {

        cropBox = v.findViewById(R.id.choosepicture_box);
        cropBox.setVisibility(View.VISIBLE);

        guideLine = v.findViewById(R.id.choosepicture_line);
        webSafeText = (CustomizableTextView) v.findViewById(R.id.choosepicture_web_safe_text);
        mobileSafeText = (CustomizableTextView) v.findViewById(R.id.choosepicture_mobile_safe_text);

        showGuides();

        showGuidesButton = (Button) v.findViewById(R.id.choosepicture_show_guides);
        hideGuidesButton = (Button) v.findViewById(R.id.choosepicture_hide_guides);

        showGuidesButton.setOnClickListener(showGuidesListener);
        hideGuidesButton.setOnClickListener(hideGuidesListener);

        // The hide button is made visible because showGuides has just shown the guides.
        hideGuidesButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        imageHelper.stopIfRunning();

        // Cancelling by Target stops a load still in flight from delivering into a fragment that
        // has lost its view.
        ImageLoader.get(getActivity()).cancelRequest(loadCallback);
        // Clear resources;
        if (cropTask != null) {
            cropTask.cancel(true);
            // After cancelling, the task is detached and dropped so that startCrop, which needs
            // cropTask to be null, can run again on a new view.
            cropTask.detachFragment();
            cropTask = null;
        }

    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        state.putInt("Mode", mode);
        state.putBoolean("save", save);
        state.putParcelable("Image", imageUri);
    }

    public void startCrop() {

        // Runs at most one crop at a time, and only once ready is true; a second tap while a crop
        // is pending does nothing.
        if (cropTask == null && ready) {
            panningZoom.clampPosition(true);

            busyLoader.show();

            Rect viewRect = new Rect();
            panningZoom.getVisibleRect(viewRect);

            // Zoom input is disabled so the picture cannot move while the task crops the rectangle
            // captured above.
            panningZoom.setEnabled(false);
            cropTask = new CropBitmapTask(this, viewRect);
            cropTask.execute();
        }
    }

    void uploadImage(File file) {
        ImagePostApi imageApi = ApiRegistryProvider.getRegistry().getApi(ImagePostApi.class);

        ImageUploadRequestParams params = buildUploadParams(file);

        // Set before branching so returnResult has the cropped file's Uri whichever path ends the
        // activity.
        resultUri = Uri.fromFile(file);
        if (save) {
            imageApi.postImage(new UploadPhotoCallback(this), params).execute(imageHelper);
        }else {
            returnResult();
        }

    }

    private ImageUploadRequestParams buildUploadParams(File file) {
        UserApi userApi = ApiRegistryProvider.getRegistry().getApi(UserApi.class);
        // The upload is filed under the id of the user returned by UserApi, as content of type
        // USERS.
        String userId = userApi.getUser().getUserId();
        ImageUploadRequestParams params = new ImageUploadRequestParams(userId);
        params.setType(ContentType.USERS);
        params.setUploadFile(file);

        if (mode == 0) {
            params.setIntent(ImageType.DEFAULT);
        } else {
            params.setIntent(ImageType.COVER);
        }

        return params;
    }

    final int getCropWidth() {
        // In circle mode the crop is 210/254 of the frame. The multiplication comes before the
        // division to keep integer precision: a 508 px wide frame crops to 508*210/254 = 420 px.
        // Other modes use the frame size as is.
        return (mode == 0) ? (cropBox.getWidth() * 210 / 254) : cropBox.getWidth();
    }

    final int getCropHeight() {
        return (mode == 0) ? (cropBox.getHeight() * 210 / 254) : cropBox.getHeight();
    }

    /**
     * Needs setupBoxMode to have bound guideLine and both text views; circle and square modes
     * leave them null.
     */
    final void showGuides() {
        guideLine.setVisibility(View.VISIBLE);
        webSafeText.setVisibility(View.VISIBLE);
        mobileSafeText.setVisibility(View.VISIBLE);
    }

    final void hideGuides() {
        guideLine.setVisibility(View.GONE);
        webSafeText.setVisibility(View.GONE);
        mobileSafeText.setVisibility(View.GONE);
    }

    /**
     * Hands the cropped file's Uri back to the caller under the extra "imageUri" with RESULT_OK,
     * then closes the host activity. resultUri must be set first by uploadImage.
     */
    final void returnResult() {
        Activity activity = getActivity();
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.putExtra("imageUri", resultUri);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

}
