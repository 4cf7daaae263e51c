/*
 * Registers one generated UriAnnotationInit implementation with ServiceLoader under the
 * IUriAnnotationInit interface when the static init() is invoked. The key string is the class's
 * fully qualified name, and the final flag is false.
 */
package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.generated.UriAnnotationInit_be4e1c2d37592ecec99509b81be6ccd8;
import com.sankuai.waimai.router.service.ServiceLoader;

import com.sankuai.waimai.router.common.IUriAnnotationInit;

public class ServiceInit_34cdb83d75fdbd22fd7e3b803bee53ac {
  public static void init() {
    ServiceLoader.put(IUriAnnotationInit.class, "com.sankuai.waimai.router.generated.UriAnnotationInit_be4e1c2d37592ecec99509b81be6ccd8", UriAnnotationInit_be4e1c2d37592ecec99509b81be6ccd8.class, false);
  }
}
