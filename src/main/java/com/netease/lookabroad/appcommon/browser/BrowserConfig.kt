package com.netease.lookabroad.appcommon.browser

/** Marks a class that configures the image browser's pages (as [TitlePluginFactory] does for its title bar). */
interface BrowserConfig
