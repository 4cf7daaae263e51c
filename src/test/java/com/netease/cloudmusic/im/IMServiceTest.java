/*
 * Drives the IM service end to end in one JVM. A binder from bindNimService lets one account enter
 * a chat room and send a P2P text. Then the app's own registries and the IIMService taken from
 * ServiceLocator log a second account in, and the text must reach a P2P observer. Both accounts
 * share one ISession whose user id is switched between them, so the order of putStrUserId, login
 * and enterChatRoom matters. A second test checks that typed message observers keep delivering to
 * one MediatorLiveData after another one for the same type is dropped.
 */
package com.netease.cloudmusic.im;

import static com.netease.lookabroad.privateMsg.ImLogin.bindNimService;
import static com.netease.lookabroad.privateMsg.ImLogin.login;
import static com.netease.lookabroad.privateMsg.ImLogin.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.IBinder;

import com.netease.cloudmusic.common.ServiceLocator;
import com.netease.cloudmusic.core.ISession;
import com.netease.cloudmusic.micconnect.im.MicManagementMsg;
import com.netease.cloudmusic.nim.NimServiceRegistry;
import com.netease.lookabroad.privateMsg.ImLogin.Results;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.play.nim.aidl.NimInterface;
import com.netease.play.nim.aidl.NimTransObj;

import androidx.lifecycle.MediatorLiveData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's IM service as MainActivity starts it (registries of the common module init, then
 * bindService): a private message sent to this account reaches its P2P observers once it logs in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IMServiceTest {

    @Test
    public void privateMessageReachesTheP2pObserversOfTheBoundService() throws Exception {
        IBinder binder = bindNimService();
        ISession session = ServiceLocator.getService(ISession.class);

        // Another account sends a private message straight through the IM service's binder.
        session.putStrUserId("3001");
        NimInterface direct = NimInterface.NimInterfaceStub.asInterface(binder);
        Results sender = new Results();
        // The 2 and 7 given here come back as the beacon and pid extensions below. The wait then
        // looks for a result on this callback with error code 2 for room31 that asks for sync.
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
        // The send counts as finished once two results have arrived on its callback.
        waitFor(() -> sendResult.objs.size() == 2);

        // This app: the module init's registries, MainActivity's bindService, then the login.
        NimServiceRegistry.INSTANCE.registerServices(2);
        IMServiceRegistry.Companion.init();
        IIMService im = ServiceLocator.getService(IIMService.class);
        List<IMMessage> received = new CopyOnWriteArrayList<>();
        // The observer is added and the service bound before the receiver logs in, while the
        // message was sent earlier, so it must still arrive after this later login. The sender
        // addressed user 4002 as acc4002, and the text is expected from acc3001.
        im.addP2pImObserver(received::add);
        im.bindService(2);
        session.putStrUserId("4002");
        im.enterChatRoom(login("4002", "room42"));
        waitFor(() -> received.stream().anyMatch(m -> "hi there".equals(m.getContent())
                && "acc3001".equals(m.getFromAccount())));
    }

    @Test
    public void aTypeStillReachesOneScreenAfterAnotherStopsObservingIt() {
        NimServiceRegistry.INSTANCE.registerServices(2);
        IMServiceRegistry.Companion.init();
        IIMService im = ServiceLocator.getService(IIMService.class);
        MediatorLiveData<AbsMessage> staying = im.observeMessage(9901);
        MediatorLiveData<AbsMessage> leaving = im.observeMessage(9901);
        List<AbsMessage> got = new ArrayList<>();
        staying.observeForever(got::add);

        // After the second observer of 9901 is dropped and a third is registered, the first must
        // still get the notified message exactly once, as the singleton list check requires.
        im.unobserveMessage(leaving, 9901);
        im.observeMessage(9901);
        MicManagementMsg message = new MicManagementMsg(9901);
        im.notify(message);
        assertEquals(Collections.singletonList(message), got);
    }
}
