/*
 * Tests the long-press popup on a received chat row, using no real list adapter. The helper
 * showList starts the IM, adds the user module's binding mapper, starts the image library and
 * returns a FrameLayout that is an activity's content view. Each test then inflates the receive
 * layout, wraps it in a view holder, adds it to that layout, renders a message and idles the main
 * looper before acting. The text test checks both popup items: copy goes to the clipboard and a
 * toast, and delete goes to the event center's single-message observer. The image test checks only
 * which items are visible.
 */
package com.netease.lookabroad.privateMsg.adapter;

import static com.netease.lookabroad.privateMsg.ImLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.MergedDataBinderMapper;
import androidx.fragment.app.FragmentActivity;
import com.facebook.soloader.nativeloader.NativeLoader;
import com.netease.lookabroad.appcommon.cache.CacheDirectories;
import com.netease.lookabroad.appcommon.image3.ImagePreloader;
import com.netease.cloudmusic.common.ServiceLocator;
import com.netease.cloudmusic.eventcenter.IEventCenter;
import com.netease.lookabroad.R;
import com.netease.lookabroad.observer.SingleMessageObserverProvider;
import com.netease.lookabroad.privateMsg.ImLogin;
import com.netease.lookabroad.privateMsg.meta.msg.ImageMessage;
import com.netease.lookabroad.privateMsg.meta.msg.SingleMessage;
import com.netease.lookabroad.privateMsg.meta.msg.TextMessage;
import com.netease.lookabroad.user.LayoutIds;
import com.netease.lookabroad.user.binding.MessageItemBinding;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A chat row's long-press popup (PrivateMsgDetailBaseHolder over the received-text row), its two
 * items labelled Copy and Delete: copy puts
 * the text on the clipboard, delete hands the message to the chat's message channel; an image's
 * popup offers Delete alone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessagePopupTest {

    @Test
    public void longPressOffersCopyAndDelete() throws Exception {
        // showList must run before any inflate, because DataBindingUtil can only build
        // MessageItemBinding once the user module's mapper is added.
        FrameLayout list = showList();
        FragmentActivity activity = (FragmentActivity) list.getContext();

        TextMessage message = new TextMessage(
                MessageBuilder.createTextMessage("acc6002", SessionTypeEnum.P2P, "the gate at noon"));
        // The layout is inflated without attaching it to the parent; the holder's itemView is then
        // added by hand, so the row sits in the activity's window.
        MessageItemBinding row = DataBindingUtil.inflate(LayoutInflater.from(activity), LayoutIds.itemMsgReceive, list, false);
        MsgReceiveTextViewHolder holder = new MsgReceiveTextViewHolder(row);
        list.addView(holder.itemView);
        holder.render(message, 0, null);
        // Idling runs any work that render posted, so the row's views are bound before the
        // long-press.
        shadowOf(Looper.getMainLooper()).idle();
        List<SingleMessage> deleted = new CopyOnWriteArrayList<>();
        // The observer is registered before any click because it is non-sticky: a message
        // delivered before registering would not reach the list.
        ServiceLocator.getService(IEventCenter.class).of(SingleMessageObserverProvider.class)
                .getMessageObserver().observeNoStickyForever(deleted::add);

        // For a text row, the avatar container's first child is the message's TextView, and the
        // long-press goes to it rather than to the whole row.
        TextView text = (TextView) row.avatarContainer.getChildAt(0);
        text.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getLatestDialog returns the most recently shown dialog, which is the popup this
        // long-press opened.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Copy", ((TextView) popup.findViewById(R.id.firstOperateText)).getText().toString());
        assertEquals("Delete", ((TextView) popup.findViewById(R.id.secondOperateText)).getText().toString());
        popup.findViewById(R.id.firstOperateText).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("the gate at noon", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.copy_success), toast.getText().toString());
        assertFalse(popup.isShowing());

        // The first popup was dismissed by Copy, so a second long-press is needed; getLatestDialog
        // then returns the new popup.
        text.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.secondOperateText).performClick();
        // The delete may not reach the observer in the same looper pass, so this polls until the
        // list is non-empty.
        waitFor(() -> !deleted.isEmpty());
        // assertSame requires the exact TextMessage instance that was rendered, not an equal one.
        assertSame(message, deleted.get(0));
    }

    @Test
    public void anImagesPopupOffersDeleteButNoCopy() throws Exception {
        FrameLayout list = showList();
        MessageItemBinding row = DataBindingUtil.inflate(LayoutInflater.from(list.getContext()), LayoutIds.itemMsgReceive, list, false);
        MsgReceiveImageViewHolder holder = new MsgReceiveImageViewHolder(row);
        list.addView(holder.itemView);
        // The image message has no file, because this test checks only the popup's items and not
        // the picture.
        holder.render(new ImageMessage(MessageBuilder.createImageMessage("acc6002", SessionTypeEnum.P2P, null, "gate.png")), 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        row.avatarContainer.getChildAt(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog popup = ShadowDialog.getLatestDialog();
        // The Copy item stays in the popup's layout but is hidden.
        assertEquals(View.GONE, popup.findViewById(R.id.firstOperateText).getVisibility());
        assertEquals(View.VISIBLE, popup.findViewById(R.id.secondOperateText).getVisibility());
    }

    private static FrameLayout showList() throws Exception {
        ImLogin.start();
        // the app's root binding mapper is not built yet: the user module's mapper joins directly
        Field field = DataBindingUtil.class.getDeclaredField("sMapper");
        field.setAccessible(true);
        ((MergedDataBinderMapper) field.get(null)).addMapper(
                (DataBinderMapper) new com.netease.lookabroad.user.DataBinderMapperImpl());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // the image library the avatar views load with, as CommonModuleInit starts it; the native
        // loader it sets is set once per JVM, and an earlier test may have set it
        Field loader = NativeLoader.class.getDeclaredField("sDelegate");
        loader.setAccessible(true);
        // The delegate must be cleared before init, which sets it again.
        loader.set(null, null);
        ImagePreloader.INSTANCE.init(activity, CacheDirectories.getPath2("Cache"), CacheDirectories.getPath2("Image"));
        FrameLayout list = new FrameLayout(activity);
        activity.setContentView(list);
        return list;
    }
}
