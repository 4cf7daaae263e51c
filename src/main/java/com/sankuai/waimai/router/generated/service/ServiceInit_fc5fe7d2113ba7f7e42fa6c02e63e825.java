/*
 * Registers a generated UriAnnotationInit class with ServiceLoader as an IUriAnnotationInit when
 * the static init() runs. It is keyed by its fully qualified class name, and false is the last
 * argument.
 */
package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.generated.UriAnnotationInit_d1d75b6c6064c680abc14498d4dddbf;
import com.sankuai.waimai.router.service.ServiceLoader;

import com.sankuai.waimai.router.common.IUriAnnotationInit;

public class ServiceInit_fc5fe7d2113ba7f7e42fa6c02e63e825 {
  public static void init() {
    ServiceLoader.put(IUriAnnotationInit.class, "com.sankuai.waimai.router.generated.UriAnnotationInit_d1d75b6c6064c680abc14498d4dddbf", UriAnnotationInit_d1d75b6c6064c680abc14498d4dddbf.class, false);
  }
}
