package com.sankuai.waimai.router.generated;

import d.i.a.a.c.b;
import d.i.a.a.c.m;

public class UriAnnotationInit_be4e1c2d37592ecec99509b81be6ccd8 implements b {

    @Override
    public void init(m registry) {
        // The package name is spelled "zalritro"; the route resolves only if the target class
        // carries that exact name.
        registry.e("mimolive", "nml", "/home/search", "com.zalritro.lookabroad.search.impl.SearchActivity",
            3);

    }
}
