/*
 * Builds the discography tabs for one artist. The constructor adds a section for each release kind
 * whose count is above zero, in a fixed order, and always adds SONGS last. sectionTypes and
 * titleResIds are parallel lists sharing one index, and getItem, getPageTitle and getIconResId all
 * map a position through them. For example, an artist with 3 LPs, no compilations, no EPs and 2
 * singles gets the tabs ALBUMS, SINGLES and SONGS, and getPosition(EPS) returns -1.
 */
package com.talmera.android.client.profile.discography;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talmera.android.client.R;
import com.talmera.android.client.profile.discography2.CompilationFragment;
import com.talmera.android.client.profile.discography2.DiscographyListFragment;
import com.talmera.android.client.profile.discography2.EpFragment;
import com.talmera.android.client.profile.discography2.LpFragment;
import com.talmera.android.client.profile.discography2.SingleFragment;
import com.talmera.android.client.profile.discography2.TracksFragment;
import com.talmera.androidsdk.model.Artist;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class DiscographyPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

	private Context context;
	private List<DiscographyType> sectionTypes;
	/**
	 * Holds string resource ids, kept at the same index as the matching entry in sectionTypes.
	 */
	private List<Integer> titleResIds;
	
	public DiscographyPagerAdapter(Context context, FragmentManager fm, Artist artist) {
		super(fm);
		this.context = context;
		this.sectionTypes = new ArrayList<DiscographyType>();
		this.titleResIds = new ArrayList<Integer>();
		
		if (artist.getTotalLPs() > 0) {
			this.sectionTypes.add(DiscographyType.ALBUMS);
			this.titleResIds.add(R.string.discography_albums);
		}
		if (artist.getTotalCompilations() > 0) {
			this.sectionTypes.add(DiscographyType.COMPILATIONS);
			this.titleResIds.add(R.string.discography_compilations);
		}
		if (artist.getTotalEPs() > 0) {
			this.sectionTypes.add(DiscographyType.EPS);
			this.titleResIds.add(R.string.discography_eps);
		}
		if (artist.getTotalSingles() > 0) {
			this.sectionTypes.add(DiscographyType.SINGLES);
			this.titleResIds.add(R.string.discography_singles);
		}
		// Songs are added unconditionally, so getCount is at least 1 even for an artist with no
		// releases.
		this.sectionTypes.add(DiscographyType.SONGS);
		this.titleResIds.add(R.string.discography_songs);
	}

	@Override
	public Fragment getItem(int position) {
		DiscographyListFragment fragment = null;
		
		// Every enum value has a case, so a valid position always yields a fragment. A position
		// outside the list throws from get.
		switch (this.sectionTypes.get(position)) {
		case ALBUMS:
			fragment = new LpFragment();
			break;
		case COMPILATIONS:
			fragment = new CompilationFragment();
			break;
		case EPS:
			fragment = new EpFragment();
			break;
		case SINGLES:
			fragment = new SingleFragment();
			break;
		case SONGS:
			fragment = new TracksFragment();
			break;
		}
		
		return fragment;
	}

	/**
	 * The tab of the given type, or -1 when the artist has none of that type.
	 */
	public int getPosition(DiscographyType type) {
		return this.sectionTypes.indexOf(type);
	}

	@Override
	public int getCount() {
		return this.sectionTypes.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// toUpperCase with no argument uses the device's default locale.
		return this.context.getResources().getString(this.titleResIds.get(position)).toUpperCase();
	}

	@Override
	public int getIconResId(int position) {
		// Every enum value sets an icon, so -1 is never returned for the current set of types.
		int iconResId = -1;
		
		switch (this.sectionTypes.get(position)) {
		case ALBUMS:
		case COMPILATIONS:
		case EPS:
			iconResId = R.drawable.menu_album_icon;
			break;
		case SINGLES:
		case SONGS:
			iconResId = R.drawable.menu_song_icon;
			break;
		}
		
		return iconResId;
	}
}
