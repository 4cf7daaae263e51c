/*
 * Reaches the IM service only through the NimInterface binder from ImLogin.nimService, as another
 * process would. User 1001 enters a room and sends a P2P text to acc2002. The test checks that the
 * text is not received until user 2002 enters a room of its own. A blocking recent-contacts query
 * then shows one unread conversation with acc1001 holding that text.
 */
package com.netease.cloudmusic.nim;

import static com.netease.lookabroad.privateMsg.ImLogin.nimService;
import static com.netease.lookabroad.privateMsg.ImLogin.login;
import static com.netease.lookabroad.privateMsg.ImLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.netease.cloudmusic.common.ServiceLocator;
import com.netease.cloudmusic.core.ISession;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.lookabroad.privateMsg.ImLogin.Results;
import com.netease.play.nim.aidl.NimInterface;
import com.netease.play.nim.aidl.NimTransObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The IM service as a client process reaches it through NimService2's binder: each request carries
 * the client's beacon (login type, user, IM account and the token the server issued).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NimServiceTest {
    /**
     * All callback reports go into callback.objs, which results reads by alias. The received and
     * enteredRoom helpers scan it.
     */
    private final Results callback = new Results();
    private final List<NimTransObj> results = callback.objs;

    private static NimTransObj beacon(String uid, String room) {
        // This adds beacon 2 and pid 7 to the request ImLogin.login builds. The callback below is
        // also registered under id 7.
        return login(uid, room).putExtension("beacon", 2).putExtension("pid", 7);
    }

    /**
     * Only errorCode 4 reports are searched for a message with exactly this content. Null reports
     * and null message lists are skipped.
     */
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
            // A room counts as entered once an errorCode 2 report for that session id arrives with
            // needSync set.
            if (obj != null && obj.getErrorCode() == 2 && room.equals(obj.getSessionId()) && obj.isNeedSync()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void privateMessageReachesTheOtherAccountAtItsLoginAndCountsUnread() throws Exception {
        NimInterface service = NimInterface.NimInterfaceStub.asInterface(nimService());
        ISession session = ServiceLocator.getService(ISession.class);

        session.putStrUserId("1001");
        service.registerCallback(2, 7, callback);
        service.enterChatRoom(beacon("1001", "room1"));
        waitFor(() -> enteredRoom("room1"));

        NimTransObj send = new NimTransObj();
        send.putExtension("method", "sendMessage");
        send.addMessage(MessageBuilder.createTextMessage("acc2002", SessionTypeEnum.P2P, "hello"));
        Results sendResults = new Results();
        service.run(send, sendResults);
        // run reports twice to sendResults. The wait is for the second report, whose errorCode 2
        // is asserted.
        waitFor(() -> sendResults.objs.size() == 2);
        assertEquals(2, sendResults.objs.get(1).getErrorCode());
        // acc2002 has not entered yet, so no errorCode 4 report holds the text.
        assertTrue(!received("hello"));

        session.putStrUserId("2002");
        // With the session user now 2002, this entry brings acc2002 in, and the pending text is
        // then expected to arrive.
        service.enterChatRoom(beacon("2002", "room2"));
        waitFor(() -> received("hello"));

        NimTransObj query = new NimTransObj();
        query.putExtension("method", "queryRecentContactsBlock");
        // runTwoWay fills the query object it is given, so the contacts are read from query
        // afterwards.
        service.runTwoWay(query);
        ArrayList<RecentContact> contacts = query.getRecentContacts();
        assertNotNull(contacts);
        assertEquals(1, contacts.size());
        assertEquals("acc1001", contacts.get(0).getContactId());
        assertEquals(1, contacts.get(0).getUnreadCount());
        assertEquals("hello", contacts.get(0).getContent());
    }
}
