// Stand-in for the router library's method interface behind Router.callMethod.
package com.sankuai.waimai.router.method;

public interface FuncN {
    Object call(Object... args);
}
