/*
 * Registers a generated UriAnnotationInit class with ServiceLoader under the IUriAnnotationInit
 * interface when the static init() runs. Its fully qualified class name serves as the key, and the
 * final flag passed is false.
 */
package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.generated.UriAnnotationInit_82f597169d74b14d73b7ea9529fff352;
import com.sankuai.waimai.router.service.ServiceLoader;

import com.sankuai.waimai.router.common.IUriAnnotationInit;

public class ServiceInit_93d08b020fcedef2b4a0853ee80370b4 {
  public static void init() {
    ServiceLoader.put(IUriAnnotationInit.class, "com.sankuai.waimai.router.generated.UriAnnotationInit_82f597169d74b14d73b7ea9529fff352", UriAnnotationInit_82f597169d74b14d73b7ea9529fff352.class, false);
  }
}
