package com.sankuai.waimai.router.generated;

import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

public class UriAnnotationInit_be4e1c2d37592ecec99509b81be6ccd8 implements IUriAnnotationInit {

    @Override
    public void init(UriAnnotationHandler registry) {
        // The package name is spelled "zalritro"; the route resolves only if the target class
        // carries that exact name.
        registry.register("mimolive", "nml", "/home/search", "com.zalritro.lookabroad.search.impl.SearchActivity",
            3);

    }
}
