/*
 * Rebuilds a message object from a Serializable value.
 */
package com.netease.live.im.factory;

import com.netease.cloudmusic.im.AbsMessage;

import java.io.Serializable;

public interface MessageDeserializer  {
    AbsMessage create(Serializable serializable);
}
