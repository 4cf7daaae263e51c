package com.netease.cloudmusic.im;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.common.ServiceLocator;
import com.netease.cloudmusic.core.ISession;
import com.netease.cloudmusic.core.data.SessionBootstrap;
import com.netease.cloudmusic.nim.NimService2;
import com.netease.cloudmusic.nim.NimServiceRegistry;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.play.nim.aidl.NimCallback;
import com.netease.play.nim.aidl.NimInterface;
import com.netease.play.nim.aidl.NimNotification;
import com.netease.play.nim.aidl.NimRevokeMsgNotification;
import com.netease.play.nim.aidl.NimTransObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The app's IM service as MainActivity starts it (registries of the common module init, then
 * bindService): a private message sent to this account reaches its P2P observers once it logs in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IMServiceTest {

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static NimTransObj login(String uid, String room) {
        NimTransObj obj = new NimTransObj();
        obj.setSessionId(room);
        obj.putExtension("uid", uid).putExtension("accid", "acc" + uid).putExtension("token", "token-" + uid);
        return obj;
    }

    private static final class Results extends NimCallback.Stub {
        final List<NimTransObj> objs = new CopyOnWriteArrayList<>();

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

    @Test
    public void privateMessageReachesTheP2pObserversOfTheBoundService() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        AppContext.getInstance().attachBaseContext(app);
        SessionBootstrap.register();
        ISession session = ServiceLocator.getService(ISession.class);
        IBinder binder = Robolectric.buildService(NimService2.class).create().get().onBind(new Intent());
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NimService2.class), binder);

        // Another account sends a private message straight through the IM service's binder.
        session.putStrUserId("3001");
        NimInterface direct = NimInterface.NimInterfaceStub.asInterface(binder);
        Results sender = new Results();
        direct.registerCallback(2, 7, sender);
        NimTransObj enter = login("3001", "room31");
        enter.putExtension("beacon", 2).putExtension("pid", 7);
        direct.enterChatRoom(enter);
        waitFor(() -> sender.objs.stream().anyMatch(o -> o != null && o.getErrorCode() == 2
                && "room31".equals(o.getSessionId()) && o.isNeedSync()));
        NimTransObj send = new NimTransObj();
        send.putExtension("method", "sendMessage");
        send.addMessage(MessageBuilder.createTextMessage("acc4002", SessionTypeEnum.P2P, "hi there"));
        Results sendResult = new Results();
        direct.run(send, sendResult);
        waitFor(() -> sendResult.objs.size() == 2);

        // This app: the module init's registries, MainActivity's bindService, then the login.
        NimServiceRegistry.INSTANCE.registerServices(2);
        IMServiceRegistry.Companion.init();
        IIMService im = ServiceLocator.getService(IIMService.class);
        List<IMMessage> received = new CopyOnWriteArrayList<>();
        im.addP2pImObserver(received::add);
        im.bindService(2);
        session.putStrUserId("4002");
        im.enterChatRoom(login("4002", "room42"));
        waitFor(() -> received.stream().anyMatch(m -> "hi there".equals(m.getContent())
                && "acc3001".equals(m.getFromAccount())));
    }
}
