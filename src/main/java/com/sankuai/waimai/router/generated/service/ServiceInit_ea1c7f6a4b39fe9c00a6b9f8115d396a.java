/*
 * Registers a single generated UriAnnotationInit class with ServiceLoader under the
 * IUriAnnotationInit interface when the static init() is invoked. It is keyed by the class's fully
 * qualified name, with false as the last flag.
 */
package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.generated.UriAnnotationInit_a0dc5a94533e65bce16929c9715e16dd;
import com.sankuai.waimai.router.service.ServiceLoader;

import com.sankuai.waimai.router.common.IUriAnnotationInit;

public class ServiceInit_ea1c7f6a4b39fe9c00a6b9f8115d396a {
  public static void init() {
    ServiceLoader.put(IUriAnnotationInit.class, "com.sankuai.waimai.router.generated.UriAnnotationInit_a0dc5a94533e65bce16929c9715e16dd", UriAnnotationInit_a0dc5a94533e65bce16929c9715e16dd.class, false);
  }
}
