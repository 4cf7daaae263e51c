package com.netease.lookabroad.appcommon.statistic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.core.statistic.IStatistic;
import com.netease.cloudmusic.network.AbsNetworkConfig;
import com.netease.cloudmusic.network.NetworkFacade;
import com.netease.lookabroad.appcommon.config.domain.DomainConfig;
import com.netease.lookabroad.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

/**
 * A BI event logged through the IStatistic the app's start registers (StatisticManager.init) is
 * written by the BI logger engine and sent by EncryptStatisticUploader as a multipart upload to
 * clientlog/encrypt/upload on the api host DomainConfig names.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = StatisticUploadTest.NativeBiLog.class, instrumentedPackages = "com.netease.cloudmusic.log.bilog")
public class StatisticUploadTest {

    /** For the native libbilog (not to be had): appends lines to a file, offers it on flush from its own thread. */
    @Implements(className = "com.netease.cloudmusic.log.bilog.BILoggerWrapper", isInAndroidSdk = false)
    public static class NativeBiLog {
        private File file;
        private Object listener;

        @Implementation
        protected static long _allocate() {
            return 1;
        }

        @Implementation
        protected void _open(long h, String outputDir, String cacheDir, String homeDir, String fileId, String appVer, String commitVer,
                int keepDays, int fileSize, int cacheMode,
                @ClassName("com.netease.cloudmusic.log.bilog.LoggerListenerWrapper") Object listener, String serverUrl, String userInfo) {
            file = new File(cacheDir, appVer + ".log");
            file.getParentFile().mkdirs();
            this.listener = listener;
        }

        @Implementation
        protected void _writeLog(long h, String log) throws Exception {
            Files.write(file.toPath(), log.getBytes(), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }

        @Implementation
        protected void _flush(long h) {
            new Thread(() -> ReflectionHelpers.callInstanceMethod(listener, "onUpload", from(String.class, ""),
                    from(String[].class, new String[]{file.getPath()}), from(ArrayList.class, new ArrayList<>()),
                    from(ArrayList.class, new ArrayList<>()))).start();
        }
    }

    @Test
    public void loggedEventIsUploadedToTheLogPathOfTheApiHost() throws Exception {
        // The upload names https; the API stand-in speaks plain http, so https calls reach it as http.
        List<String> urls = new ArrayList<>();
        AbsNetworkConfig config = NetworkFacade.getInstance().getConfig();
        OkHttpClient client = ReflectionHelpers.getField(config, "okHttpClient");
        ReflectionHelpers.setField(config, "okHttpClient", client.newBuilder().addInterceptor(chain -> {
            urls.add(chain.request().url().toString());
            return chain.proceed(chain.request().newBuilder().url(chain.request().url().newBuilder().scheme("http").build()).build());
        }).build());

        IStatistic statistic = ServiceLocator2.getService(IStatistic.class);
        statistic.logWithMspm("click", "btn_follow", "id", 7);
        statistic.forceUpload();
        StubServer server = StubServer.current();
        long end = System.currentTimeMillis() + 10_000;
        String log = null;
        while (log == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            log = new ArrayList<>(server.store().logs).stream().filter(l -> l.contains("btn_follow")).findFirst().orElse(null);
        }

        assertTrue(String.valueOf(log), log.startsWith("clientlog/encrypt/upload ") && log.contains("\u0001click\u0001")
                && log.contains("\"mspm\":\"btn_follow\"") && log.contains("\"channel\":\"default\""));
        String url = "https://" + DomainConfig.getInstance().getApiDomain() + "/api/clientlog/encrypt/upload?multiupload=false";
        assertTrue(urls.toString(), urls.contains(url));
    }
}
