/*
 * Registers one generated UriAnnotationInit implementation with ServiceLoader under
 * IUriAnnotationInit when the static init() is called. The key is the class's fully qualified
 * name, and false is given as the final flag.
 */
package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.generated.UriAnnotationInit_cfa28103c9279f128c628b03af9b1214;
import com.sankuai.waimai.router.service.ServiceLoader;

import com.sankuai.waimai.router.common.IUriAnnotationInit;

public class ServiceInit_f1bdf8f5f262740bd8880fe787be5baa {
  public static void init() {
    ServiceLoader.put(IUriAnnotationInit.class, "com.sankuai.waimai.router.generated.UriAnnotationInit_cfa28103c9279f128c628b03af9b1214", UriAnnotationInit_cfa28103c9279f128c628b03af9b1214.class, false);
  }
}
