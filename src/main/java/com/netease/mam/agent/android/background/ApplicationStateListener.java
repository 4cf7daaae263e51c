/*
 * Callbacks for the app moving to background or foreground, each receiving an
 * ApplicationStateEvent.
 */
package com.netease.mam.agent.android.background;

public interface ApplicationStateListener {

    void applicationBackgrounded(ApplicationStateEvent event);

    void applicationForegrounded(ApplicationStateEvent event);
    
}
