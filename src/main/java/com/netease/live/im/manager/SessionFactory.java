/*
 * Creates a session of type T for a session id from shared session components.
 */
package com.netease.live.im.manager;

import com.netease.cloudmusic.im.AbsMessage;
import com.netease.live.im.session.ISession;

/**
 * 会话工厂
 *
 */
public interface SessionFactory<M extends AbsMessage, T extends ISession<M>> {
    T create(String sessionId, SessionComponents components);
}
