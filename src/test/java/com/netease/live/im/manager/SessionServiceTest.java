/*
 * Binds the IM service and runs the NIM, IM and session registries, then looks up ISessionService
 * and IIMService from ServiceLocator. User 5001 is brought in by entering a room, and a P2P text
 * goes to acc5002 through the session's operator. The test waits for a successful result on the
 * LiveData the send returns. It then queries recent contacts synchronously for acc5002 with that
 * text.
 */
package com.netease.live.im.manager;

import static com.netease.lookabroad.privateMsg.ImLogin.bindNimService;
import static com.netease.lookabroad.privateMsg.ImLogin.login;
import static com.netease.lookabroad.privateMsg.ImLogin.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.app.Application;
import android.os.Looper;
import com.netease.cloudmusic.common.ServiceLocator;
import com.netease.cloudmusic.core.ISession;
import com.netease.cloudmusic.im.IIMService;
import com.netease.cloudmusic.im.IMServiceRegistry;
import com.netease.cloudmusic.nim.NimServiceRegistry;
import com.netease.live.im.message.P2PMessage;
import com.netease.live.im.session.P2PSession;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.live.im.session2.NimSessionManager;
import com.netease.play.nim.aidl.NimTransObj;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The session service as the common module init registers it and MainActivity binds it: a P2P
 * session's sender sends through the IM service, and the session shows in the recent contacts
 * with that message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionServiceTest {

    @Test
    public void p2pSessionSendsToTheOtherAccount() throws Exception {
        bindNimService();
        ISession session = ServiceLocator.getService(ISession.class);

        // The registry and holder inits run before the lookups below, so both services can be
        // found by interface.
        NimServiceRegistry.INSTANCE.registerServices(2);
        IMServiceRegistry.Companion.init();
        SessionServiceHolder.Companion.init();
        ISessionService sessions = ServiceLocator.getService(ISessionService.class);
        IIMService im = ServiceLocator.getService(IIMService.class);
        List<NimTransObj> events = new CopyOnWriteArrayList<>();
        // Every report from the session service is collected. The list is copy-on-write because
        // waitFor reads it while reports arrive.
        sessions.addGlobalCallback(events::add);
        sessions.bindService(2);
        im.bindService(2);

        session.putStrUserId("5001");
        im.enterChatRoom(login("5001", "room51"));
        // The errorCode 2 report for room51 with needSync set marks user 5001 as in.
        waitFor(() -> events.stream().anyMatch(o -> o != null && o.getErrorCode() == 2
                && "room51".equals(o.getSessionId()) && o.isNeedSync()));
        P2PSession<P2PMessage> toOther = sessions.getP2p("acc5002");
        List<Object> sent = new CopyOnWriteArrayList<>();
        // The main looper is drained so pending main-thread work runs before the send.
        shadowOf(Looper.getMainLooper()).idle();
        toOther.getOperator().sendMessage(
                MessageBuilder.createTextMessage("acc5002", SessionTypeEnum.P2P, "see you at eight"), true)
                .observeForever(r -> { if (r.isSuccess()) sent.add(r); });
        waitFor(() -> !sent.isEmpty());

        List<RecentContact> contacts = NimSessionManager.INSTANCE.queryRecentContactsBlock(10);
        assertTrue(contacts.stream().anyMatch(c -> "acc5002".equals(c.getContactId())
                && "see you at eight".equals(c.getContent())));
    }
}
