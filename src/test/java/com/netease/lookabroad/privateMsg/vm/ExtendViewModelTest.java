/*
 * Checks, under Robolectric, that the message tab's paged session list picks up a private message
 * sent through the IM. The test logs in through ImLogin and builds the view model before anything
 * is sent. It then sends a text to acc6002 through that session's operator and waits for a
 * successful result. Only then does it observe the paged list and set its params, polling until a
 * loaded snapshot holds a SingleSessionItem for acc6002 whose summary is the sent text.
 */
package com.netease.lookabroad.privateMsg.vm;

import static com.netease.lookabroad.privateMsg.ImLogin.waitFor;

import android.app.Application;
import androidx.paging.PagedList;
import com.netease.cloudmusic.common.framework.AbsModel;
import com.netease.live.im.manager.ISessionService;
import com.netease.live.im.message.P2PMessage;
import com.netease.live.im.session.P2PSession;
import com.netease.lookabroad.privateMsg.ImLogin;
import com.netease.lookabroad.privateMsg.session.SingleSessionItem;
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
 * The message tab's list (ExtendViewModel, as MessageFragment holds it): after a private message
 * goes out through the IM, the first page shows that conversation with the message as summary.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExtendViewModelTest {

    @Test
    public void firstPageShowsTheConversationFromTheIm() throws Exception {
        ISessionService sessions = ImLogin.start();

        // the message tab's view model is there (MainActivity's MessageFragment) before messages go
        ExtendViewModel vm = new ExtendViewModel();
        P2PSession<P2PMessage> toOther = sessions.getP2p("acc6002");
        // A thread-safe list, because the observer adds to it while waitFor reads it.
        List<Object> sent = new CopyOnWriteArrayList<>();
        toOther.getOperator().sendMessage(
                MessageBuilder.createTextMessage("acc6002", SessionTypeEnum.P2P, "meet at the gate"), true)
                .observeForever(r -> { if (r.isSuccess()) sent.add(r); });
        // The page is loaded only after the send has succeeded, so the conversation is already in
        // the IM when the list asks for it.
        waitFor(() -> !sent.isEmpty());

        AtomicReference<PagedList<AbsModel>> page = new AtomicReference<>();
        // observeForever keeps the LiveData active with no lifecycle owner, and page::set keeps
        // only the latest PagedList.
        vm.getPagedList().observeForever(page::set);
        vm.setParams("");
        // snapshot() copies the items loaded so far. contentEquals compares characters, so a
        // summary held as a non-String CharSequence still matches.
        waitFor(() -> page.get() != null && page.get().snapshot().stream().anyMatch(m ->
                m instanceof SingleSessionItem && "acc6002".equals(((SingleSessionItem) m).getId())
                        && "meet at the gate".contentEquals(((SingleSessionItem) m).getShowContent())));
    }
}
