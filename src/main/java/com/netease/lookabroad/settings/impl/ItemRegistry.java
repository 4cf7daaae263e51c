/*
 * Keeps one static list of two TypePair entries, each made of a class, its VH class and an
 * R.layout id; getRegistry returns the list itself, not a copy.
 */
package com.netease.lookabroad.settings.impl;

import com.netease.cloudmusic.common.types.TypePair;

import java.util.ArrayList;
import java.util.List;

public class ItemRegistry {
    private static List<TypePair> registry = new ArrayList<>();

    static {
        registry.add(new TypePair(AccountSecurityMeta.class, AccountSecurityVH.class, R.layout.item_account_security));
        registry.add(new TypePair(AccountSecurityTipsConfig.class, AccountSecurityTipsVH.class, R.layout.item_account_security_tips));
    }

    public static List<TypePair> getRegistry() {
        return registry;
    }
}
