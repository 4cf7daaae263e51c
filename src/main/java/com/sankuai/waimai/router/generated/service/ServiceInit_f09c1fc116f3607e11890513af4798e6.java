/*
 * Registers two injection services with ServiceLoader when init() runs: AutowiredServiceImpl for
 * AutowiredService and JsonServiceImpl for JsonService. Each is keyed by its fully qualified class
 * name, and both pass true as the final flag, where the single-entry registrations pass false.
 */
package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.service.ServiceLoader;
import com.sankuai.waimai.router.service.inject.AutowiredServiceImpl;
import com.sankuai.waimai.router.service.inject.JsonServiceImpl;

import com.sankuai.waimai.router.service.inject.AutowiredService;
import com.sankuai.waimai.router.service.inject.JsonService;

public class ServiceInit_f09c1fc116f3607e11890513af4798e6 {
  public static void init() {
    ServiceLoader.put(AutowiredService.class, "com.sankuai.waimai.router.service.inject.AutowiredServiceImpl", AutowiredServiceImpl.class, true);
    ServiceLoader.put(JsonService.class, "com.sankuai.waimai.router.service.inject.JsonServiceImpl", JsonServiceImpl.class, true);
  }
}
