/*
 * Registers a generated UriAnnotationInit class with ServiceLoader under IUriAnnotationInit when
 * the static init() is called. The key is the class's fully qualified name, and the last argument
 * passed is false.
 */
package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.generated.UriAnnotationInit_a84943c96c404bf50f07ef79d0d53635;
import com.sankuai.waimai.router.service.ServiceLoader;

import com.sankuai.waimai.router.common.IUriAnnotationInit;

public class ServiceInit_c2f78249722dd8221c6c57c1cafb7237 {
  public static void init() {
    ServiceLoader.put(IUriAnnotationInit.class, "com.sankuai.waimai.router.generated.UriAnnotationInit_a84943c96c404bf50f07ef79d0d53635", UriAnnotationInit_a84943c96c404bf50f07ef79d0d53635.class, false);
  }
}
