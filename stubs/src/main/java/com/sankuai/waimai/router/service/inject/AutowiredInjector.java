// Stand-in for the router library's injector interface; the <Target>$$WMRouter$$Autowired classes implement it.
package com.sankuai.waimai.router.service.inject;

public interface AutowiredInjector {
    void inject(Object target);
}
