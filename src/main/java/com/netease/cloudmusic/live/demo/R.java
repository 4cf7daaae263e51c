package com.netease.cloudmusic.live.demo;

/**
 * The ids of this package's resources: each type extends the app's, whose fields it inherits.
 * Layout names the binding classes inflate stand for the layout their binding is mapped to.
 */
public final class R {
    private R() {}

    public static final class layout extends com.netease.lookabroad.R.layout {
        private layout() {}

        public static final int avatar_item = item_normal_chat;
        public static final int dialog_input = kl_dialog_edittitle;
        public static final int frame_label = live_layout_normal_enter;
        public static final int item_icon_text = layout_sliding_guide;
        public static final int l = item_chat_multi_mic_request;
        public static final int live_header = fragment_room_share;
        public static final int live_bottom = live_layout_bottom_panel;
        public static final int live_room_user_list = layout_user_online_list;
    }

    public static final class id extends com.netease.lookabroad.R.id { private id() {} }
    public static final class string extends com.netease.lookabroad.R.string { private string() {} }
    public static final class color extends com.netease.lookabroad.R.color { private color() {} }
    public static final class drawable extends com.netease.lookabroad.R.drawable { private drawable() {} }
    public static final class style extends com.netease.lookabroad.R.style { private style() {} }
    public static final class styleable extends com.netease.lookabroad.R.styleable { private styleable() {} }
}
