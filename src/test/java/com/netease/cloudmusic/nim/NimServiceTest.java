package com.netease.cloudmusic.nim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.common.ServiceLocator;
import com.netease.cloudmusic.core.ISession;
import com.netease.cloudmusic.core.data.SessionBootstrap;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The IM service as a client process reaches it through NimService2's binder: each request carries
 * the client's beacon (login type, user, IM account and the token the server issued).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NimServiceTest {
    private final List<NimTransObj> results = new CopyOnWriteArrayList<>();

    private final NimCallback callback = new NimCallback.Stub() {
        @Override
        public void onTransObj(NimTransObj obj) {
            results.add(obj);
        }

        @Override
        public void onNotification(NimNotification notification) {
        }

        @Override
        public void onRevokeMessage(NimRevokeMsgNotification notification) {
        }
    };

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static NimTransObj beacon(String uid, String room) {
        NimTransObj obj = new NimTransObj();
        obj.setSessionId(room);
        obj.putExtension("beacon", 2).putExtension("pid", 7)
                .putExtension("uid", uid).putExtension("accid", "acc" + uid).putExtension("token", "token-" + uid);
        return obj;
    }

    private boolean received(String content) {
        for (NimTransObj obj : results) {
            if (obj != null && obj.getErrorCode() == 4 && obj.getMessages() != null) {
                for (IMMessage m : obj.getMessages()) {
                    if (content.equals(m.getContent())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private boolean enteredRoom(String room) {
        for (NimTransObj obj : results) {
            if (obj != null && obj.getErrorCode() == 2 && room.equals(obj.getSessionId()) && obj.isNeedSync()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void privateMessageReachesTheOtherAccountAtItsLoginAndCountsUnread() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        AppContext.getInstance().attachBaseContext(app);
        SessionBootstrap.register();
        ISession session = ServiceLocator.getService(ISession.class);
        NimInterface service = NimInterface.NimInterfaceStub.asInterface(
                Robolectric.buildService(NimService2.class).create().get().onBind(new Intent()));

        session.putStrUserId("1001");
        service.registerCallback(2, 7, callback);
        service.enterChatRoom(beacon("1001", "room1"));
        waitFor(() -> enteredRoom("room1"));

        NimTransObj send = new NimTransObj();
        send.putExtension("method", "sendMessage");
        send.addMessage(MessageBuilder.createTextMessage("acc2002", SessionTypeEnum.P2P, "hello"));
        List<NimTransObj> sendResults = new CopyOnWriteArrayList<>();
        service.run(send, new NimCallback.Stub() {
            @Override
            public void onTransObj(NimTransObj obj) {
                sendResults.add(obj);
            }

            @Override
            public void onNotification(NimNotification notification) {
            }

            @Override
            public void onRevokeMessage(NimRevokeMsgNotification notification) {
            }
        });
        waitFor(() -> sendResults.size() == 2);
        assertEquals(2, sendResults.get(1).getErrorCode());
        assertTrue(!received("hello"));

        session.putStrUserId("2002");
        service.enterChatRoom(beacon("2002", "room2"));
        waitFor(() -> received("hello"));

        NimTransObj query = new NimTransObj();
        query.putExtension("method", "queryRecentContactsBlock");
        service.runTwoWay(query);
        ArrayList<RecentContact> contacts = query.getRecentContacts();
        assertNotNull(contacts);
        assertEquals(1, contacts.size());
        assertEquals("acc1001", contacts.get(0).getContactId());
        assertEquals(1, contacts.get(0).getUnreadCount());
        assertEquals("hello", contacts.get(0).getContent());
    }
}
