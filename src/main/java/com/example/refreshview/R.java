package com.example.refreshview;

public final class R {
    public static final class attr {
        public static final int layoutManager = 0x7f04014b;
        public static final int reverseLayout = 0x7f0401f8;
        public static final int spanCount = 0x7f040212;
        public static final int stackFromEnd = 0x7f040241;
    }

    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f0700ce;
        public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f0700cf;
        public static final int item_touch_helper_swipe_escape_velocity = 0x7f0700d0;
    }

    public static final class drawable {
        public static final int module_base_retry_bg = 0x7f080108;
    }

    public static final class id {
        public static final int RecyclerView = 0x7f09000b;
        public static final int SwipeRefreshLayout = 0x7f09000f;
        public static final int blank_view = 0x7f090041;
        public static final int footer_view = 0x7f0900ff;
        public static final int footer_view_progressbar = 0x7f090100;
        public static final int footer_view_tv = 0x7f090101;
        public static final int frame_layout = 0x7f090104;
        public static final int item_touch_helper_previous_elevation = 0x7f090132;
        public static final int module_base_empty_text = 0x7f0901c1;
        public static final int module_base_fial_text = 0x7f0901c2;
        public static final int module_base_id_empty_img = 0x7f0901c3;
        public static final int module_base_id_fail_retry = 0x7f0901c4;
        public static final int module_base_id_fial_img = 0x7f0901c5;
    }

    public static final class layout {
        public static final int custom_refresh_layout = 0x7f0c0086;
        public static final int empty_view = 0x7f0c00a9;
        public static final int error_view = 0x7f0c00aa;
        public static final int footer_view = 0x7f0c00ab;
    }

    public static final class mipmap {
        public static final int module_base_empty_img = 0x7f0e000b;
        public static final int module_base_fail_img = 0x7f0e000c;
    }

    public static final class string {
        public static final int app_name = 0x7f100029;
    }

    public static final class styleable {
        public static final int RecyclerView_android_descendantFocusability = 0x00000001;
        public static final int RecyclerView_android_orientation = 0x00000000;
        public static final int RecyclerView_fastScrollEnabled = 0x00000002;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 0x00000003;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 0x00000004;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 0x00000005;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 0x00000006;
        public static final int RecyclerView_layoutManager = 0x00000007;
        public static final int RecyclerView_reverseLayout = 0x00000008;
        public static final int RecyclerView_spanCount = 0x00000009;
        public static final int RecyclerView_stackFromEnd = 0x0000000a;
        /**
         * <p>Attributes that can be used with a RecyclerView.
         */
        public static final int[] RecyclerView = {16842948, 16842993, 2130968822, 2130968823, 2130968824, 2130968825, 2130968826, 2130968907, 2130969080, 2130969106, 2130969153};
    }
}
