package com.netease.lookabroad.privateMsg.session.structure;

import static com.netease.lookabroad.privateMsg.ImLogin.waitFor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import com.netease.lookabroad.privateMsg.ImLogin;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Unread private messages (SessionManager, which the message tab's red dot and the session list
 * read): a text that arrives through the IM counts as unread, once, until its chat is opened.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnreadCountTest {

    @Test
    public void receivedTextIsUnreadUntilItsChatOpens() throws Exception {
        ImLogin.start();
        SessionManager manager = SessionManager.INSTANCE;
        manager.getUnreadCount().observeForever(c -> { });
        int before = manager.getUnreadCount().getValue();

        // another user (acc6003) writes to 6001 while 6001 is away, through the IM stand-in's own
        // client; 6001 gets it when it logs in again
        AuthService auth = NIMClient.getService(AuthService.class);
        auth.login(new LoginInfo("acc6003", "token-6003"));
        NIMClient.getService(MsgService.class).sendMessage(
                MessageBuilder.createTextMessage("acc6001", SessionTypeEnum.P2P, "are you there?"), false);
        auth.login(new LoginInfo("acc6001", "token-6001"));
        waitFor(() -> manager.getUnreadCount().getValue() == before + 1);

        // the chat screen marks its session open when its view is made
        manager.toggleSession("acc6003", true);
        waitFor(() -> manager.getUnreadCount().getValue() == before);
        manager.toggleSession("acc6003", false);
    }

    @Test
    public void textReceivedAtLoginIsCountedOnceWhenTheListLoadsFirst() throws Exception {
        ImLogin.start();
        SessionManager manager = SessionManager.INSTANCE;
        manager.getUnreadCount().observeForever(c -> { });
        AuthService auth = NIMClient.getService(AuthService.class);
        auth.login(new LoginInfo("acc6008", "token-6008"));
        NIMClient.getService(MsgService.class).sendMessage(
                MessageBuilder.createTextMessage("acc6001", SessionTypeEnum.P2P, "back yet?"), false);
        auth.login(new LoginInfo("acc6001", "token-6001"));
        int unread = NIMClient.getService(MsgService.class).getTotalUnreadCount();
        // the inbox loads the IM's sessions (the text counted there) before the login's delivery
        // of the text reaches the session host
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> manager.loadContactByCursor("", 20, c));
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(unread, (int) manager.getUnreadCount().getValue());
        manager.toggleSession("acc6008", true);
        manager.toggleSession("acc6008", false);
    }
}
