/*
 * View model holding a fixed list of selectable profile languages. Each entry pairs a localized
 * display name from the app strings with the server value that LanguageMap holds for a locale key.
 */
package com.netease.lookabroad.user.vm;

import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.common.fragment.viewmodel.BaseViewModel;
import com.netease.lookabroad.appcommon.language.LanguageMap;
import com.netease.lookabroad.user.AccountStrings;
import com.netease.lookabroad.user.meta.ProfileLanguage;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public final class LanguageViewModel extends BaseViewModel {
    private final ArrayList<ProfileLanguage> languages;

    public LanguageViewModel() {
        LanguageMap english;
        LanguageMap indonesian;
        LanguageMap chinese;
        // Order is English, Indonesian, Chinese. When a locale key is absent from the map, that
        // entry's server value is null instead of throwing.
        languages = CollectionsKt.arrayListOf(
                new ProfileLanguage(
                        AppContext.get().getString(AccountStrings.languageEnglish),
                        (english = (LanguageMap) LanguageMap.Companion.getMap().get("en-US")) == null ? null : english.getServer()
                ),
                new ProfileLanguage(
                        AppContext.get().getString(AccountStrings.languageIndonesian),
                        (indonesian = (LanguageMap) LanguageMap.Companion.getMap().get("in-ID")) == null ? null : indonesian.getServer()
                ),
                new ProfileLanguage(
                        AppContext.get().getString(AccountStrings.languageChinese),
                        (chinese = (LanguageMap) LanguageMap.Companion.getMap().get("zh-CN")) == null ? null : chinese.getServer()
                )
        );
    }

    /**
     * Returns the field itself, so changes made by a caller alter the list this view model holds.
     */
    public final ArrayList<ProfileLanguage> getLanguages() {
        return languages;
    }
}
