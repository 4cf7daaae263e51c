package com.netease.lookabroad.privateMsg.activity;

import static com.netease.lookabroad.privateMsg.ImLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Rect;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import com.facebook.soloader.nativeloader.NativeLoader;
import com.netease.cloudmusic.common.nova.autobind.AutoBinder;
import com.netease.cloudmusic.core.router.RouterSetup;
import com.netease.lookabroad.ScreenCheck;
import com.netease.lookabroad.appcommon.cache.CacheDirectories;
import com.netease.lookabroad.appcommon.image3.ImagePreloader;
import com.netease.lookabroad.privateMsg.ImLogin;
import com.netease.lookabroad.privateMsg.fragment.PrivateMsgChatDetailFragment;
import com.netease.lookabroad.user.binding.ChatPanelBinding;
import com.netease.lookabroad.privateMsg.meta.PrivateMsgJumpMeta;
import com.netease.lookabroad.privateMsg.session.structure.SessionManager;
import com.netease.lookabroad.stubserver.AppNetwork;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The chat screen (PrivateMsgActivity with the chat page as its start destination): the rows of
 * the conversation inflate through the holder-to-layout table AutoBinder loads at the app's start,
 * the received and the sent text both shown, the received one read once its chat is open; in a
 * 720x1280 window the messages sit above the input bar, whose send and attach buttons show.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// drawn in native graphics, in a sandbox of its own shared by the private-message screen tests (a package
// list that instruments nothing): the IM's and the inbox's state start as these tests leave it, not as the
// other native-graphics tests do
@Config(application = Application.class, instrumentedPackages = {"com.netease.lookabroad.privateMsg.ScreensSandbox"})
public class ChatScreenTest {

    private static boolean shows(View view, String text) {
        return count(view, text) > 0;
    }

    private static int count(View view, String text) {
        int n = view instanceof TextView && text.contentEquals(((TextView) view).getText()) ? 1 : 0;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                n += count(group.getChildAt(i), text);
            }
        }
        return n;
    }

    @Test
    public void chatShowsReceivedAndSentRows() throws Exception {
        AppNetwork.start();
        // the router as the app's start registers it, before anything routes
        RouterSetup.init(ApplicationProvider.getApplicationContext());
        ImLogin.start();
        SessionManager manager = SessionManager.INSTANCE;
        manager.getUnreadCount().observeForever(c -> { });
        int unread = manager.getUnreadCount().getValue();
        AuthService auth = NIMClient.getService(AuthService.class);
        auth.login(new LoginInfo("acc6004", "token-6004"));
        NIMClient.getService(MsgService.class).sendMessage(
                MessageBuilder.createTextMessage("acc6001", SessionTypeEnum.P2P, "meet at the gate"), false);
        auth.login(new LoginInfo("acc6001", "token-6001"));
        waitFor(() -> manager.getUnreadCount().getValue() == unread + 1);
        List<Object> sent = new CopyOnWriteArrayList<>();
        ImLogin.start().getP2p("acc6004").getOperator().sendMessage(
                MessageBuilder.createTextMessage("acc6004", SessionTypeEnum.P2P, "on my way"), true)
                .observeForever(r -> { if (r.isSuccess()) sent.add(r); });
        waitFor(() -> !sent.isEmpty());
        // as CommonModuleInit does at the app's start
        AutoBinder.init();
        Field loader = NativeLoader.class.getDeclaredField("sDelegate");
        loader.setAccessible(true);
        loader.set(null, null);
        Application app = ApplicationProvider.getApplicationContext();
        ImagePreloader.INSTANCE.init(app, CacheDirectories.getPath2("Cache"), CacheDirectories.getPath2("Image"));

        PrivateMsgJumpMeta meta = new PrivateMsgJumpMeta("acc6004", "6004",
                PrivateMsgChatDetailFragment.class.getName(), false, 0L, null, 0L, 2);
        Intent intent = new Intent(app, PrivateMsgActivity.class).putExtra("privateMsgJumpMeta", meta);
        PrivateMsgActivity activity = Robolectric.buildActivity(PrivateMsgActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        waitFor(() -> {
            RecyclerView list = root.findViewById(com.netease.lookabroad.R.id.recyclerView);
            ScreenCheck.INSTANCE.layout(root, ScreenCheck.WIDTH, ScreenCheck.HEIGHT);
            return list != null && shows(list, "meet at the gate") && shows(list, "on my way");
        });
        // the open chat's received text counts as read
        waitFor(() -> manager.getUnreadCount().getValue() == unread);
        // one row for the received message, though both the history and the live push bring it
        assertEquals(1, count(root.findViewById(com.netease.lookabroad.R.id.recyclerView), "meet at the gate"));
        ScreenCheck.INSTANCE.png(root, "chat");
        assertEquals(Collections.emptyList(), ScreenCheck.INSTANCE.problems(root, new Rect(0, 0, root.getWidth(), root.getHeight())));
        ChatPanelBinding panel = ((PrivateMsgChatDetailFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("PrivateMsgDetailFragment")).getBinding();
        // the messages end where the input bar begins
        assertTrue(ScreenCheck.INSTANCE.rect(root, panel.messageList).bottom <= ScreenCheck.INSTANCE.rect(root, panel.messageInput).top);
        assertTrue(panel.attachButton.getDrawable() != null);
        activity.finish();
        // the image library's native loader is set once per JVM: free it for the next test's start
        loader.set(null, null);
    }
}
