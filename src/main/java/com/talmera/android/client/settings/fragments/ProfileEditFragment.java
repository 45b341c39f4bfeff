/*
 * Shows the current user's profile for editing: cover and profile images, full name and a
 * length-limited bio. onCreateView builds the view once, fills it from the arguments and starts
 * requests. Their listeners set the originalFullName and originalBio baselines and then attach a
 * shared ProfileTextWatcher. When either field differs from its baseline, the watcher puts a save
 * and cancel header in the action bar. SaveClickListener sends one update per changed field and
 * counts them in pendingSaveCount, so the loader hides only after every reply. Image changes go
 * through a picker, then ChoosePictureActivity, chained through pickMode and pendingRequestCode in
 * onActivityResult.
 */
package com.talmera.android.client.settings.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.R;
import com.talmera.android.client.cache.ImageLoader;
import com.talmera.android.client.common.model.ImageLoaderHelper;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.util.Utils;
import com.talmera.android.client.common.views.BeatsLoader;
import com.talmera.android.client.common.views.CircleCropTransformation;
import com.talmera.android.client.common.views.ProfileImageSize;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.playlist.fragments.ImagePickerFragment;
import com.talmera.android.client.profile.detail.ProfileUpdateAction;
import com.talmera.android.client.settings.activities.ChoosePictureActivity;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.contentprovider.offline.images.ImageSize;
import com.talmera.androidsdk.model.UserData;
import com.talmera.androidsdk.toolbox.core.user.UserApi;
import com.talmera.androidsdk.toolbox.core.userapi.UserImageApi;

import java.io.File;

public class ProfileEditFragment extends ImagePickerFragment {

    /**
     * Used as the log tag by this fragment and by its helper listeners.
     */
    static final String TAG = ProfileEditFragment.class.getSimpleName();

    /**
     * Read once from resources when the class loads, through the application instance, so the
     * application must exist before this class is first used.
     */
    private static final int maxBioChars = BeatsApplication.getInstance().getApplicationContext().getResources().getInteger(R.integer.maxBioChars);

    /**
     * Unsized image URLs for the current user. If a lookup fails they keep their earlier value,
     * and an empty or null URL makes the load methods skip loading.
     */
    private String defaultImageUrl;
    private String coverImageUrl;
    /**
     * Shared with the listeners, which use it to send the name and bio updates.
     */
    UserApi currentUserApi;

    private View rootView;
    private ImageView backgroundImage;
    private ImageView profilePicImage;
    EditText fullNameEdit;
    EditText bioEdit;
    TextView usernameText;
    private TextView remainingCharsText;

    BeatsLoader loader;

    /**
     * Tracks whether the custom save header is in the action bar, so beginActionMode and
     * clearActionMode each change the bar only on a real transition.
     */
    private boolean inActionMode = false;

    /**
     * The picture click listeners set pickMode and pendingRequestCode just before the picker
     * opens. onActivityResult resets both to -1 after forwarding them to ChoosePictureActivity.
     */
    int pickMode = -1;
    int pendingRequestCode = -1;
    /**
     * Number of update requests sent but not yet answered; the loader stays visible while it is
     * above zero.
     */
    int pendingSaveCount = 0;

    /**
     * Baselines that the text watcher and the cancel and save actions compare against. They hold
     * the values last loaded from the server or last saved successfully.
     */
    String originalFullName = "";
    String originalBio = "";

    /**
     * The listeners are created once per fragment instance and hold a reference to it, so every
     * view using them reports back to the same fields.
     */
    private TextWatcher textWatcher = new ProfileTextWatcher(this);

    private View.OnClickListener profilePicClickListener = new ProfilePicClickListener(this);

    private View.OnClickListener coverPicClickListener = new CoverPicClickListener(this);

    private View.OnClickListener cancelClickListener = new CancelClickListener(this);

    private View.OnClickListener saveClickListener = new SaveClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Look up the profile and cover image URLs of the current user
        UserImageApi userImageApi = ApiRegistryProvider.getRegistry().getApi(UserImageApi.class);
        currentUserApi = ApiRegistryProvider.getRegistry().getApi(UserApi.class);

        // Each lookup has its own try, so a failure of one still lets the other URL load.
        try {
            defaultImageUrl = userImageApi.getDefaultImageUrl(currentUserApi.getUserId());
        } catch (Exception e) {
            Log.w(TAG, "Unable to obtain default currentUserApi image URL", e);
        }

        try {
            coverImageUrl = userImageApi.getCoverImageUrl(currentUserApi.getUserId());
        } catch (Exception e) {
            Log.w(TAG, "Unable to obtain currentUserApi cover image URL", e);
        }

        // This handles when the view is already created and you return to it from the stack the
        // view gets detached then re-attached.
        if (rootView != null) {
            // A view can have only one parent, so the kept view is detached from its old container
            // before it is returned. Returning here also skips reloading the name and bio.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            return rootView;
        }

        rootView = inflater.inflate(R.layout.fragment_settings_user_profile, container, false);
        backgroundImage = (ImageView) rootView.findViewById(R.id.iv_background);
        profilePicImage = (ImageView) rootView.findViewById(R.id.iv_profile_pic);
        ImageButton editCoverButton = (ImageButton) rootView.findViewById(R.id.btn_edit_background);
        editCoverButton.setOnClickListener(coverPicClickListener);
        ImageButton editProfilePicButton = (ImageButton) rootView.findViewById(R.id.btn_edit_profile_pic);
        editProfilePicButton.setOnClickListener(profilePicClickListener);

        fullNameEdit = (EditText) rootView.findViewById(R.id.et_full_name);
        bioEdit = (EditText) rootView.findViewById(R.id.et_bio);
        usernameText = (TextView) rootView.findViewById(R.id.tv_username);
        remainingCharsText = (TextView) rootView.findViewById(R.id.tv_remaining_chars);
        remainingCharsText.setText("" + maxBioChars);

        loader = (BeatsLoader) rootView.findViewById(R.id.beats_loader);
        loader.show();

        // getArguments() must be non-null. The bundle may lack KEY_USERDATA, in which case the
        // name is fetched from the server.
        UserData userData = getArguments().getParcelable("KEY_USERDATA");

        if(userData != null) {
            originalFullName = userData.getFullName();
            usernameText.setText("@" + userData.getUsername());
        }

        // A missing or empty name triggers a server fetch. Otherwise the name from the arguments
        // is shown directly and no request is made for it.
        if (TextUtils.isEmpty(originalFullName)) {
            currentUserApi.getUserData(new UserDataRequestListener(this), currentUserApi.getUser()).executeWith(lifecycleHelper);
        } else {
            fullNameEdit.setText(originalFullName);
        }

        // The bio is always requested on a fresh view. Its listener hides the loader shown above,
        // on success or failure, and attaches the watchers.
        currentUserApi.getBio(new BioRequestListener(this), currentUserApi.getUser()).executeWith(lifecycleHelper);

        loadProfilePicture();

        loadCoverPicture();

        return rootView;
    }


    /**
     * The host must be a MainBeatsActivity, or the cast below throws ClassCastException. The
     * transport hidden here is shown again in onDestroyView.
     */
    @Override
    public void onStart(){
        super.onStart();

        // Hide the player transport while this fragment is shown.
        ((MainBeatsActivity)getActivity()).hidePlayerTransportNow();

        hideChrome();

        setActivityTitle(getString(R.string.edit_profile));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unhide the player transport when this fragment is destroyed.
        ((MainBeatsActivity)getActivity()).showPlayerTransport();
    }

    @Override
    public void onDestroy() {
        Utils.hideSoftKeyboard(getActivity());

        super.onDestroy();
    }

    /**
     * Adds the same watcher to both fields. The request listeners call this once a baseline is
     * known, so edits are not compared before then.
     */
    public void attachTextWatchers() {
        fullNameEdit.addTextChangedListener(textWatcher);
        bioEdit.addTextChangedListener(textWatcher);
    }

    /**
     * Updates the counter directly, because the watcher may not yet be attached when the loaded
     * bio is filled in.
     */
    final void setBioText(String biography) {
        updateRemainingChars(biography);
        bioEdit.setText(biography);
        bioEdit.setSelection(biography.length());
    }

    /**
     * With a limit of 150 and a 40-character bio, the counter shows 110. Text longer than the
     * limit gives a negative number.
     */
    final void updateRemainingChars(String biography) {
        remainingCharsText.setText(Integer.toString(maxBioChars - biography.length()));
    }

    /**
     * Called once per update reply by the name and bio update listeners. With both fields changed,
     * the count goes from 2 to 1 on the first reply and the loader stays. It then goes to 0 on the
     * second reply and the loader hides.
     */
    final void finishPendingRequest() {
        pendingSaveCount --;
        if (pendingSaveCount == 0) {
            loader.hide();
        }
    }

    public void beginActionMode() {
        //Called when any text edit field contents have been modified
        AppLog.debug(false, TAG, "beginActionMode");
        // The guard keeps repeated keystrokes from inflating and installing a new header each
        // time.
        if(!inActionMode) {
            AppLog.debug(false, TAG, "\t Action!");
            inActionMode = true;
            //Inflate the custom layout for the action bar
            LayoutInflater layoutInflater =
                    (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View headerView = layoutInflater.inflate(R.layout.actionbar_settings_save, null);

            //Set the layout to the action bar
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT,
                    Gravity.CENTER);
            // Requires the host to be an ActionBarActivity. Home and title are hidden so the
            // custom header fills the bar.
            ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(headerView, layoutParams);

            View saveButton = headerView.findViewById(R.id.tv_save);
            saveButton.setOnClickListener(saveClickListener);

            // The view with id iv_check acts as the cancel control.
            View cancelButton = headerView.findViewById(R.id.iv_check);
            cancelButton.setOnClickListener(cancelClickListener);
        } else {
            AppLog.debug(false, TAG, "\t Already in action mode. Ignoring.");
        }
    }

    final void clearActionMode() {
        //Clear the custom header, and return to showing a back button and the page title
        AppLog.debug(false, TAG, "clearActionMode");
        // Like beginActionMode, this is guarded, so calling it when already in normal mode changes
        // nothing.
        if (inActionMode) {
            AppLog.debug(false, TAG, "\t Clearing..");
            inActionMode = false;

            ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowCustomEnabled(false);
            actionBar.setCustomView(null);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(getString(R.string.edit_profile));
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        } else {
            AppLog.debug(false, TAG, "\t Already back in normal mode. Ignoring.");
        }
    }

    /**
     * Drops the cached entry for the given URL so the next load fetches it again. Callers load the
     * picture right after this.
     */
    protected void evictAndRefreshImage(String url, ImageView imageView) {
        ImageLoader.invalidate(url);
        imageView.refreshDrawableState();
    }

    private void loadProfilePicture() {
        // Does nothing when the URL lookup failed or returned empty, leaving whatever the view
        // already shows.
        if (!TextUtils.isEmpty(defaultImageUrl)) {
            loadImageWithShape(getActivity(),
                    profilePicImage,
                    defaultImageUrl,
                    ImageSize.MEDIUM,
                    R.drawable.artist_profile_circle_empty_xl,
                    ProfileImageSize.CIRCLE_PROFILE_XL);
        }
    }

    private void loadCoverPicture() {
        if(!TextUtils.isEmpty(coverImageUrl)) {
            loadImage(getActivity(), backgroundImage, coverImageUrl, ImageSize.LARGE, R.drawable.profile_cover_default);
        }
    }

    /**
     * The first load uses the size-adjusted URL, while the callback gets the unsized one, so a
     * failed load is retried against the unsized URL. An empty URL loads only the placeholder
     * resource.
     */
    public void loadImageWithShape(Context context, ImageView imageView, String imageUrl, ImageSize imageSize, int placeholderId, ProfileImageSize profileSize) {
        if(!TextUtils.isEmpty(imageUrl)) {
            String sizedUrl = ImageLoaderHelper.buildSizedUrl(imageUrl, imageSize);
            ImageLoader
                    .with(context)
                    .load(sizedUrl)
                    .placeholder(placeholderId)
                    .transform(new CircleCropTransformation(profileSize))
                    .into(imageView, new ImageLoadCallback(this, imageUrl, imageView, placeholderId, profileSize));
        } else {
            ImageLoader.with(context).load(placeholderId).into(imageView);
        }
    }

    /**
     * Works like loadImageWithShape without the crop. A null width uses the URL unchanged, and the
     * callback gets a null shape so its retry also skips cropping.
     */
    private void loadImage(Context context, ImageView imageView, String coverImageUrl, ImageSize width, Integer placeholderId) {
        if(!TextUtils.isEmpty(coverImageUrl)) {
            String sizedUrl;
            if (width != null) {
                sizedUrl = ImageLoaderHelper.buildSizedUrl(coverImageUrl, width);
            } else {
                sizedUrl = coverImageUrl;
            }
            AppLog.debug(false, TAG, "url: " + sizedUrl);
            ImageLoader
                    .with(context)
                    .load(sizedUrl)
                    .placeholder(placeholderId)
                    .into(imageView, new ImageLoadCallback(this, coverImageUrl, imageView, placeholderId, null));
        } else {
            ImageLoader.with(context).load(placeholderId).into(imageView);
        }
    }

    /**
     * Deletes the file at the given uri, if it exists.
     */
    private boolean deleteFile(Uri imageUri) {
        if (imageUri != null) {
            // Only the path component of the Uri is used, as a local file path. Callers in this
            // class ignore the returned result.
            File imageFile = new File(imageUri.getPath());
            if(imageFile.exists()){
                return imageFile.delete();
            }
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

       AppLog.debug(false, TAG, "onActivityResult");
       // Any non-OK result, such as a cancelled picker, goes to the superclass. It leaves pickMode
       // and pendingRequestCode as set until the next click overwrites them.
       if (resultCode == Activity.RESULT_OK) {
            // The picker result arrives under 4096 for both images. The chosen image and the
            // stored mode go to ChoosePictureActivity, whose result comes back under the stored
            // code: 4097 for the profile picture or 4098 for the cover.
            if (requestCode == 4096) {
                AppLog.debug(false, TAG, "\t REQUEST_CODE_PICTURE_SELECT");
                Intent imageEdit = new Intent(getActivity(), ChoosePictureActivity.class);
                imageEdit.putExtra("Mode", pickMode);
                // data must be non-null here, since getData is called on it.
                imageEdit.putExtra("Image", data.getData());
                startActivityForResult(imageEdit, pendingRequestCode);

                // Reset after the launch so a later result cannot reuse this request's mode or
                // code.
                pickMode = -1;
                pendingRequestCode = -1;
            } else if (data.getExtras() != null) {

                Bundle bundle = data.getExtras();
                // Results without extras skip both branches and go to the superclass.
                if (requestCode == 4097) {
                    AppLog.debug(false, TAG, "\t REQUEST_CODE_PROFILE_DEFAULT");
                    Uri editedImageUri = (Uri) bundle.get("imageUri");
                    // The cached image is evicted before reloading so the edited picture is
                    // fetched instead of the cached copy. The file returned under imageUri is then
                    // deleted, and the broadcast lets other screens refresh.
                    evictAndRefreshImage(defaultImageUrl, profilePicImage);
                    deleteFile(editedImageUri);
                    loadProfilePicture();
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(ProfileUpdateAction.IMAGE_UPDATE.toString()));

                    FragmentActivity activity = getActivity();
                    if (activity instanceof MainBeatsActivity) {
                        // Force a refresh of profile data from offline sources.
                        ((MainBeatsActivity)activity).refreshOfflineMode();
                    }
                } else if (requestCode == 4098) {
                    AppLog.debug(false, TAG, "\t REQUEST_CODE_PROFILE_COVER");
                    Uri editedImageUri = (Uri) bundle.get("imageUri");
                    evictAndRefreshImage(coverImageUrl, backgroundImage);
                    deleteFile(editedImageUri);
                    loadCoverPicture();
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(ProfileUpdateAction.IMAGE_UPDATE.toString()));
                } else {
                    super.onActivityResult(requestCode, resultCode, data);
                }
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
       }else {
           super.onActivityResult(requestCode, resultCode, data);
       }
    }
}
