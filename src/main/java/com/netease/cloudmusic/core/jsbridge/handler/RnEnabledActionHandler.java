/*
 * Extends a base action's container check so React Native containers are also accepted, keeping
 * whatever the parent already allows.
 */
package com.netease.cloudmusic.core.jsbridge.handler;

import com.netease.cloudmusic.core.container.ContainerType;
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher;

public abstract class RnEnabledActionHandler extends AbstractHandler {
    public RnEnabledActionHandler(JsBridgeDispatcher bridge) {
        super(bridge);
    }

    @Override
    public boolean supports(ContainerType containerType) {
        return super.supports(containerType) || containerType == ContainerType.RN;
    }
}
