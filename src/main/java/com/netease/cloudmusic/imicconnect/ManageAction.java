/*
 * Mic-seat management actions, each tied to a fixed numeric code. Codes 1 to 4 cover audience
 * requests and invite replies, 41 and 42 audience mic toggles, and 51 to 53 host invites and
 * request replies. Codes 71 to 75 cover host control of a seat, 93 releases a seat, and 31 marks a
 * closed seat.
 */
package com.netease.cloudmusic.imicconnect;

public enum ManageAction {
    /**
     * 观众向主播申请连麦
     */
    Request(1),


    /**
     * 观众取消向主播申请连麦
     */
    CancelRequest(2),

    /**
     * 观众同意连麦邀请
     */
    AgreeInvitation(3),

    /**
     * 观众拒绝连麦邀请
     */
    RejectInvitation(4),

    /**
     * 观众关闭麦克风
     */
    UserCloseMic(41),
    /**
     * 观众打开麦克风
     */
    UserOpenMic(42),


    /**
     * 主播向观众发出连麦邀请
     */
    Invite(51),

    /**
     * 主播同意连麦申请
     */
    AgreeRequest(52),

    /**
     * 主播拒绝观众申请
     */
    RejectRequest(53),


    /**
     * 主播关闭某观众麦克风
     */
    AdminCloseMic(71),
    /**
     * 主播打开某观众麦克风
     */
    AdminOpenMic(72),

    /**
     * 主播踢掉某观众
     */
    AdminKick(73),
    /**
     * 主播锁麦
     */
    AdminLock(74),

    /**
     * 主播释放锁麦
     */
    AdminUnLock(75),
    /**
     * 释放麦位
     */
    ReleaseMic(93),

    /**
     * 麦位被关闭
     */
    MicBeClosed(31);

    /**
     * The code returned by getValue. It does not follow declaration order, since MicBeClosed comes
     * last with 31, so ordinal() cannot stand in for it.
     */
    private final int value;

    ManageAction(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
