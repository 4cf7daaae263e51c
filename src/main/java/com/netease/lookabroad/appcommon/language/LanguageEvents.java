package com.netease.lookabroad.appcommon.language;

import com.netease.cloudmusic.eventcenter.IEventObserver;

/** Language events: a new language chosen (its tag), and pages asked to show the new texts. */
public interface LanguageEvents {

    IEventObserver<String> update();

    IEventObserver<Boolean> refresh();
}
