/*
 * Registers one generated UriAnnotationInit implementation with ServiceLoader under
 * IUriAnnotationInit when the static init() is called. The registration uses the class's fully
 * qualified name as its key and false as the last argument.
 */
package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.generated.UriAnnotationInit_1dc55f18899f57a5440815252f7dc6fc;
import com.sankuai.waimai.router.service.ServiceLoader;

import com.sankuai.waimai.router.common.IUriAnnotationInit;

public class ServiceInit_72d5fa88f18e8bdd1ef11cbab1571bad {
  public static void init() {
    ServiceLoader.put(IUriAnnotationInit.class, "com.sankuai.waimai.router.generated.UriAnnotationInit_1dc55f18899f57a5440815252f7dc6fc", UriAnnotationInit_1dc55f18899f57a5440815252f7dc6fc.class, false);
  }
}
