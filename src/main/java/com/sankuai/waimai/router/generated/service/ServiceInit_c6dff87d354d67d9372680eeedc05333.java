/*
 * Registers one generated UriAnnotationInit implementation with ServiceLoader as an
 * IUriAnnotationInit when the static init() runs. The implementation's fully qualified class name
 * is used as its key, and the final flag is false.
 */
package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.generated.UriAnnotationInit_be30de09fe3751c09a92a4021ba6afc8;
import com.sankuai.waimai.router.service.ServiceLoader;

import com.sankuai.waimai.router.common.IUriAnnotationInit;

public class ServiceInit_c6dff87d354d67d9372680eeedc05333 {
  public static void init() {
    ServiceLoader.put(IUriAnnotationInit.class, "com.sankuai.waimai.router.generated.UriAnnotationInit_be30de09fe3751c09a92a4021ba6afc8", UriAnnotationInit_be30de09fe3751c09a92a4021ba6afc8.class, false);
  }
}
