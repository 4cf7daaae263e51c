/*
 * Holds the int resource ids that the live room code reads through one class. The upper part pairs
 * hex-style names with literal numbers. The lower part names ids by meaning and copies each one
 * from the generated R class; most are string ids, plus one drawable. Literal-valued static final
 * ints are compile-time constants, so Java copies their values into every class that reads them. A
 * changed number here only reaches those readers when they are recompiled.
 */
package com.netease.cloudmusic.live.demo;

/**
 * Only static int constants, read as ResIds.NAME. No instance state is kept.
 */
public final class ResIds {
    /**
     * The literal blocks are not contiguous runs. RES_7F1201B6 is 2131886518 and the next field,
     * RES_7F1201B8, is 2131886520, so an id cannot be found by adding an offset to its neighbour.
     */
    public static final int RES_7F1201B2 = 2131886514;
    public static final int RES_7F1201B3 = 2131886515;
    public static final int RES_7F1201B4 = 2131886516;
    public static final int RES_7F1201B5 = 2131886517;
    public static final int RES_7F1201B6 = 2131886518;
    public static final int RES_7F1201B8 = 2131886520;
    public static final int RES_7F1201B9 = 2131886521;
    public static final int RES_7F1201BA = 2131886522;
    public static final int RES_7F1201BB = 2131886523;
    public static final int RES_7F1201BC = 2131886524;
    public static final int RES_7F1201BD = 2131886525;
    public static final int RES_7F1201BE = 2131886526;
    public static final int RES_7F1201D9 = 2131886553;
    public static final int RES_7F1201DA = 2131886554;
    public static final int RES_7F1201DC = 2131886556;
    public static final int RES_7F1201E0 = 2131886560;
    public static final int RES_7F1201E9 = 2131886569;
    public static final int RES_7F1201EC = 2131886572;
    public static final int RES_7F1201ED = 2131886573;
    public static final int RES_7F1201EF = 2131886575;
    public static final int RES_7F1201F0 = 2131886576;
    public static final int RES_7F1201F1 = 2131886577;
    public static final int RES_7F1201F4 = 2131886580;
    public static final int RES_7F1201F9 = 2131886585;
    public static final int RES_7F1201FA = 2131886586;
    public static final int RES_7F1201FB = 2131886587;

    /**
     * This block starts at 2131886666 and jumps at once to 2131886798 at the next field. Values in
     * one block rise, but not by one each time.
     */
    public static final int RES_7F12024A = 2131886666;
    /**
     * From here the values run almost one apart up to 2131886817. At RES_7F120344 they jump to
     * 2131886916.
     */
    public static final int RES_7F1202CE = 2131886798;
    public static final int RES_7F1202CF = 2131886799;
    public static final int RES_7F1202D0 = 2131886800;
    public static final int RES_7F1202D1 = 2131886801;
    public static final int RES_7F1202D2 = 2131886802;
    public static final int RES_7F1202D3 = 2131886803;
    public static final int RES_7F1202D4 = 2131886804;
    public static final int RES_7F1202D5 = 2131886805;
    public static final int RES_7F1202D8 = 2131886808;
    public static final int RES_7F1202D9 = 2131886809;
    public static final int RES_7F1202DA = 2131886810;
    public static final int RES_7F1202DB = 2131886811;
    public static final int RES_7F1202DC = 2131886812;
    public static final int RES_7F1202DD = 2131886813;
    public static final int RES_7F1202DE = 2131886814;
    public static final int RES_7F1202E1 = 2131886817;
    public static final int RES_7F120344 = 2131886916;
    public static final int RES_7F120347 = 2131886919;
    public static final int RES_7F120348 = 2131886920;
    public static final int RES_7F120349 = 2131886921;
    public static final int RES_7F12034B = 2131886923;
    public static final int RES_7F120356 = 2131886934;
    /**
     * These last three are consecutive, 2131887095 to 2131887097. The block beginning at
     * RES_7F1203FA carries on from 2131887098.
     */
    public static final int RES_7F1203F7 = 2131887095;
    public static final int RES_7F1203F8 = 2131887096;
    public static final int RES_7F1203F9 = 2131887097;

    /**
     * The blocks are not in value order. This one starts at 2131886197, below the first block's
     * 2131886514, so a lookup by number has to scan every block, not stop at the first larger
     * value.
     */
    public static final int RES_7F120075 = 2131886197;
    public static final int RES_7F120078 = 2131886200;
    public static final int RES_7F120079 = 2131886201;
    public static final int RES_7F12007A = 2131886202;
    public static final int RES_7F12007B = 2131886203;
    public static final int RES_7F1200BA = 2131886266;
    public static final int RES_7F1200BC = 2131886268;
    public static final int RES_7F1200C0 = 2131886272;
    public static final int RES_7F1200C9 = 2131886281;
    public static final int RES_7F1200D0 = 2131886288;
    public static final int RES_7F1200FF = 2131886335;
    public static final int RES_7F120105 = 2131886341;
    public static final int RES_7F120108 = 2131886344;
    public static final int RES_7F12010B = 2131886347;
    public static final int RES_7F12010C = 2131886348;
    public static final int RES_7F12010D = 2131886349;
    public static final int RES_7F12010E = 2131886350;
    public static final int RES_7F120138 = 2131886392;
    public static final int RES_7F120150 = 2131886416;
    public static final int RES_7F120156 = 2131886422;
    public static final int RES_7F120158 = 2131886424;
    public static final int RES_7F12015D = 2131886429;
    public static final int RES_7F120169 = 2131886441;
    public static final int RES_7F1201AE = 2131886510;
    public static final int RES_7F1201B0 = 2131886512;
    public static final int RES_7F1201B1 = 2131886513;

    /**
     * This block picks up right after the first one. It starts at 2131886588, one above
     * RES_7F1201FB's 2131886587, and ends at 2131886664, two below RES_7F12024A's 2131886666.
     */
    public static final int RES_7F1201FC = 2131886588;
    public static final int RES_7F1201FE = 2131886590;
    public static final int RES_7F120200 = 2131886592;
    public static final int RES_7F120201 = 2131886593;
    public static final int RES_7F12020D = 2131886605;
    public static final int RES_7F12020F = 2131886607;
    public static final int RES_7F120210 = 2131886608;
    public static final int RES_7F120214 = 2131886612;
    public static final int RES_7F120215 = 2131886613;
    public static final int RES_7F12021B = 2131886619;
    public static final int RES_7F120226 = 2131886630;
    public static final int RES_7F12022A = 2131886634;
    public static final int RES_7F12022B = 2131886635;
    public static final int RES_7F120235 = 2131886645;
    public static final int RES_7F120236 = 2131886646;
    public static final int RES_7F12023B = 2131886651;
    public static final int RES_7F12023D = 2131886653;
    public static final int RES_7F12023E = 2131886654;
    public static final int RES_7F12023F = 2131886655;
    public static final int RES_7F120242 = 2131886658;
    public static final int RES_7F120243 = 2131886659;
    public static final int RES_7F120244 = 2131886660;
    public static final int RES_7F120245 = 2131886661;
    public static final int RES_7F120246 = 2131886662;
    public static final int RES_7F120247 = 2131886663;
    public static final int RES_7F120248 = 2131886664;

    /**
     * The last literal block starts at 2131887098, one above RES_7F1203F9's 2131887097, so it
     * extends the run that closes the second block.
     */
    public static final int RES_7F1203FA = 2131887098;
    public static final int RES_7F1203FE = 2131887102;
    public static final int RES_7F1203FF = 2131887103;
    public static final int RES_7F120434 = 2131887156;
    public static final int RES_7F120438 = 2131887160;
    public static final int RES_7F12044E = 2131887182;
    public static final int RES_7F12046B = 2131887211;
    public static final int RES_7F1204A2 = 2131887266;
    public static final int RES_7F1204AC = 2131887276;
    public static final int RES_7F1204B2 = 2131887282;
    public static final int RES_7F1204B3 = 2131887283;
    public static final int RES_7F1204BF = 2131887295;
    public static final int RES_7F1204C0 = 2131887296;
    public static final int RES_7F1204C3 = 2131887299;
    public static final int RES_7F1204C7 = 2131887303;

    // Named resources the room uses.
    public static final int STR_NETWORK_SWITCH_TO_MOBILE = R.string.STR_NETWORK_SWITCH_TO_MOBILE;
    /**
     * From here each field copies an id from the generated R class instead of holding a number, so
     * it follows whatever value R assigns. Up to wheelEntryTitle, most fields read the R.string
     * field with the same name.
     */
    public static final int acceptInviteSuccessTip = R.string.acceptInviteSuccessTip;
    public static final int appNotInstalled = R.string.appNotInstalled;
    public static final int applyMicConfirm = R.string.applyMicConfirm;
    public static final int applyMicFailed = R.string.applyMicFailed;
    public static final int applyMicMessage = R.string.applyMicMessage;
    public static final int applyMicTitle = R.string.applyMicTitle;
    public static final int applySuccessTip = R.string.applySuccessTip;
    public static final int backgroundLoadFailed = R.string.backgroundLoadFailed;
    public static final int blockSuccess = R.string.blockSuccess;
    public static final int clickTooFrequent = R.string.clickTooFrequent;
    public static final int commentBlocked = R.string.commentBlocked;
    public static final int commonUnknownUser = R.string.commonUnknownUser;
    public static final int couponTitle = R.string.couponTitle;
    public static final int defaultEndReason = R.string.defaultEndReason;
    public static final int earBackTitle = R.string.earBackTitle;
    /**
     * This is the only drawable id in the class, and its field name differs from the resource
     * name. Search for live_end_empty_image when tracing where the image comes from.
     */
    public static final int endEmptyImage = R.drawable.live_end_empty_image;
    public static final int enterChatFailed = R.string.enterChatFailed;
    public static final int giftBannerAction = R.string.giftBannerAction;
    public static final int giftNameWithCount = R.string.giftNameWithCount;
    public static final int giftPrefix = R.string.giftPrefix;
    public static final int giftTitle = R.string.giftTitle;
    public static final int giftToastPrefix = R.string.giftToastPrefix;
    public static final int giftWithNumber = R.string.giftWithNumber;
    public static final int guideActionDisabled = R.string.guideActionDisabled;
    public static final int guideActionEnabled = R.string.guideActionEnabled;
    /**
     * These fields keep the underscored resource names as they stand, unlike the camelCase fields
     * around them. Both spellings are used side by side.
     */
    public static final int immessage_prize_wheel_guide_button = R.string.immessage_prize_wheel_guide_button;
    public static final int immessage_prize_wheel_lucky_time_come = R.string.immessage_prize_wheel_lucky_time_come;
    public static final int immessage_prize_wheel_result_multiple = R.string.immessage_prize_wheel_result_multiple;
    public static final int immessage_prize_wheel_result_single = R.string.immessage_prize_wheel_result_single;
    public static final int immessage_prize_wheel_wild_result_multiple = R.string.immessage_prize_wheel_wild_result_multiple;
    public static final int immessage_prize_wheel_wild_result_single = R.string.immessage_prize_wheel_wild_result_single;
    public static final int linkCopied = R.string.linkCopied;
    public static final int liveroomEnterHint = R.string.liveroomEnterHint;
    public static final int loadFailed = R.string.loadFailed;
    public static final int lotteryMultiAnchorTemplate = R.string.lotteryMultiAnchorTemplate;
    public static final int lotteryMultiTemplate = R.string.lotteryMultiTemplate;
    public static final int lotterySingleAnchorTemplate = R.string.lotterySingleAnchorTemplate;
    public static final int lotterySingleTemplate = R.string.lotterySingleTemplate;
    public static final int lotteryTagText = R.string.lotteryTagText;
    public static final int lotteryTitle = R.string.lotteryTitle;
    public static final int managerCancelTip = R.string.managerCancelTip;
    public static final int managerRemovedSuccess = R.string.managerRemovedSuccess;
    public static final int managerSetSuccess = R.string.managerSetSuccess;
    public static final int managerSetTip = R.string.managerSetTip;
    public static final int micMuted = R.string.micMuted;
    public static final int micUnmuted = R.string.micUnmuted;
    public static final int mic_button_disabled_text = R.string.mic_button_disabled_text;
    public static final int mic_button_enabled_text = R.string.mic_button_enabled_text;
    public static final int muteCancelTip = R.string.muteCancelTip;
    public static final int muteRemovedSuccess = R.string.muteRemovedSuccess;
    public static final int muteSetTip = R.string.muteSetTip;
    public static final int muteSuccess = R.string.muteSuccess;
    public static final int networkError = R.string.networkError;
    public static final int networkUnavailable = R.string.networkUnavailable;
    /**
     * networkUnavailable and network_unavailable are separate fields backed by two different
     * string resources. Choosing one by its spelling changes which text is shown.
     */
    public static final int network_unavailable = R.string.network_unavailable;
    public static final int newMessageCount = R.string.newMessageCount;
    public static final int noSeatAvailable = R.string.noSeatAvailable;
    public static final int notifySuccessTip = R.string.notifySuccessTip;
    public static final int panelTitle = R.string.panelTitle;
    public static final int prizeTitle = R.string.prizeTitle;
    public static final int rankTitle = R.string.rankTitle;
    public static final int room_not_ready = R.string.room_not_ready;
    public static final int rtcNotReady = R.string.rtcNotReady;
    public static final int selfProfileTip = R.string.selfProfileTip;
    public static final int sendMessageFailed = R.string.sendMessageFailed;
    public static final int sendMessageForbidden = R.string.sendMessageForbidden;
    public static final int titleChangedToast = R.string.titleChangedToast;
    public static final int uploadFailed = R.string.uploadFailed;
    public static final int uploadSuccess = R.string.uploadSuccess;
    public static final int viewerRejectSuccessTip = R.string.viewerRejectSuccessTip;
    public static final int wheelEntryTitle = R.string.wheelEntryTitle;
    // Strings the start-live music and sound-effect panels show.
    public static final int musicAddedSuccess = R.string.music_added;
    /**
     * In this group the field names do not match the resources. For example, musicAlreadyAdded
     * reads R.string.music_already_added, so look a resource up by its own name, not the field's.
     */
    public static final int musicAlreadyAdded = R.string.music_already_added;
    public static final int musicEmpty = R.string.music_empty;
    public static final int musicFileMissing = R.string.music_file_missing;
    /**
     * Here even the prefix differs: musicLoadFailed reads startlive_load_music_failed.
     */
    public static final int musicLoadFailed = R.string.startlive_load_music_failed;
    public static final int musicResourceEmpty = R.string.music_resource_empty;
    public static final int musicTabOptional = R.string.music_tab_optional;
    public static final int musicTabSelected = R.string.music_tab_selected;
    /**
     * soundEffectTitle and specialToneTitle map to sound_effect_title and special_tone_title.
     */
    public static final int soundEffectTitle = R.string.sound_effect_title;
    public static final int specialToneTitle = R.string.special_tone_title;
}

