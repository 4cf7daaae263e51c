package com.netease.cloudmusic.nim;

import static com.netease.lookabroad.privateMsg.ImLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.netease.cloudmusic.common.AppContext;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.lookabroad.privateMsg.ImLogin.Results;
import com.netease.play.nim.aidl.NimTransObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The older IM core: a registered process enters a chat room on the IM stand-in, and each entry
 * reports the room's recent text history (errorCode 2).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NimManager2Test {
    private final Results callback = new Results();
    private final List<NimTransObj> results = callback.objs;

    private static NimTransObj enterRequest(String room) {
        NimTransObj obj = new NimTransObj();
        obj.setSessionId(room);
        obj.putExtension("nickName", "Ann");
        return obj;
    }

    @Test
    public void enteringARoomReportsItsTextHistory() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        AppContext.getInstance().attachBaseContext(app);
        NimManager2 manager = NimManager2.getInstance();
        NIMClient.getService(AuthService.class).login(new LoginInfo("acc801", "tk801"));
        waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);
        manager.addCallback(2, 801, callback);

        NimTransObj first = enterRequest("oldroom1");
        manager.enterRoom(first);
        waitFor(() -> results.contains(first));
        assertEquals(2, first.getErrorCode());
        assertTrue(first.isNeedSync());
        assertTrue(first.getMessages().isEmpty());
        assertTrue(manager.isRoomEntered("oldroom1"));
        assertEquals("oldroom1", manager.getCurrentRoomId());

        NimTransObj send = new NimTransObj();
        send.addMessage(MessageBuilder.createTextMessage("oldroom1", SessionTypeEnum.ChatRoom, "hello room"));
        manager.sendTextMessage(send);
        waitFor(() -> results.contains(send));
        assertEquals(1, send.getErrorCode());
        assertTrue(send.isNeedSync());

        NimTransObj again = enterRequest("oldroom1");
        manager.enterRoom(again);
        waitFor(() -> results.contains(again));
        assertEquals(1, again.getMessages().size());
        assertEquals("hello room", again.getMessages().get(0).getContent());
    }
}
