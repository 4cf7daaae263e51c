/*
 * Declares host-side operations that a live-streaming module calls: raw API requests, opening
 * pages such as live rooms, profiles, login, recharge, web views and pickers, showing dialogs and
 * share panels, starting payments, and reading user and push data. The interface holds no state
 * and fixes no call order, so behaviour rests wholly on the implementing class. Many parameters
 * and returns are typed Object or List<?>, so callers and implementations must agree on the
 * concrete runtime types themselves.
 */
package com.netease.cloudmusic.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.netease.cloudmusic.INoProguard;
import com.netease.cloudmusic.module.jsbridge.meta.BaseUserInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.marker.Marker;

/**
 * 播客对外暴露的接口文档
 */
@Deprecated
public interface IPlayliveService extends INoProguard {

    /**
     * Sends a request path with a string-to-string parameter map and returns a String result; I/O
     * failure surfaces as IOException, which every caller must handle.
     */
    String liveApi(String path, Map<String, String> param) throws IOException;

    void launchLiveActivity(Context context, Object listItemInfo);

    void launchLiveActivity(Context context, long roomId, String proName, Bundle bundle, String pageId);

    void launchLiveActivity(Context context, List<?> liveList, int sourceType, long roomId, String proName, Bundle bundle, String pageId);

    boolean hasNewVersion(Context context);

    void checkNewVersionManual(Context context);

    /**
     * Button labels are passed as string resource ids rather than text, so callers must pass ids
     * from their own resources.
     */
    void showDialog(Context context, String title, String msg, @StringRes int confirmId, @StringRes int cancelId, DialogCallback callback);

    boolean checkAndLogin(String evtName, Context context);

    void showAccountBannedDialog(Activity activity);

    void launchLoading(Context context, Intent intent);

    void launchPrivateChatActivity(Context context, Long initialConversationId);

    void showSharePanel(Activity activity, Map<String, Object> map);

    void launchRnPage(Object o);

    /**
     * Declared void, so any payment outcome can only reach the caller through the supplied
     * Handler.Callback.
     */
    void aliPay(String bookanyId, int type, double requestid, String transactionid, String effective, String paybyToken, Activity activity, Handler.Callback callback);

    void wxPay(Activity activity, String orderId);

    void launchWebview(Context context, String url, String title);

    void launchWebview(Context context, String url, String title, boolean showShareItem);

    void launchImageBrowser(Context context, String url, String token, View view);

    @ColorInt
    int dialogBackgroundColor();

    void launchAnchorInteractList(FragmentManager fragmentManager, int containerId, Marker marker, Bundle bundle);

    Object nepay(String payInfo, Activity activity, long id, String bigId);

    Object nepay2(String payInfo, Activity activity, long id, String bigId);

    void setCurLiveRoomInfo(Object roomInfo, int liveType, String roomId, String anchorId, String title, String cover);

    void setLiveRoomList(List<Object> roomList);

    void launchAritist(Context context, long artistId, long sourceId);

    void launchStartListen(Context context);

    void launchStartLive(Context context);

    void launchMorePartyLive(Context context, Object data);

    void launchMoreListenLive(Context context, Object data);

    void launchMoreLivePage(Context context, Object data);

    void launchCircleHome(Context context, int tabType);

    void launchAnchorRcmdActivity(Context context, int type);

    Long transferPlayerControl(Boolean const0Let);

    void startPlayMiniBarService();

    int getRenderLayoutId(int v, Object data);

    void launchPrivateMsgActivity(Context context);

    boolean isDynamicAudioCoverPage(Fragment fragment, int type);

    void JumpToClientService(Context context, String liveId, long uid);

    void isAutoGenerateMinibar(boolean autoGenerate);

    void playAccompany(Object musicInfo);

    void minibarAnimator(Context context, boolean isEnter);

    void onLiveRoomFinish(Object room);

    BaseUserInfo getBaseUserInfo();

    String getPushManagerToken();

    String getPushManagerTokenType();

    @LayoutRes
    int liveNoticeDialogLayout();

    void launchLogin(Context context, String entrance);

    void launchHome(Context context);

    void launchLoginViaEnterLive(Context context, String entrance);

    void launchLogin(Context context, long uid, String uname);

    /**
     * launchProfile has four overloads; Java picks one by argument types, and a boxed Long second
     * argument binds here to Object without unboxing, not to the long overload below.
     */
    void launchProfile(Context context, Object listItemInfo);

    void launchProfile(Context context, long uid);

    void launchProfile(Context context, Object anyUserInfo, long sourceRoomID, Object live);

    /**
     * launchRecharge has five overloads told apart only by argument count and types; the long
     * amounts in each are positional, so swapping two of them still compiles.
     */
    void launchRecharge(Context context);

    void launchRecharge(Context context, long cash, long sourceRoomID);

    Object getLiveFacadeInstance();

    void launchMusicLogin(Context context);

    void launchRecharge(Context context, long coins, long cash, long goldenCash);

    void bindCellphone(Activity activity, int requestCode);

    void launchRecharge(Context context, long coins, long goldenCash, String token, String successJS);

    void launchRecharge(Context context, long coins, long cash, long goldenCash, String token, String successJS);

    /**
     * The selected paths list and the limit and deniedTo ints are plain values; their meaning is
     * fixed by the implementation.
     */
    void launchChooserForPictureViaFragment(Fragment fragment, ArrayList<String> selected, int limit, int deniedTo);

    int getNotifyIcon();

    void quitLogin(int reason);

    void launch(Context context, String url);

    void showShareTokenDialog(Context context, String content, String token);

    void launchHome(Context context, int v);

    void launchProfile(Context context, long uid, int liveId);

    void launchPictureChoose(Object object, int limitCount, int fromRequestCode);
}
