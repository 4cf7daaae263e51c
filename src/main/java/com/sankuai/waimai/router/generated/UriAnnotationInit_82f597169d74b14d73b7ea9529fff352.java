package com.sankuai.waimai.router.generated;

import d.i.a.a.c.b;
import d.i.a.a.c.m;

public class UriAnnotationInit_82f597169d74b14d73b7ea9529fff352 implements b {

    @Override
    public void init(m registry) {
        // Activities are named by string, so a renamed class fails only when the route is opened.
        registry.e("mimolive", "nml", "/settings/new_message_notification", "com.netease.lookabroad.settings.impl.NotificationActivity",
            3);

        registry.e("mimolive", "nml", "/settings/about", "com.netease.lookabroad.settings.impl.AboutActivity",
            3);

        registry.e("mimolive", "nml", "/settings/language_switch", "com.netease.lookabroad.settings.impl.LanguageSwitchActivity",
            3);

        registry.e("mimolive", "nml", "/settings/account_security", "com.netease.lookabroad.settings.impl.AccountSecurityActivity",
            3);

        registry.e("mimolive", "nml", "/home/settings", "com.netease.lookabroad.settings.impl.SettingsActivity",
            3);

    }
}
