/*
 * Checks LocalInvocationHandler behind a dynamic proxy. The proxied method loadAsync returns
 * LiveData of an RpcRspWrapper, while the target object's only method throws for every id. After
 * the main looper idles, the call's LiveData must hold null data and an InterProcessException with
 * the execute-error code.
 */
package com.netease.cloudmusic.core.interprocess.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.netease.cloudmusic.core.interprocess.exception.InterProcessException;
import com.netease.cloudmusic.core.interprocess.utils.RpcRspWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalInvocationHandlerTest {

    public interface NameService {
        LiveData<RpcRspWrapper<String>> loadAsync(String id);
    }

    /**
     * Target whose only method throws for every id it is given.
     */
    public static class FailingNameService {
        public String load(String id) {
            throw new IllegalStateException("no name for " + id);
        }
    }

    @Test
    public void aLocalWrapperCallWhoseServiceThrowsPostsTheError() {
        NameService service = (NameService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{NameService.class}, new LocalInvocationHandler(new FailingNameService()));

        LiveData<RpcRspWrapper<String>> result = service.loadAsync("7");
        // Idles the main looper so the value is set before the assertions read it.
        ShadowLooper.idleMainLooper();

        assertNull(result.getValue().data);
        assertEquals(InterProcessException.ERR_CODE_EXECUTE_ERR, result.getValue().interProcessException.getErrorCode());
    }
}
