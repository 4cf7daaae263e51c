/*
 * Builds one static, ordered list of TypePair records and hands it out through
 * getViewHolderBindings. Each record pairs a data class with the view holder class that renders it
 * and the layout id that holder uses. The two static blocks run in textual order when the class is
 * first initialized, so the four user entries sit at indices 0 to 3 and the twelve private-message
 * entries follow at 4 to 15. Several data classes map to more than one holder, and several holders
 * share one layout, so neither the class nor the layout alone is a unique key.
 */
package com.netease.lookabroad.user.adapter;

import com.netease.cloudmusic.common.types.TypePair;
import com.netease.lookabroad.privateMsg.adapter.MessageTipViewHolder;
import com.netease.lookabroad.privateMsg.adapter.MsgReceiveImageViewHolder;
import com.netease.lookabroad.privateMsg.adapter.MsgReceiveTemplateV3ViewHolder;
import com.netease.lookabroad.privateMsg.adapter.MsgReceiveTextViewHolder;
import com.netease.lookabroad.privateMsg.adapter.MsgReceiveUnsupportedViewHolder;
import com.netease.lookabroad.privateMsg.adapter.MsgSendImageViewHolder;
import com.netease.lookabroad.privateMsg.adapter.MsgSendTemplateV3ViewHolder;
import com.netease.lookabroad.privateMsg.adapter.MsgSendTextViewHolder;
import com.netease.lookabroad.privateMsg.adapter.MsgSendUnsupportedViewHolder;
import com.netease.lookabroad.privateMsg.adapter.PrivateMsgExtendViewHolder;
import com.netease.lookabroad.privateMsg.adapter.PrivateMsgViewHolder;
import com.netease.lookabroad.privateMsg.adapter.TemplateCommonHolder;
import com.netease.lookabroad.privateMsg.extend.ExtendData;
import com.netease.lookabroad.privateMsg.meta.msg.ImageMessage;
import com.netease.lookabroad.privateMsg.meta.msg.TemplateMessage;
import com.netease.lookabroad.privateMsg.meta.msg.TemplateV3Message;
import com.netease.lookabroad.privateMsg.meta.msg.TextMessage;
import com.netease.lookabroad.privateMsg.meta.msg.TipMessage;
import com.netease.lookabroad.privateMsg.meta.msg.UnsupportedMessage;
import com.netease.lookabroad.privateMsg.session.SingleSessionItem;
import com.netease.lookabroad.user.LayoutIds;
import com.netease.lookabroad.user.meta.AboutMeta;
import com.netease.lookabroad.user.meta.ProfileMeta;
import com.netease.lookabroad.user.meta.RevenueMeta;

import java.util.ArrayList;
import java.util.List;

public class ViewHolderRegistry {

    /**
     * This field is not final and is returned directly. Any caller that adds or removes entries
     * changes the list that every later caller sees.
     */
    private static List<TypePair> viewHolderBindings = new ArrayList<>();

    //用户模块
    static {
        viewHolderBindings.add(new TypePair(RevenueMeta.class, RevenueViewHolder.class, LayoutIds.itemRevenue));
        viewHolderBindings.add(new TypePair(AboutMeta.class, AboutViewHolder.class, LayoutIds.itemAbout));
        // AboutMeta is bound twice, first to AboutViewHolder and then to AboutSimpleViewHolder, so
        // something beyond its class must pick the holder.
        viewHolderBindings.add(new TypePair(AboutMeta.class, AboutSimpleViewHolder.class, LayoutIds.itemAboutSimple));
        viewHolderBindings.add(new TypePair(ProfileMeta.class, ProfileViewHolder.class, LayoutIds.itemProfile));
    }

    //私信模块
    static {
        // TextMessage, TemplateV3Message, ImageMessage and UnsupportedMessage appear
        // twice each. The data class alone does not decide the holder, so the order of these
        // entries may matter to the reader of the list.
        viewHolderBindings.add(new TypePair(TemplateV3Message.class, MsgSendTemplateV3ViewHolder.class, LayoutIds.itemMsgSend));
        // Send and receive variants are interleaved. For TemplateV3Message and TextMessage the
        // send holder comes first, but for UnsupportedMessage and ImageMessage the receive holder
        // comes first, so a first match by class would pick different directions for different
        // types.
        viewHolderBindings.add(new TypePair(TextMessage.class, MsgSendTextViewHolder.class, LayoutIds.itemMsgSend));
        viewHolderBindings.add(new TypePair(ExtendData.class, PrivateMsgExtendViewHolder.class, LayoutIds.itemPrivateMsgExtend));
        viewHolderBindings.add(new TypePair(UnsupportedMessage.class, MsgReceiveUnsupportedViewHolder.class, LayoutIds.itemMsgReceive));
        viewHolderBindings.add(new TypePair(TipMessage.class, MessageTipViewHolder.class, LayoutIds.itemMessageTip));
        viewHolderBindings.add(new TypePair(TemplateV3Message.class, MsgReceiveTemplateV3ViewHolder.class, LayoutIds.itemMsgReceive));
        viewHolderBindings.add(new TypePair(UnsupportedMessage.class, MsgSendUnsupportedViewHolder.class, LayoutIds.itemMsgSend));
        viewHolderBindings.add(new TypePair(TemplateMessage.class, TemplateCommonHolder.class, LayoutIds.itemTemplateCommon));
        // All four receive holders use itemMsgReceive and all four send holders use itemMsgSend.
        // The layout id therefore separates direction but not message type.
        viewHolderBindings.add(new TypePair(ImageMessage.class, MsgReceiveImageViewHolder.class, LayoutIds.itemMsgReceive));
        viewHolderBindings.add(new TypePair(ImageMessage.class, MsgSendImageViewHolder.class, LayoutIds.itemMsgSend));
        viewHolderBindings.add(new TypePair(SingleSessionItem.class, PrivateMsgViewHolder.class, LayoutIds.itemPrivateMsg));
        viewHolderBindings.add(new TypePair(TextMessage.class, MsgReceiveTextViewHolder.class, LayoutIds.itemMsgReceive));
    }

    /**
     * Calling this method initializes the class, so both static blocks have already run before the
     * list is returned.
     */
    public static List<TypePair> getViewHolderBindings() {
        return viewHolderBindings;
    }
}
