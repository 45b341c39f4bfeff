/*
 * Top-level browse screen: one tile per BrowseCategory, stacked vertically, each opening its list
 * fragment when clicked. The root layout and the tile map are built once and kept across view
 * re-creation, and SocialRequests.load runs only on that first build. onStart records a screen
 * impression, and onResume shows chrome and sets the title.
 */
package com.talmera.android.client.browse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.analytics.EventTracker;
import com.talmera.android.client.cache.SocialRequests;
import com.talmera.android.client.common.fragments.BaseFragment;
import com.talmera.android.client.common.util.Utils;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.androidsdk.toolbox.core.models.event.Event;
import com.talmera.androidsdk.toolbox.core.models.event.ImpressionEvent;

import java.util.HashMap;

public class BrowseMainFragment extends BaseFragment {

	public static final String TAG = BrowseMainFragment.class.toString();

	private LinearLayout rootLayout;
	private HashMap<BrowseCategory, RelativeLayout> tileLayouts;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view from super is not used. This fragment returns its own rootLayout.
		View v = super.onCreateView(inflater, container, savedInstanceState);

		// The root view is kept across view re-creation; it is detached from its old parent before
		// being returned, or adding it to the new container would fail. The fragment manager may
		// already have taken it out when it destroyed the view.
		if (rootLayout != null) {
			Utils.removeFromParent(rootLayout);
		} else {
			rootLayout = (LinearLayout) inflater.inflate(
					R.layout.fragment_browse_main, container, false);
			
			// The map must exist before buildTiles runs, because setSubtitle looks each tile up in
			// it.
			tileLayouts = new HashMap<BrowseCategory, RelativeLayout>();
			buildTiles();

			SocialRequests.load();
		}
		return rootLayout;
	}

	private void buildTiles() {

		if (rootLayout != null) {
			// Height 0 with weight 1 makes the tiles share the vertical space equally, so with n
			// categories each tile gets 1/n of the height. All tiles share this one params object.
			LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
			for (BrowseCategory section : BrowseCategory.values()) {
				// Inflating with a null parent drops the layout attributes of the item's root,
				// which is why explicit params are set next.
				RelativeLayout tile = (RelativeLayout) LayoutInflater
						.from(rootLayout.getContext()).inflate(
								R.layout.listitem_browse_main, null);

				tile.setLayoutParams(lParams);
				tile.setOnClickListener(new BrowseClickListener(this, section));

				// The tile is stored before setSubtitle runs, since setSubtitle reads it back from
				// the map.
				tileLayouts.put(section, tile);

				// The subtitle resource is found by name: the category name in lower case plus
				// "_subtitle", so ACTIVITIES maps to activities_subtitle. A missing resource gives
				// identifier 0, and getString then throws Resources.NotFoundException.
				String subText = getString(getResources().getIdentifier(
						section.name().toLowerCase() + "_subtitle", "string",
						getActivity().getPackageName()));
				setSubtitle(subText, section);

				((TextView) tile.findViewById(R.id.label)).setText(section
						.toString());

				// Only the tile whose ordinal is the last value hides its bottom divider, so no
				// line is drawn below the final tile.
				if (section.ordinal() == (BrowseCategory.values().length - 1)) {
					tile.findViewById(R.id.bottom_divider).setVisibility(
							View.GONE);
				}

				rootLayout.addView(tile);
			}
		}
	}

	void openSection(BrowseCategory section) {

		// Three categories open their list fragments with no arguments. Any other category does
		// nothing.
		switch (section) {
		case ACTIVITIES:
			((MainBeatsActivity) getActivity()).showDetailFragment(
					BrowseActivitiesFragment.class, null);
			break;
		case GENRES:
			((MainBeatsActivity) getActivity()).showDetailFragment(
					BrowseGenresFragment.class, null);
			break;
		case CURATORS:
			((MainBeatsActivity) getActivity()).showDetailFragment(
					BrowseCuratorsFragment.class, null);
			break;
		default:
			break;
		}
	}

	private void setSubtitle(final String text, BrowseCategory section) {
		// A category with no tile in the map makes this lookup return null and throws
		// NullPointerException.
		TextView titleView = (TextView) tileLayouts.get(section).findViewById(
				R.id.sub_text);
		titleView.setText(text);
		// The subtitle fades from fully transparent to opaque over 750 ms, starting at once.
		AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setDuration(750);
		titleView.setAnimation(fadeIn);
		fadeIn.startNow();
	}


    @Override
    public void onStart() {
        super.onStart();

        ImpressionEvent event = new ImpressionEvent(Event.EventType.SCREEN_VIEW,
                                                    Event.TargetType.SCREEN,
                                                    "browse_tab");

        EventTracker.getInstance().recordEvent(event);
    }


    @Override
    public void onResume() {
        super.onResume();
        showChrome();
        setActivityTitle(getString(R.string.leftpanelitem_browsemusic));
    }
    
    
	/**
	 * Each tile gets its own listener bound to its category, which forwards clicks to openSection.
	 */
	private class BrowseClickListener implements View.OnClickListener {

		private final BrowseCategory section;
		private final BrowseMainFragment browseMainFragment;

		BrowseClickListener(BrowseMainFragment browseMainFragment,
				BrowseCategory section) {
			this.browseMainFragment = browseMainFragment;
			this.section = section;
		}

		@Override
		public void onClick(View v) {
			browseMainFragment.openSection(section);
		}
	}

}
