/*
 * Shows one user's bio on its own screen. onCreate reads the user id and name from the arguments
 * and gets the UserApi. onCreateView restores the bio saved in instance state or, when none is
 * saved, shows the loader and requests it. BioRequestListener then fills bioText and the bio
 * field. The bio is written back in onSaveInstanceState. The activity title falls back to a
 * generic user label when the name is null or empty.
 */
package com.talmera.android.client.profile.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talmera.android.client.R;
import com.talmera.android.client.common.fragments.BaseFragment;
import com.talmera.android.client.common.views.BeatsLoader;
import com.talmera.android.client.common.views.CustomizableTextView;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.toolbox.core.userapi.UserApi;

public class ProfileBioFragment extends BaseFragment {

    final String TAG = ProfileBioFragment.class.getCanonicalName();
    private String userId;
    private String userName;
    private UserApi userApi;

    /**
     * Package-private, together with bioLoader, so BioRequestListener can set the text and hide
     * the loader.
     */
    CustomizableTextView bioText ;
    BeatsLoader bioLoader;
    /**
     * Last bio shown. It is null until a response arrives, which makes restoreBio fetch again.
     */
    String bio;
    private final boolean loaded;

    public ProfileBioFragment() {
        this.loaded = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required here; both keys are BaseUserProfileFragment's constants.
        userId = getArguments().getString(BaseUserProfileFragment.pageIdKey);
        userName = getArguments().getString(BaseUserProfileFragment.pageTitleKey);
        userApi = ApiRegistryProvider.getRegistry().getApi(UserApi.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_user_biopage, container, false);
        bioLoader = (BeatsLoader) root.findViewById(R.id.bio_progress_indicator);
        bioText = (CustomizableTextView) root.findViewById(R.id.user_profile_bio_text);
        // The views are looked up first because both restoring and fetching write into them.
        if(savedInstanceState!=null){
            restoreBio(savedInstanceState);
        } else {
            fetchBio();
        }
        hideChrome();
        //setting activity title
        if(userName != null && !userName.isEmpty()){
            setActivityTitle(userName);
        }else{
            setActivityTitle(getString(R.string.leftpanelitem_user));
        }
        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("user_bio",bio);
    }

    private void restoreBio(Bundle savedInstanceState) {
        bio =savedInstanceState.getString("user_bio");
        if(bio!=null){
            bioText.setText(bio);
        }else{
            fetchBio();
        }

    }

    private void fetchBio(){
        bioLoader.show();
        // The request runs through lifecycleHelper. Its listener holds this fragment so it can
        // update the views.
        userApi.getBio(userId, new BioRequestListener(this)).execute(lifecycleHelper);
    }
    

}
