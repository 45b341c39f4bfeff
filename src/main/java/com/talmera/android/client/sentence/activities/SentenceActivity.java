/*
 * Hosts the sentence screen. SentenceFragment fills the content container, and the title and home
 * areas of the action bar are replaced by a custom view with a down-arrow button. The arrow and
 * the back key both close the screen through closeSentence, which slides it down and finishes it.
 * If no activity started this one for a result, the main beats screen is launched first so the
 * user lands there. finishWithResult either opens the given intent as the next screen or hands it
 * back to the caller as the result.
 */
package com.talmera.android.client.sentence.activities;

import android.support.v7.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.talmera.android.client.R;
import com.talmera.android.client.common.activities.BaseActivity;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.sentence.fragments.SentenceFragment;

public class SentenceActivity extends BaseActivity {

    private SentenceFragment fragment;
    private RelativeLayout actionBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullplayer);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();

        // Adds the fragment only on first creation; after recreation the fragment manager restores
        // it, so it is looked up by tag to avoid a duplicate.
        if (savedInstanceState == null) {
            fragment = new SentenceFragment();
            fragmentTransaction.replace(R.id.container_fragment_holder, fragment, SentenceFragment.CLASS_NAME);
            fragmentTransaction.commit();
        } else {
            fragment = (SentenceFragment) getSupportFragmentManager().findFragmentByTag(SentenceFragment.CLASS_NAME);
        }

        // Turns off the home icon and title and turns on the custom view, so only the inflated bar
        // shows.
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; its sizing comes from the layout params passed to
        // setCustomView.
        actionBarView = (RelativeLayout) layoutInflater.inflate(R.layout.actionbar_sentence, null);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        getSupportActionBar().setCustomView(actionBarView, layoutParams);

        ImageButton shrinkPlayer = (ImageButton) actionBarView.findViewById(R.id.actionbar_full_player_arrow_down);
        // The down arrow closes the screen the same way the back key does.
        shrinkPlayer.setOnClickListener(new SentenceBackClickListener(this));
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        boolean handled = false;
        // Only the back key is handled here; any other key returns false without reaching super.
        switch (keycode) {
            case KeyEvent.KEYCODE_BACK:
                closeSentence();
                handled = true;
                break;
        }
        return handled;
    }

    public void closeSentence() {
        // getCallingActivity is null unless this screen was started for a result; in that case
        // there is no caller to return to, so the main beats screen is opened.
        if(getCallingActivity() == null) {
            Intent mainBeatsActivityIntent = new Intent(this, MainBeatsActivity.class);
            startActivity(mainBeatsActivityIntent);
        }
        finish();
        // Runs right after finish to play the exit animation: the screen slides down while the one
        // beneath stays in place.
        overridePendingTransition(R.anim.stay, R.anim.slide_back_down);
    }

    public void finishWithResult(Intent intent) {
        // Without a calling activity, the intent is started directly as the next screen instead of
        // being returned.
        if(getCallingActivity() == null) {
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.stay, R.anim.slide_back_down);
        } else {
            // Hands the intent back under result code 138; closeSentence then only finishes,
            // because a calling activity exists.
            setResult(138, intent);
            closeSentence();
        }
    }
}
