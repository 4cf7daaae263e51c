/*
 * Registers GiftPanelServiceImpl with ServiceLoader as an implementation of IGiftPanelService. It
 * is keyed by its fully qualified class name, and the final flag is false.
 */
package com.sankuai.waimai.router.generated.service;

import com.netease.lookabroad.gift.GiftPanelServiceImpl;
import com.netease.lookabroad.gift.IGiftPanelService;
import com.sankuai.waimai.router.service.ServiceLoader;

public class ServiceInit_b8f59a191a209bde877b606412ee5060 {
  public static void init() {
    ServiceLoader.put(IGiftPanelService.class, "com.netease.lookabroad.gift.GiftPanelServiceImpl", GiftPanelServiceImpl.class, false);
  }
}
