/*
 * Holds integer resource identifiers as named constants for lookups through Android's resource
 * APIs. CoreModuleImpl reads daisy_androidsdk_config_application_id and
 * daisy_androidsdk_core_logging_level from here. Each value must match the identifier the app's
 * build gave that resource, or lookups fail or return a different resource.
 */
package com.talmera.androidsdk;

public final class ResourceIds {

	public static final int abc_action_bar_home_description = 0x7f0d0001;
	public static final int abc_action_bar_up_description = 0x7f0d0002;
	public static final int abc_action_menu_overflow_description = 0x7f0d0003;
	public static final int abc_action_mode_done = 0x7f0d0004;
	public static final int abc_activity_chooser_view_see_all = 0x7f0d0005;
	public static final int abc_activitychooserview_choose_application = 0x7f0d0006;
	public static final int abc_searchview_description_clear = 0x7f0d0007;
	public static final int abc_searchview_description_query = 0x7f0d0008;
	public static final int abc_searchview_description_search = 0x7f0d0009;
	public static final int abc_searchview_description_submit = 0x7f0d000a;
	public static final int abc_searchview_description_voice = 0x7f0d000b;
	public static final int abc_shareactionprovider_share_with = 0x7f0d000c;
	public static final int abc_shareactionprovider_share_with_application = 0x7f0d000d;
	public static final int api_key = 0x7f0d0035;
	/**
	 * app_token is a blank final set in the static block, so unlike the other fields it is not a
	 * compile-time constant. Callers read it at run time instead of having the value copied into
	 * their own class files, and it cannot serve as a switch case label.
	 */
	public static final int app_token;
	public static final int content_authority = 0x7f0d00a0;
	public static final int crop_discard_text = 0x7f0d00a5;
	public static final int crop_save_text = 0x7f0d00a6;
	/**
	 * CoreModuleImpl reads and trims this string; an empty value there raises ConfigException.
	 */
	public static final int daisy_androidsdk_config_application_id = 0x7f0d00b0;
	/**
	 * Holds a java.util.logging level name, such as FINE, which CoreModuleImpl applies to the root
	 * logger.
	 */
	public static final int daisy_androidsdk_core_logging_level = 0x7f0d00b1;
	public static final int daisy_http_default_user_agent = 0x7f0d00b2;
	public static final int daisy_server_host = 0x7f0d00b3;
	public static final int daisy_server_protocol = 0x7f0d00b4;
	public static final int file_catalog_name = 0x7f0d011b;
	public static final int full_track_file_catalog_name = 0x7f0d0134;
	public static final int highload_server_host = 0x7f0d0143;
	public static final int image_server_host = 0x7f0d014a;
	public static final int image_server_protocol = 0x7f0d014b;
	public static final int json_content_authority = 0x7f0d014e;
	public static final int offline_download_folder = 0x7f0d01db;
	public static final int offline_relationship_authority = 0x7f0d01e7;
	public static final int offline_tracklist_authority = 0x7f0d01ea;
	public static final int sort_a_z = 0x7f0d033e;
	public static final int sort_date_added = 0x7f0d033f;
	public static final int sort_featured = 0x7f0d0340;
	public static final int sort_filter = 0x7f0d0341;
	public static final int sort_last_updated = 0x7f0d0342;
	public static final int sort_least_played = 0x7f0d0343;
	public static final int sort_most_played = 0x7f0d0344;
	public static final int sort_most_popular = 0x7f0d0345;
	public static final int sort_newest = 0x7f0d0346;
	public static final int sort_oldest = 0x7f0d0347;
	public static final int sort_shuffle = 0x7f0d0348;
	public static final int spice_cache_authority = 0x7f0d0349;
	public static final int track_file_catalog_name = 0x7f0d038c;

	static {
		app_token = 0x7f0d0039;
	}
}
