/*
 * Holds the settings read when the SDK is initialised, as public mutable fields with inline
 * defaults. Callers set fields directly on an instance, and the class has no methods, validation
 * or cross-field checks. DEFAULT is one static instance built with these defaults, so any change
 * to its fields is seen through every reference to it. Reference-typed fields without an
 * initialiser, such as the providers and config objects, start as null.
 */
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.auth.AuthProvider;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.msg.model.CaptureDeviceInfoConfig;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

/**
 * 使用SDK的第一步, 就是进行初始化的配置. SDKOptions包含了初始化需要用的到一些常用配置.
 */
public class SDKOptions {
    /**
     * 默认SDK初始化配置.
     */
    public static final SDKOptions DEFAULT = new SDKOptions();
    /**
     * 网易云信提供的应用ID
     */
    public String appKey;
    /**
     * 状态栏通知自定义参数配置
     */
    public StatusBarNotificationConfig statusBarNotificationConfig;
    /**
     * 用户信息提供者. 为了方便检索本地存储的用户资料信息, SDK 需要获取第三方的用户/群组/群成员信息.
     */
    public UserInfoProvider userInfoProvider;
    /**
     * 是否预加载消息附件. 默认预加载
     */
    public boolean preloadAttach = true;
    /**
     * 图片/视频消息缩略图尺寸
     */
    public int thumbnailSize = 350;
    /**
     * 自定义消息通知类. 提供该类来自定义消息通知规则 可为null, 使用SDK默认消息通知
     */
    public MessageNotifierCustomization messageNotifierCustomization;
    /**
     * 是否需要消息发送已读回执. 默认不开启
     */
    public boolean sessionReadAck = false;
    /**
     * 免登授权, 通过 {@link AuthProvider#getToken(String)} 获取Token
     */
    public AuthProvider authProvider;
    /**
     * 选用的服务器配置
     */
    public ServerAddresses serverConfig;
    /**
     * 使用推送个性化内容类型
     */
    public String customPushContentType = "";
    /**
     * 多端登录自定义标识.
     */
    public String loginCustomTag;
    /**
     * 从assets中读取配置
     */
    public boolean useAssetServerAddressConfig = false;
    /**
     * 是否能接收对方“复活”包
     */
    public boolean disableAwake;
    /**
     * SDK存储文件夹
     */
    public String sdkStorageRootPath;
    /**
     * （选）是否检查 Manifest 配置，默认不开启。
     */
    public boolean checkManifestConfig = false;
    /**
     * （选）是否启用指数退避重连机制，默认开启。
     */
    public boolean enableBackOffReconnectStrategy = true;
    /**
     * （选）是否启用LBS服务优化，默认开启。
     */
    public boolean enableLBSOptimize = true;
    /**
     * （选）是否启用群消息回执，默认不开启。
     */
    public boolean enableTeamMsgAck = false;
    /**
     * 是否允许置顶会话的通知
     */
    public boolean notifyStickTopSession = false;
    /**
     * 是否启用前台服务，默认不开启
     */
    public boolean enableForegroundService = false;

    /**
     * No initialiser, so it is null unless the caller assigns a strategy.
     */
    public ReconnectStrategy reconnectStrategy;

    /**
     * Created eagerly with all three constructor flags true, so this config object is non-null on
     * a fresh instance unless it is reassigned.
     */
    public CaptureDeviceInfoConfig captureDeviceInfoConfig = new CaptureDeviceInfoConfig(true, true, true);

    /**
     * Null by default; a newly constructed SecondTimeoutConfig starts with a timeout of 0.
     */
    public SecondTimeoutConfig secondTimeoutForSendMessage;

    /**
     * 是否使用新网易云信服务器
     */
    public boolean useNtServer = true;
    /**
     * 在初始化SDK时是否预先进行servers、nim servers、nos lbs以及ntSearch的预请求，默认开启
     */
    public boolean preLoadServers = true;

    /**
     * The expression 2 * 1000 gives a default of 2000, held as a long.
     */
    public long fetchServerTimeInterval = 2 * 1000;

    /**
     * No initialiser, so it stays null until set.
     */
    public NosTokenSceneConfig mNosTokenSceneConfig;

    public boolean teamNotificationMessageMarkUnread = false;

    public boolean reportImLog = false;

    /**
     * 是否使用xlog模式
     */
    public boolean useXLog = false;

    //加载动画缩略图开关 true:开始 false:关闭
    public boolean animatedImageThumbnailEnabled = false;
    /**
     * 是否异步初始化SDK. 默认不开启.
     */
    public boolean asyncInitSDK = false;
    /**
     * 是否进行IM精简，默认不开启.
     */
    public boolean reducedIM = false;
    /**
     * 第三方推送配置
     */
    public MixPushConfig mixPushConfig;

    /**
     * Defaults to true, so callers must set it false to turn it off.
     */
    public boolean improveSDKProcessPriority = true;

    /**
     * Null unless the caller supplies a key.
     */
    public String databaseEncryptKey;

    /**
     * The expression 3 * 1000 gives a default of 3000, held as an int, unlike the long
     * fetchServerTimeInterval.
     */
    public int cdnRequestDataInterval = 3 * 1000;

    public boolean rollbackSQLCipher = false;

    /**
     * Defaults to -1 rather than 0 or a positive value.
     */
    public int coreProcessStartTimeout = -1;

    public boolean clearTimeTagAtBeginning = false;

    /**
     * No initialiser, so it takes Java's boolean default of false.
     */
    public boolean shouldConsiderRevokedMessageUnreadCount;

    public boolean enableDatabaseBackup = false;

}
