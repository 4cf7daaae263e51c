// Stand-in for the router library's route-table interface (the generated UriAnnotationInit_* tables implement it).
package com.sankuai.waimai.router.common;

public interface IUriAnnotationInit {
    void init(UriAnnotationHandler handler);
}
