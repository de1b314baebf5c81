package com.minebex.android.hbpoplayer;

public final class R {
	public static final class attr {
		public static final int layoutManager = 0x7f010287;
		public static final int spanCount = 0x7f010288;
		public static final int reverseLayout = 0x7f010289;
		public static final int stackFromEnd = 0x7f01028a;
		public static final int ptrRefreshableViewBackground = 0x7f010266;
		public static final int ptrHeaderBackground = 0x7f010267;
		public static final int ptrHeaderTextColor = 0x7f010268;
		public static final int ptrHeaderSubTextColor = 0x7f010269;
		public static final int ptrMode = 0x7f01026a;
		public static final int ptrDrawable = 0x7f01026b;
		public static final int ptrDrawableStart = 0x7f01026c;
		public static final int ptrDrawableEnd = 0x7f01026d;
		public static final int ptrOverScroll = 0x7f01026e;
		public static final int ptrHeaderTextAppearance = 0x7f01026f;
		public static final int ptrSubHeaderTextAppearance = 0x7f010270;
		public static final int ptrAnimationStyle = 0x7f010271;
		public static final int ptrScrollingWhileRefreshingEnabled = 0x7f010272;
		public static final int ptrListViewExtrasEnabled = 0x7f010273;
		public static final int ptrRotateDrawableWhilePulling = 0x7f010274;
		public static final int ptrAdapterViewBackground = 0x7f010275;
		public static final int ptrDrawableTop = 0x7f010276;
		public static final int ptrDrawableBottom = 0x7f010277;
		public static final int ptrFootCompleteShow = 0x7f010278;
		public static final int gifSource = 0x7f0101e1;
		public static final int isOpaque = 0x7f0101e2;
		public static final int freezesAnimation = 0x7f0101e3;
	}

	public static final class styleable {
		public static final int[] RecyclerView = { 0x10100c4, 0x10100f1, 0x7f010287, 0x7f010288,
												 0x7f010289, 0x7f01028a, 0x7f01028b, 0x7f01028c,
												 0x7f01028d, 0x7f01028e, 0x7f01028f };
		public static final int RecyclerView_android_orientation = 0;
		public static final int RecyclerView_android_descendantFocusability = 1;
		public static final int RecyclerView_layoutManager = 2;
		public static final int RecyclerView_spanCount = 3;
		public static final int RecyclerView_reverseLayout = 4;
		public static final int RecyclerView_stackFromEnd = 5;
		public static final int RecyclerView_fastScrollEnabled = 6;
		public static final int RecyclerView_fastScrollVerticalThumbDrawable = 7;
		public static final int RecyclerView_fastScrollVerticalTrackDrawable = 8;
		public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 9;
		public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 10;
		public static final int[] GifTextureView = { 0x7f0101e1, 0x7f0101e2 };
		public static final int GifTextureView_gifSource = 0;
		public static final int GifTextureView_isOpaque = 1;
		public static final int[] PullToRefresh = { 0x7f010266, 0x7f010267, 0x7f010268, 0x7f010269,
													0x7f01026a, 0x7f01026b, 0x7f01026c, 0x7f01026d,
													0x7f01026e, 0x7f01026f, 0x7f010270, 0x7f010271,
													0x7f010272, 0x7f010273, 0x7f010274, 0x7f010275,
													0x7f010276, 0x7f010277, 0x7f010278, 0x7f010279,
													0x7f01027a };
		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
		public static final int PullToRefresh_ptrHeaderBackground = 1;
		public static final int PullToRefresh_ptrHeaderTextColor = 2;
		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
		public static final int PullToRefresh_ptrMode = 4;
		public static final int PullToRefresh_ptrDrawable = 5;
		public static final int PullToRefresh_ptrDrawableStart = 6;
		public static final int PullToRefresh_ptrDrawableEnd = 7;
		public static final int PullToRefresh_ptrOverScroll = 8;
		public static final int PullToRefresh_ptrHeaderTextAppearance = 9;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 10;
		public static final int PullToRefresh_ptrAnimationStyle = 11;
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 12;
		public static final int PullToRefresh_ptrListViewExtrasEnabled = 13;
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 14;
		public static final int PullToRefresh_ptrAdapterViewBackground = 15;
		public static final int PullToRefresh_ptrDrawableTop = 16;
		public static final int PullToRefresh_ptrDrawableBottom = 17;
		public static final int PullToRefresh_ptrFootCompleteShow = 18;
		public static final int PullToRefresh_ptrImageLoaderDownGrading = 19;
		public static final int PullToRefresh_ptrSetLoadingOnInit = 20;
		public static final int[] GifView = { 0x7f0101e3 };
		public static final int GifView_freezesAnimation = 0;
	}

	public static final class dimen {
		public static final int indicator_corner_radius = 0x7f0a00a7;
		public static final int indicator_internal_padding = 0x7f0a00a8;
		public static final int indicator_right_padding = 0x7f0a00a9;
		public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f0a00aa;
		public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f0a00ab;
		public static final int item_touch_helper_swipe_escape_velocity = 0x7f0a00ac;
		public static final int header_footer_left_right_padding = 0x7f0a0099;
		public static final int header_footer_top_bottom_padding = 0x7f0a009a;
	}

	public static final class drawable {
		public static final int poplayer_close_btn = 0x7f020230;
		public static final int ic_refresh_down = 0x7f02015b;
	}

	public static final class id {
		public static final int mirror = 0x7f1000e8;
		public static final int sando_container = 0x7f10051a;
		public static final int fl_inner = 0x7f100558;
		public static final int poplayer_view = 0x7f10051c;
		public static final int btn_close = 0x7f10051d;
		public static final int augmented = 0x7f10051e;
		public static final int poplayer_view_frame = 0x7f10051b;
		public static final int item_touch_helper_previous_elevation = 0x7f100029;
		public static final int poplayer_penetrate_webview_container_id = 0x7f10004b;
		public static final int gridview = 0x7f10001e;
		public static final int recyclerview = 0x7f10004f;
		public static final int scrollview = 0x7f100055;
		public static final int webview = 0x7f100078;
		public static final int tv_load_complete = 0x7f1003b5;
		public static final int both = 0x7f1000dc;
		public static final int manualOnly = 0x7f1000de;
		public static final int disabled = 0x7f1000dd;
		public static final int rotate = 0x7f1000e4;
		public static final int flip = 0x7f1000e3;
		public static final int pullUpFromBottom = 0x7f1000e2;
		public static final int pullFromStart = 0x7f1000e1;
		public static final int pullFromEnd = 0x7f1000e0;
		public static final int pullDownFromTop = 0x7f1000df;
		public static final int pull_to_refresh_progress = 0x7f100557;
		public static final int pull_to_refresh_image = 0x7f100556;
	}

	public static final class string {
		public static final int pull_to_refresh_pull_label = 0x7f0900fa;
		public static final int pull_to_refresh_refreshing_label = 0x7f0900fb;
		public static final int pull_to_refresh_release_label = 0x7f0900fc;
		public static final int pull_to_refresh_from_bottom_pull_label = 0x7f0900f7;
		public static final int pull_to_refresh_from_bottom_release_label = 0x7f0900f9;
		public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f0900f8;

		public static final int app_name = 0x7f090041;
	}

	public static final class layout {
		public static final int load_completed_view = 0x7f040100;
		public static final int loading_view = 0x7f040102;
		public static final int manual_loading_view = 0x7f040103;
		public static final int pull_to_refresh_header_horizontal = 0x7f0401a5;
		public static final int pull_to_refresh_header_vertical = 0x7f0401a6;

		public static final int pop_layer_container = 0x7f040191;
		public static final int pop_layer_sando_layer = 0x7f040192;
	}
}
