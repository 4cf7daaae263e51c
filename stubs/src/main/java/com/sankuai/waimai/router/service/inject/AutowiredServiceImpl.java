// Stand-in for the router library's autowiring service: finds <target class>$$WMRouter$$Autowired and runs it.
package com.sankuai.waimai.router.service.inject;

import java.util.HashMap;
import java.util.Map;

/**
 * Caches one injector per target class, loaded by name with SUFFIX; a class without one caches
 * null and is skipped.
 */
public class AutowiredServiceImpl implements AutowiredService {
    private static final String SUFFIX = "$$WMRouter$$Autowired";
    private final Map<Class<?>, AutowiredInjector> mInjectors = new HashMap<>();

    @Override
    public void autowire(Object target) {
        AutowiredInjector injector;
        synchronized (mInjectors) {
            Class<?> targetClass = target.getClass();
            if (!mInjectors.containsKey(targetClass)) {
                AutowiredInjector created = null;
                try {
                    created = (AutowiredInjector) Class.forName(targetClass.getName() + SUFFIX).newInstance();
                } catch (ClassNotFoundException e) {
                    // the target has no routed fields
                } catch (Exception e) {
                    throw new IllegalStateException("cannot create injector for " + targetClass.getName(), e);
                }
                mInjectors.put(targetClass, created);
            }
            injector = mInjectors.get(targetClass);
        }
        if (injector != null) {
            injector.inject(target);
        }
    }
}
