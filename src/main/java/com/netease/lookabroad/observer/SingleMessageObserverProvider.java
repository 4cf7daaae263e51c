/*
 * Lets an object expose the IEventObserver it uses for SingleMessage values.
 */
package com.netease.lookabroad.observer;

import com.netease.cloudmusic.eventcenter.IEventObserver;
import com.netease.lookabroad.privateMsg.meta.msg.SingleMessage;

public interface SingleMessageObserverProvider {

    IEventObserver<SingleMessage> getMessageObserver();

}
