/*
 * Static helpers that the browse tests call against a signed-in main screen. openTile goes through
 * the drawer to a Browse tile. waitForRows polls the shown page's list, and the other helpers read
 * or tap rows. rows() strips the wrapping adapter, so counts and positions refer only to the
 * list's data rows.
 */
package com.talmera.android.client.browse;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talmera.android.client.AppHost;
import com.talmera.android.client.R;
import com.talmera.android.client.SignedInHost;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.navigation.menu.NavItem;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * What the browse, genre and curator tests share: Browse from the drawer, a tap on one of its
 * tiles, and the rows a browse list shows.
 */
public final class BrowseHost {

    /**
     * Only static helpers; no instances.
     */
    private BrowseHost() {
    }

    /** Opens Browse from the drawer, taps the tile with the given label and returns the page it opens. */
    public static Fragment openTile(MainBeatsActivity main, String label) throws Exception {
        main.onSectionClicked(NavItem.BROWSE_MUSIC);
        AppHost.run(500);
        // findText returns the label's text view, and its parent is the tile that takes the click.
        // A missing label makes getParent throw NullPointerException.
        View tile = (View) SignedInHost.findText(SignedInHost.shownPage(main).getView(), label).getParent();
        tile.performClick();
        // Lets the page change settle before the shown page is read.
        AppHost.run(500);
        return SignedInHost.shownPage(main);
    }

    /** The list of the browse page the main screen shows, once it holds the given number of rows. */
    public static ListView waitForRows(final MainBeatsActivity main, final int rows) throws Exception {
        // The list may not exist yet, or may have no adapter; each check guards the next. Polls up
        // to a limit of 20000.
        SignedInHost.waitUntil(() -> list(main) != null && rows(list(main)) != null
                && rows(list(main)).getCount() == rows, 20000);
        return list(main);
    }

    /** The list's own adapter, without the loading footer the list adds around it. */
    public static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // A list with a header or footer wraps its adapter in HeaderViewListAdapter. Unwrapping
        // drops the loading footer, so four data rows plus the footer count 4, not 5.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The text each row of the list shows in the view with the given id. */
    public static List<String> texts(ListView list, int viewId) {
        List<String> texts = new ArrayList<String>();
        ListAdapter adapter = rows(list);
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for every position, visible
            // or not.
            texts.add(text(adapter.getView(i, null, list), viewId));
        }
        return texts;
    }

    /** Taps the row at the given position. */
    public static void tapRow(ListView list, int position) throws Exception {
        // Position and id come from the unwrapped adapter. They match the list's own positions
        // only while no header view precedes the rows.
        list.performItemClick(rows(list).getView(position, null, list), position, rows(list).getItemId(position));
        AppHost.run(500);
    }

    /** The sections list of the genre's or curator's page the main screen shows. */
    public static StickyListHeadersListView sections(MainBeatsActivity main) {
        // The genre and curator pages both use this view id; the cast fails on any other page.
        return (StickyListHeadersListView) SignedInHost.shownPage(main).getView().findViewById(R.id.user_profile_listview);
    }

    /** The header the sections list shows above the first item of the section with the given title. */
    public static View sectionHeader(MainBeatsActivity main, String title) {
        ListView rows = sections(main).getWrappedList();
        // Assumes the wrapped plain list's adapter is a HeaderViewListAdapter; otherwise the cast
        // throws ClassCastException.
        ListAdapter adapter = ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View found = SignedInHost.findText(adapter.getView(i, null, rows), title);
            if (found != null) {
                return (View) found.getParent();
            }
        }
        // A missing section fails the test here, rather than returning null to the caller.
        throw new AssertionError("no section " + title);
    }

    /** The text the view with the id under the given one shows. */
    public static String text(View view, int id) {
        // The view with that id must exist and be a TextView, or this throws.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static ListView list(MainBeatsActivity main) {
        Fragment page = SignedInHost.shownPage(main);
        // Null while no page is shown or its view is not yet created, so waitForRows keeps polling
        // instead of failing.
        return page == null || page.getView() == null ? null
                : (ListView) page.getView().findViewById(R.id.empty_state_listview);
    }
}
