/*
 * Registers the settings screens under scheme mimolive and host nml. Each is named by the target
 * activity's class name string, with no parameter map.
 */
package com.sankuai.waimai.router.generated;

import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

public class UriAnnotationInit_82f597169d74b14d73b7ea9529fff352 implements IUriAnnotationInit {

    @Override
    public void init(UriAnnotationHandler registry) {
        registry.register("mimolive", "nml", "/settings/new_message_notification", "com.netease.lookabroad.settings.impl.NotificationActivity",
            3);

        registry.register("mimolive", "nml", "/settings/about", "com.netease.lookabroad.settings.impl.AboutActivity",
            3);

        registry.register("mimolive", "nml", "/settings/language_switch", "com.netease.lookabroad.settings.impl.LanguageSwitchActivity",
            3);

        registry.register("mimolive", "nml", "/settings/account_security", "com.netease.lookabroad.settings.impl.AccountSecurityActivity",
            3);

        // The main settings screen sits under the /home prefix while its siblings use /settings,
        // so links to it must use this exact path.
        registry.register("mimolive", "nml", "/home/settings", "com.netease.lookabroad.settings.impl.SettingsActivity",
            3);

    }
}
