/*
 * Gathers view-holder data from five modules into two public lists: addClassName appends five
 * fixed class-name strings, and addWrappers appends whatever five registry calls return. Neither
 * list is ever cleared, so calling a method twice adds every entry again.
 */
package com.netease.cloudmusic.common;

import com.netease.lookabroad.settings.impl.ItemRegistry;

import java.util.ArrayList;

public class ViewHolderResourceConfig {
	
    /**
     * Raw ArrayList types accept any object, so element types are not checked on insert.
     */
    public ArrayList vhWrappers = new ArrayList();
    public ArrayList classNames = new ArrayList<String>();
	
	public void addClassName() {
        classNames.add("com.netease.cloudmusic.live.demo.background.adapter.TmpResourceBIZ_LIVETmpViewHolderResource");
        classNames.add("com.netease.lookabroad.appcommon.picker.TmpResourceAPPCOMMONTmpViewHolderResource");
        classNames.add("com.netease.lookabroad.user.adapter.TmpResourceBIZ_USERTmpViewHolderResource");
        classNames.add("com.netease.cloudmusic.live.ademo.music.panel.selected.vh.TmpResourceBIZ_START_LIVETmpViewHolderResource");
        classNames.add("com.netease.lookabroad.settings.impl.TmpResourceBIZ_SETTINGS_IMPLTmpViewHolderResource");
    }

	public void addWrappers() {
        // Entries keep the order of these calls.
        vhWrappers.addAll(com.netease.cloudmusic.live.demo.background.adapter.ViewHolderRegistry.getEntries());
        vhWrappers.addAll(com.netease.lookabroad.appcommon.picker.PickerTypeRegistry.getPickerTypes());
        vhWrappers.addAll(com.netease.lookabroad.user.adapter.ViewHolderRegistry.getViewHolderBindings());
        vhWrappers.addAll(com.netease.cloudmusic.live.ademo.music.panel.selected.vh.MusicViewHolderRegistry.getRegistrations());
        vhWrappers.addAll(ItemRegistry.getRegistry());
    }
}
