/*
 * Re-exports some of the module's R.id and R.string values through nested classes id and string
 * with the same field names, so R2.id.back and R.id.back hold the same value; the unqualified R is
 * the one of this package.
 */
package com.netease.lookabroad.settings.impl;

/** The ids of R under R2, as settings reads some of them. */
public final class R2 {
    /**
     * Neither R2 nor its nested classes can be instantiated; they only hold constants.
     */
    private R2() {}

    /**
     * Four view ids, copied under their own names.
     */
    public static final class id {
        private id() {}
        public static final int action = R.id.action;
        public static final int back = R.id.back;
        public static final int contact = R.id.contact;
        public static final int logoff = R.id.logoff;
    }

    /**
     * Eleven strings; all but account_bind_toast_bind_action_success carry the settings_ prefix.
     */
    public static final class string {
        private string() {}
        public static final int account_bind_toast_bind_action_success = R.string.account_bind_toast_bind_action_success;
        public static final int settings_about_current_version = R.string.settings_about_current_version;
        public static final int settings_about_item_protocol_about_us = R.string.settings_about_item_protocol_about_us;
        public static final int settings_about_item_protocol_community = R.string.settings_about_item_protocol_community;
        public static final int settings_about_item_protocol_host = R.string.settings_about_item_protocol_host;
        public static final int settings_about_item_protocol_live = R.string.settings_about_item_protocol_live;
        public static final int settings_about_item_protocol_privacy = R.string.settings_about_item_protocol_privacy;
        public static final int settings_about_item_protocol_terms = R.string.settings_about_item_protocol_terms;
        public static final int settings_about_item_version = R.string.settings_about_item_version;
        public static final int settings_toast_copy_success = R.string.settings_toast_copy_success;
        public static final int settings_toast_upgrade_latest_version = R.string.settings_toast_upgrade_latest_version;
    }
}
