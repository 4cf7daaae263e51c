/*
 * Registers a single generated UriAnnotationInit class with ServiceLoader as an implementation of
 * IUriAnnotationInit when the static init() runs. It is keyed by its fully qualified class name
 * and passes false as the final flag.
 */
package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.generated.UriAnnotationInit_a22ca731fc99d4195fb72f39ddf6eb4f;
import com.sankuai.waimai.router.service.ServiceLoader;

import com.sankuai.waimai.router.common.IUriAnnotationInit;

public class ServiceInit_6ec981304faaac7ca2c49f8676b5fbb7 {
  public static void init() {
    ServiceLoader.put(IUriAnnotationInit.class, "com.sankuai.waimai.router.generated.UriAnnotationInit_a22ca731fc99d4195fb72f39ddf6eb4f", UriAnnotationInit_a22ca731fc99d4195fb72f39ddf6eb4f.class, false);
  }
}
