/*
 * Builds the rows of the navigation drawer from a fixed NavItem array. getItemViewType sorts each
 * item into an offline-switch row, a subscribe row or a plain menu row. getView inflates the
 * matching layout once, keeps a DrawerViewHolder in the view's tag, and rebinds it through
 * bindView. Separate listener classes read that holder or call back into this adapter, and
 * setOfflineMode is their shared path for offline changes. The user row shows the current user's
 * name and avatar, fetching the name when it is not yet known.
 */
package com.talmera.android.client.navigation.drawer;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.R;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.common.model.ImageLoaderHelper;
import com.talmera.android.client.common.views.ProfileImageSize;
import com.talmera.android.client.common.views.Switch;
import com.talmera.android.client.navigation.menu.NavItem;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.contentprovider.offline.images.ImageSize;
import com.talmera.androidsdk.model.DaisyUser;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;
import com.talmera.androidsdk.toolbox.core.user.UserApi;
import com.talmera.androidsdk.toolbox.core.userinfo.UserInfoApi;

import java.util.ArrayList;

public class DrawerAdapter extends BaseAdapter {

    /**
     * UserInfoCallback stores the fetched user here, so later binds can use the cached full name.
     */
    final UserApi userManager = ApiRegistryProvider.getRegistry().getApi(UserApi.class);
    /**
     * One instance of each listener is shared by every recycled row; the clicked row is found at
     * click time from the holder in the view's tag.
     */
    private final View.OnClickListener menuClickListener = new MenuItemClickListener(this);
    private CompoundButton.OnCheckedChangeListener offlineToggleListener = new OfflineToggleListener(this);
    private final View.OnClickListener offlineDisableListener = new OfflineDisableListener(this);
    private final LayoutInflater inflater;
    private final Resources resources;
    private NavItem[] items;
    private boolean showSectionHeaders;
    Activity activity;
    protected final DaisySpiceManager requestManager;


    public DrawerAdapter(Activity activity, NavItem[] items, boolean showSectionHeaders, DaisySpiceManager requestManager) {
        inflater = LayoutInflater.from(activity.getApplicationContext());
        resources = activity.getResources();
        this.activity = activity;
        this.items = items;
        this.showSectionHeaders = showSectionHeaders;
        this.requestManager = requestManager;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns (0, 1, 2), so a recycled view is only
        // reused for a row with the same layout.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        DrawerViewHolder holder;

        // A recycled convertView already carries a holder of the right kind, so inflation and
        // listener setup happen only for new views.
        if (convertView == null) {
            holder = new DrawerViewHolder(this);
            switch (type) {
                case 1:
                    convertView = inflater.inflate(R.layout.leftpanel_offline, null);
                    holder.offlineSwitch = (Switch) convertView.findViewById(R.id.leftpanel_offline_switch);

                    final ArrayList<String> states = new ArrayList<String>();
                    states.add(parent.getResources().getString(R.string.settings_off));
                    states.add(parent.getResources().getString(R.string.settings_on));
                    // The switch is checked before its listener is attached, so this initial state
                    // does not call setOfflineMode.
                    holder.offlineSwitch.setChecked(true);
                    holder.offlineSwitch.setOnCheckedChangeListener(offlineToggleListener);
                    // Clicking anywhere on the offline row, not only the switch, turns offline
                    // mode off.
                    convertView.setOnClickListener(offlineDisableListener);

                    break;
                case 2:
                    convertView = inflater.inflate(R.layout.leftpanel_subscribe, null);
                    holder.subscribeButton = (TextView) convertView.findViewById(R.id.btn_subscribe_now);
                    holder.subscribeButton.setOnClickListener(new SubscribeClickListener(this));
                    break;
                default:
                    convertView = inflater.inflate(R.layout.leftpanel_menu_item, null);
                    holder.titleView = (TextView) convertView.findViewById(R.id.tv_item_name);
                    holder.iconView = (ImageView) convertView.findViewById(R.id.im_item_image);
                    holder.sectionHeader = (TextView) convertView.findViewById(R.id.tv_item_subsection_header);
                    convertView.setOnClickListener(menuClickListener);
                    break;
            }
            // Listeners read the holder back from this tag to find the clicked NavItem.
            convertView.setTag(holder);
        } else {
            holder = (DrawerViewHolder) convertView.getTag();
        }

        bindView(holder, position);

        return convertView;
    }

    /**
     * @param holder   the holder for the view to bind
     * @param position the position to which the view is bound
     */
    private void bindView(DrawerViewHolder holder, int position) {
        NavItem navItem = items[position];

        TextView sectionHeader = holder.sectionHeader;
        if (sectionHeader != null) {
            // The section header shows only above the MY_MUSIC row, and only when the adapter was
            // built with showSectionHeaders.
            if (showSectionHeaders && navItem == NavItem.MY_MUSIC) {
                sectionHeader.setVisibility(View.VISIBLE);
            } else {
                sectionHeader.setVisibility(View.GONE);
            }
        }

        // The user row shows the current user's name and avatar. Offline and subscribe rows keep
        // their inflated content, so only the remaining rows get a title and icon from the
        // NavItem.
        if (navItem == NavItem.USER) {
            bindUserName(holder.titleView);
            bindUserImage(holder.iconView);
        } else if (navItem != NavItem.OFFLINE && navItem != NavItem.SUBSCRIBE) {
            holder.titleView.setText(resources.getString(navItem.titleRes));
            holder.iconView.setImageDrawable(resources.getDrawable(navItem.iconRes));
        }

        // Set on every bind, so a recycled view reports the item it now shows.
        holder.item = navItem;
    }

    @Override
    public long getItemId(int position) {
        // Rows expose no id or data object; click handling relies on holder.item instead.
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        NavItem item = items[position];
        // For example, OFFLINE maps to 1, SUBSCRIBE to 2, and USER or MY_MUSIC to 0.
        return item == NavItem.OFFLINE ?
                1 : (item == NavItem.SUBSCRIBE ? 2 : 0);
    }

    @Override
    public int getCount() {
        return items.length;
    }

    private void bindUserName(TextView view) {
        DaisyUser user = userManager.getUser();
        // A missing or empty full name starts an asynchronous request through requestManager. The
        // TextView keeps its current text until UserInfoCallback sets the fetched name.
        if (user.getFullName() == null || user.getFullName().isEmpty()) {
            UserInfoCallback callback = new UserInfoCallback(this, view);

            ApiRegistryProvider.getRegistry().getApi(UserInfoApi.class)
                    .requestUser(user.getUserId(), callback, user.getUserId())
                    .execute(requestManager);
        } else {
            view.setText(user.getFullName());
        }
    }

    private void bindUserImage(ImageView view) {
        DaisyUser user = userManager.getUser();
        ImageLoaderHelper.loadImageWithCallback(activity, view,
                DaisyUser.getImageUrl(user.getUserId()),
                ImageSize.SMALL,
                R.drawable.artist_profile_circle_empty_sm,
                ProfileImageSize.CIRCLE_PROFILE_SM);
    }

    /**
     * swithes betwee online and offline mode
     *
     * @param offline if set to true it enables the offline mode
     */
    public void setOfflineMode(boolean offline) {
        // Both the offline row click and the switch lead here. The mode is stored first, and then
        // the application session is refreshed.
        AppPreferences.setOfflineMode(offline);
        BeatsApplication app = (BeatsApplication) activity.getApplication();
        app.refreshSession();
    }
}
