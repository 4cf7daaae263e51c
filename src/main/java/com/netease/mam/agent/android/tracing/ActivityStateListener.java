/*
 * Forwards application foreground and background events to TraceMachine as activity start and stop
 * traces. It ignores any event whose method signature is null, because TraceMachine.enterMethod
 * splits that signature.
 */
package com.netease.mam.agent.android.tracing;

import com.netease.mam.agent.android.background.ApplicationStateEvent;
import com.netease.mam.agent.android.background.ApplicationStateListener;

public class ActivityStateListener implements ApplicationStateListener {

    @Override
    public void applicationForegrounded(ApplicationStateEvent e) {
        // A null signature would make enterMethod fail while splitting on '#', so the event is
        // dropped here instead.
        if (e.getMethodSig() == null)
            return;
        TraceMachine.activityStart(e);
    }


    @Override
    public void applicationBackgrounded(ApplicationStateEvent e) {
        if (e.getMethodSig() == null)
            return;

        TraceMachine.activityStop(e);
    }
}
