package com.netease.lookabroad.privateMsg;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import androidx.test.core.app.ApplicationProvider;
import com.netease.cloudmusic.appground.AppGroundInitializer;
import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.common.ServiceLocator;
import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.common.framework2.loading.PermissionUtils;
import com.netease.cloudmusic.core.ISession;
import com.netease.cloudmusic.core.customconfig.CustomConfigRegistry;
import com.netease.cloudmusic.core.data.SessionBootstrap;
import com.netease.cloudmusic.eventcenter.EventCenterInitializer;
import com.netease.cloudmusic.im.IIMService;
import com.netease.cloudmusic.im.IMServiceRegistry;
import com.netease.cloudmusic.inim.INimService;
import com.netease.cloudmusic.network.NetworkFacade;
import com.netease.cloudmusic.nim.NimService2;
import com.netease.cloudmusic.nim.NimServiceRegistry;
import com.netease.live.im.manager.ISessionService;
import com.netease.live.im.manager.SessionServiceHolder;
import com.netease.lookabroad.appcommon.httpconfig.NetworkConfig;
import com.netease.lookabroad.appcommon.language.LanguageHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.play.nim.aidl.NimCallback;
import com.netease.play.nim.aidl.NimNotification;
import com.netease.play.nim.aidl.NimRevokeMsgNotification;
import com.netease.play.nim.aidl.NimTransObj;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;

/**
 * The private-message tests' start: the app's services as its start registers them, the IM
 * service bound in-process and user 6001 (IM account acc6001) logged in to the IM stand-in.
 */
public final class ImLogin {
    /** Robolectric keeps the app's singletons between test classes: the start runs once. */
    private static ISessionService started;

    private ImLogin() {
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A login request for user uid (IM account "acc" + uid) that enters room. */
    public static NimTransObj login(String uid, String room) {
        NimTransObj obj = new NimTransObj();
        obj.setSessionId(room);
        obj.putExtension("uid", uid).putExtension("accid", "acc" + uid).putExtension("token", "token-" + uid);
        return obj;
    }

    /** The app attached, its session registered and NimService2 created: its binder. */
    public static IBinder nimService() {
        AppContext.getInstance().attachBaseContext(ApplicationProvider.getApplicationContext());
        SessionBootstrap.register();
        return Robolectric.buildService(NimService2.class).create().get().onBind(new Intent());
    }

    /** As nimService, the service then bound in-process for the app's bindService. */
    public static IBinder bindNimService() {
        IBinder binder = nimService();
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NimService2.class), binder);
        return binder;
    }

    /** A client's callback that keeps the results it is sent. */
    public static final class Results extends NimCallback.Stub {
        public final List<NimTransObj> objs = new CopyOnWriteArrayList<>();

        @Override
        public void onTransObj(NimTransObj obj) {
            objs.add(obj);
        }

        @Override
        public void onNotification(NimNotification notification) {
        }

        @Override
        public void onRevokeMessage(NimRevokeMsgNotification notification) {
        }
    }

    public static ISessionService start() throws InterruptedException {
        // a test before may have signed the app out, and the IM with it: then 6001 logs in again
        INimService nim = ServiceLocator2.get(INimService.class);
        if (started != null && NIMClient.getStatus() == StatusCode.LOGINED && nim != null && !nim.getAccId().isEmpty()) {
            return started;
        }
        if (started == null) {
            register();
        }
        ISessionService sessions = ServiceLocator.getService(ISessionService.class);
        List<NimTransObj> events = new CopyOnWriteArrayList<>();
        sessions.addGlobalCallback(events::add);
        ServiceLocator.getService(ISession.class).putStrUserId("6001");
        sessions.bindService(2);
        ServiceLocator.getService(IIMService.class).bindService(2);
        ServiceLocator.getService(IIMService.class).enterChatRoom(login("6001", "room61"));
        waitFor(() -> events.stream().anyMatch(o -> o != null && o.getErrorCode() == 2 && o.isNeedSync()));
        started = sessions;
        return sessions;
    }

    /** The app's services as its start registers them, the IM service bound in-process. */
    private static void register() {
        Application app = ApplicationProvider.getApplicationContext();
        AppContext.getInstance().attachBaseContext(app);
        SessionBootstrap.register();
        AppGroundInitializer.install(app);
        EventCenterInitializer.Companion.init(app);
        LanguageHelper.INSTANCE.init(app);
        // as the debug app's start does before its module inits
        PermissionUtils.setPermissionRequestNeeded(false);
        CustomConfigRegistry.registerDefault(null);
        NetworkFacade.init(NetworkConfig.getInstance());
        IBinder binder = Robolectric.buildService(NimService2.class).create().get().onBind(new Intent());
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NimService2.class), binder);
        NimServiceRegistry.INSTANCE.registerServices(2);
        IMServiceRegistry.Companion.init();
        SessionServiceHolder.Companion.init();
    }
}
