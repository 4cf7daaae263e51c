package com.netease.lookabroad.privateMsg.activity;

import static com.netease.lookabroad.privateMsg.ImLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import app.login.middle.datasource.MiddleLoginApi;
import com.facebook.soloader.nativeloader.NativeLoader;
import com.netease.cloudmusic.common.nova.autobind.AutoBinder;
import com.netease.cloudmusic.core.aws.AwsServiceInitializer;
import com.netease.cloudmusic.image.browser.strategy.ImageItem;
import com.netease.cloudmusic.core.router.RouterSetup;
import com.netease.lookabroad.ScreenCheck;
import com.netease.lookabroad.appcommon.cache.CacheDirectories;
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory;
import com.netease.lookabroad.appcommon.image3.ImagePreloader;
import com.netease.lookabroad.appcommon.picker.GalleryRegistry;
import com.netease.lookabroad.privateMsg.ImLogin;
import com.netease.lookabroad.privateMsg.adapter.MsgReceiveImageViewHolder;
import com.netease.lookabroad.privateMsg.adapter.MsgSendImageViewHolder;
import com.netease.lookabroad.privateMsg.fragment.PrivateMsgChatDetailFragment;
import com.netease.lookabroad.user.binding.ChatPanelBinding;
import com.netease.lookabroad.user.binding.MessageItemBinding;
import com.netease.lookabroad.privateMsg.meta.PrivateMsgJumpMeta;
import com.netease.lookabroad.privateMsg.session.structure.SessionManager;
import com.netease.lookabroad.stubserver.AppNetwork;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The chat screen (PrivateMsgActivity with the chat page as its start destination): the rows of
 * the conversation inflate through the holder-to-layout table AutoBinder loads at the app's start,
 * the received and the sent text both shown, the received one read once its chat is open; in a
 * 720x1280 window the messages sit above the input bar, whose send and attach buttons show. A
 * received picture and one sent through the attach button's picker each show beside their avatar.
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

    /** acc6004 sends the message to 6001, whose IM then takes it in. */
    private static void fromAcc6004(AuthService auth, IMMessage message) {
        auth.login(new LoginInfo("acc6004", "token-6004"));
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        auth.login(new LoginInfo("acc6001", "token-6001"));
    }

    /** The picture rows the list shows. */
    private static List<RecyclerView.ViewHolder> pictureRows(RecyclerView list) {
        List<RecyclerView.ViewHolder> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder instanceof MsgSendImageViewHolder || holder instanceof MsgReceiveImageViewHolder) {
                rows.add(holder);
            }
        }
        return rows;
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
        Application app = ApplicationProvider.getApplicationContext();
        File picture = new File(app.getFilesDir(), "gate.png");
        Bitmap blue = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        blue.compress(Bitmap.CompressFormat.PNG, 100, png);
        Files.write(picture.toPath(), png.toByteArray());
        fromAcc6004(auth, MessageBuilder.createImageMessage("acc6001", SessionTypeEnum.P2P, picture, "gate.png"));
        waitFor(() -> manager.getUnreadCount().getValue() == unread + 1);
        fromAcc6004(auth, MessageBuilder.createTextMessage("acc6001", SessionTypeEnum.P2P, "meet at the gate"));
        waitFor(() -> manager.getUnreadCount().getValue() == unread + 2);
        List<Object> sent = new CopyOnWriteArrayList<>();
        ImLogin.start().getP2p("acc6004").getOperator().sendMessage(
                MessageBuilder.createTextMessage("acc6004", SessionTypeEnum.P2P, "on my way"), true)
                .observeForever(r -> { if (r.isSuccess()) sent.add(r); });
        waitFor(() -> !sent.isEmpty());
        // as CommonModuleInit and AppModuleInit do at the app's start
        AutoBinder.init();
        GalleryRegistry.instance.register();
        AwsServiceInitializer.init(app);
        // an API session, which the picture's upload asks its token with
        MiddleLoginApi login = ServiceFactory.instance.getRetrofit().create(MiddleLoginApi.class);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> login.loginAnonymous(c));
        Field loader = NativeLoader.class.getDeclaredField("sDelegate");
        loader.setAccessible(true);
        loader.set(null, null);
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
        // a picture sent as the app sends one: the attach button opens the picker, the picked file
        // is uploaded and sent; it shows in the sent row as the received one does in its row
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        panel.attachButton.performClick();
        ShadowLooper.idleMainLooper();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("res_data", new ArrayList<>(Collections.singletonList(new ImageItem(Uri.fromFile(picture).toString(), "", false, false)))));
        waitFor(() -> {
            ScreenCheck.INSTANCE.layout(root, ScreenCheck.WIDTH, ScreenCheck.HEIGHT);
            return pictureRows(panel.messageList).size() == 2;
        });
        ScreenCheck.INSTANCE.png(root, "chat-pictures");
        assertEquals(Collections.emptyList(), ScreenCheck.INSTANCE.problems(root, new Rect(0, 0, root.getWidth(), root.getHeight())));
        // each picture at least 100 px a side, beside its row's avatar: the sent one before it, the received one after it
        for (RecyclerView.ViewHolder holder : pictureRows(panel.messageList)) {
            boolean outgoing = holder instanceof MsgSendImageViewHolder;
            MessageItemBinding row = outgoing ? ((MsgSendImageViewHolder) holder).getBinding() : ((MsgReceiveImageViewHolder) holder).getBinding();
            Rect image = ScreenCheck.INSTANCE.rect(root, row.avatarContainer.getChildAt(0));
            Rect avatar = ScreenCheck.INSTANCE.rect(root, row.avatar);
            assertTrue(image.toString(), image.width() >= 100 && image.height() >= 100 && image.top < avatar.bottom
                    && (outgoing ? image.right <= avatar.left : image.left >= avatar.right));
        }
        activity.finish();
        // the image library's native loader is set once per JVM: free it for the next test's start
        loader.set(null, null);
    }
}
