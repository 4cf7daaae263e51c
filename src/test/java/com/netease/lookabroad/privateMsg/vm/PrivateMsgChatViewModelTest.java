/*
 * Drives a one-to-one chat under Robolectric. After logging in through ImLogin and sending a text
 * to acc6002, it builds the chat and input view models the way the chat fragment does. The chat's
 * paged list must then show that earlier text along with a TipMessage row. Text typed into the
 * input view model is then sent: the input must clear, the send result must report success, and
 * the chat's operator stream must emit a LocalMessageItem holding the trimmed text, marked as
 * sent. The SessionManager singleton and the IM login are shared with the rest of the suite.
 */
package com.netease.lookabroad.privateMsg.vm;

import static com.netease.lookabroad.privateMsg.ImLogin.waitFor;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import androidx.paging.PagedList;
import com.netease.live.im.chat.LocalMessageItem;
import com.netease.live.im.manager.ISessionService;
import com.netease.lookabroad.appcommon.profile.Profile;
import com.netease.lookabroad.privateMsg.ImLogin;
import com.netease.lookabroad.privateMsg.meta.msg.SingleMessage;
import com.netease.lookabroad.privateMsg.meta.msg.TextMessage;
import com.netease.lookabroad.privateMsg.meta.msg.TipMessage;
import com.netease.lookabroad.privateMsg.session.structure.SessionManager;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The private chat with one user (PrivateMsgChatViewModel and InputViewModel, as the chat
 * fragment sets them up): the history comes from the IM with its time row, and a text typed and
 * sent goes out through the IM and comes back as the list's new item.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivateMsgChatViewModelTest {

    /**
     * True only when a page exists and one of its TextMessage items has exactly this raw content;
     * tip rows and other types are ignored.
     */
    private static boolean shows(PagedList<SingleMessage> list, String text) {
        return list != null && list.snapshot().stream().anyMatch(m ->
                m instanceof TextMessage && text.equals(m.getRaw().getContent()));
    }

    @Test
    public void chatShowsHistoryAndSendsTypedText() throws Exception {
        ISessionService sessions = ImLogin.start();
        // PrivateMsgActivity's start sets up the private-message sessions
        SessionManager manager = SessionManager.INSTANCE;
        List<Object> sent = new CopyOnWriteArrayList<>();
        sessions.getP2p("acc6002").getOperator().sendMessage(
                MessageBuilder.createTextMessage("acc6002", SessionTypeEnum.P2P, "see you at noon"), true)
                .observeForever(r -> { if (r.isSuccess()) sent.add(r); });
        // The history must already be in the IM before the chat list loads it below.
        waitFor(() -> !sent.isEmpty());

        // the chat fragment's parseArguments and onInitData
        PrivateMsgChatViewModel chat = new PrivateMsgChatViewModel();
        InputViewModel input = new InputViewModel();
        // Both the user id and the IM account id are set, and everything after this is keyed by
        // chat.getImAccId().
        Profile profile = new Profile("6002");
        profile.setImAccId("acc6002");
        chat.setProfile(profile);
        // Marks the session open, as the chat screen does when its view is made, before the
        // history loads.
        manager.toggleSession(chat.getImAccId(), true);
        // The input view model gets the same session id as the chat before any text is sent.
        input.getSessionId().setValue(chat.getImAccId());
        AtomicReference<PagedList<SingleMessage>> page = new AtomicReference<>();
        chat.getPagedList().observeForever(page::set);
        // setParams starts the paged load of this session's history.
        chat.setParams(chat.getImAccId());
        waitFor(() -> shows(page.get(), "see you at noon"));
        assertTrue(page.get().snapshot().stream().anyMatch(m -> m instanceof TipMessage));

        // the chat list takes the sent message from the operator's items
        List<LocalMessageItem> items = new CopyOnWriteArrayList<>();
        // The operator stream can emit other kinds of item; only LocalMessageItems are collected.
        chat.getOperatorLive().observeForever(i -> { if (i instanceof LocalMessageItem) items.add((LocalMessageItem) i); });
        // The padded text is expected to come back trimmed, as "on my way", in the sent item
        // checked below.
        input.getInputText().setValue("  on my way  ");
        input.sendInputText();
        // The input is already null straight after sendInputText, before any send result arrives.
        assertNull(input.getInputText().getValue());
        waitFor(() -> input.getSendResult().getValue() != null && input.getSendResult().getValue().isSuccess());
        // The echoed item must carry both the IM message with the trimmed content and a
        // TextMessage flagged as sent by this user.
        waitFor(() -> items.stream().anyMatch(i -> "on my way".equals(i.getImMessage().getContent())
                && i.getAbsMessage() instanceof TextMessage && ((TextMessage) i.getAbsMessage()).isSendMsg()));
    }
}
