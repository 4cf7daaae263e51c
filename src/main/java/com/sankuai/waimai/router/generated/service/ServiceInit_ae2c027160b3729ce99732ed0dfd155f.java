/*
 * Registers one generated UriAnnotationInit implementation with ServiceLoader for
 * IUriAnnotationInit when the static init() is invoked. It is keyed by the implementation's fully
 * qualified class name, and false is passed as the last flag.
 */
package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.generated.UriAnnotationInit_5ea2f799bd2c6ea142fda786c1c75d89;
import com.sankuai.waimai.router.service.ServiceLoader;

import com.sankuai.waimai.router.common.IUriAnnotationInit;

public class ServiceInit_ae2c027160b3729ce99732ed0dfd155f {
  public static void init() {
    ServiceLoader.put(IUriAnnotationInit.class, "com.sankuai.waimai.router.generated.UriAnnotationInit_5ea2f799bd2c6ea142fda786c1c75d89", UriAnnotationInit_5ea2f799bd2c6ea142fda786c1c75d89.class, false);
  }
}
