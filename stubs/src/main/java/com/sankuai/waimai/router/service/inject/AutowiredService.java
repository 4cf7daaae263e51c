// Stand-in for the router library's autowiring service.
package com.sankuai.waimai.router.service.inject;

public interface AutowiredService {
    void autowire(Object target);
}
