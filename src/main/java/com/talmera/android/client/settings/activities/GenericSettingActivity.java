/*
 * Shows one settings fragment, chosen by an int Intent extra, under a custom action bar with a
 * title and a back arrow. onCreate picks the fragment and its title string, then swaps the
 * fragment into the container. The action bar is built later, from onCreateOptionsMenu, and reads
 * the title that onCreate stored. Resume and pause override the window transitions so the screen
 * slides in from the right and out to the right.
 */
package com.talmera.android.client.settings.activities;

import android.support.v7.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.common.activities.BaseActivity;
import com.talmera.android.client.common.fragments.BaseFragment;
import com.talmera.android.client.settings.fragments.AccountSettingsFragment;
import com.talmera.android.client.settings.fragments.SoundQualityFragment;

public class GenericSettingActivity extends BaseActivity {

    /**
     * Generic Setting Activity
     *
     * <p>It takes an optional Intent Extra, "MODE", to determine which fragment it is to display:
     * 1 (default) for account settings, 0 for sound quality and downloads.</p>
     */
	
	private String title = "";
    private final static String CLASS_NAME = GenericSettingActivity.class.getCanonicalName();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_generic);
        
        Intent intent = getIntent();
        // The extra key is "MODE"; a caller that sends no such extra gets the default 1.
        int mode = intent.getIntExtra("MODE", 1);
        
        BaseFragment fragment = null;
        
        switch (mode) {
        	case 1:
        		fragment  = new AccountSettingsFragment();
        		title = getResources().getString(R.string.settings_account);
        		break;
        	case 0:
        		fragment = new SoundQualityFragment();
        		title = getResources().getString(R.string.settings_sound_quality_and_downloads);
        		break;
        }

        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        // replace removes any fragment already in the container, so a recreated activity shows
        // only the newly built one.
        mFragmentTransaction.replace(R.id.ll_fragment_container, fragment);
        mFragmentTransaction.commit();    
    }  
    
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // This runs after onCreate, so title is already set when the bar is built. Returning true
        // lets the options menu be displayed.
        setupCustomActionBar();
        return true;
    }

    public void setupCustomActionBar() {

        LayoutInflater inflator = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflator.inflate(R.layout.actionbar_settings_generic, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT,
        		ActionBar.LayoutParams.FILL_PARENT, Gravity.CENTER);

        
        TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        
        // A new listener is made each time the bar is built; all it does is finish this activity.
        v.findViewById(R.id.iv_back_arrow).setOnClickListener(new GenericBackListener(this));
        
        // Finally, set up the Action Bar to show the view created
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(v, params);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Applies the slide-in animation when the screen resumes; onPause applies the matching
        // slide-out when it leaves.
        overridePendingTransition(R.anim.slide_in_from_the_right, R.anim.stay);
    }

    @Override
    public void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.stay, R.anim.slide_out_to_the_right);
    }   
    
}
