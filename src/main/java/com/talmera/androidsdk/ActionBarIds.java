/*
 * Holds int resource ids as static constants on a final class.
 */
package com.talmera.androidsdk;

/**
 * Resource ids used by the action bar and event logging.
 * 
 */
public final class ActionBarIds {
    public static final int abc_action_bar_embed_tabs_pre_jb = 2131165184;
    public static final int abc_action_bar_expanded_action_views_exclusive = 2131165185;
    public static final int abc_config_actionMenuItemAllCaps = 2131165186;
    public static final int abc_config_allowActionMenuItemTextWithIcon = 2131165187;
    public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 2131165188;

    public static final int abc_split_action_bar_is_narrow = 2131165189;

    /**
     * Assigned in the static block, so unlike the inline ids it is no compile-time constant and
     * can't be a switch case label.
     */
    public static final int log_event_data;

    static {
        log_event_data = 2131165197;
    }

}
