package com.valsaro.minebex.imageloader;

public final class R {

    public static final class color {
        public static final int image_bg_white = 2131624095;
        public static final int notification_action_color_filter = 2131623936;
        public static final int notification_icon_bg_color = 2131624120;
        public static final int notification_material_background_media_default_color = 2131624121;
        public static final int primary_text_default_material_dark = 2131624140;
        public static final int ripple_material_light = 2131624149;
        public static final int secondary_text_default_material_dark = 2131624151;
        public static final int secondary_text_default_material_light = 2131624152;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131361889;
        public static final int compat_button_inset_vertical_material = 2131361890;
        public static final int compat_button_padding_horizontal_material = 2131361891;
        public static final int compat_button_padding_vertical_material = 2131361892;
        public static final int compat_control_corner_material = 2131361893;
        public static final int notification_action_icon_size = 2131362007;
        public static final int notification_action_text_size = 2131362008;
        public static final int notification_big_circle_margin = 2131362009;
        public static final int notification_content_margin_start = 2131361820;
        public static final int notification_large_icon_height = 2131362010;
        public static final int notification_large_icon_width = 2131362011;
        public static final int notification_main_column_padding_top = 2131361821;
        public static final int notification_media_narrow_margin = 2131361822;
        public static final int notification_right_icon_size = 2131362012;
        public static final int notification_right_side_padding_top = 2131361818;
        public static final int notification_small_icon_background_padding = 2131362013;
        public static final int notification_small_icon_size_as_large = 2131362014;
        public static final int notification_subtext_size = 2131362015;
        public static final int notification_top_pad = 2131362016;
        public static final int notification_top_pad_large_text = 2131362017;
    }

    public static final class drawable {
        public static final int notification_action_background = 2130837956;
        public static final int notification_bg = 2130837957;
        public static final int notification_bg_low = 2130837958;
        public static final int notification_bg_low_normal = 2130837959;
        public static final int notification_bg_low_pressed = 2130837960;
        public static final int notification_bg_normal = 2130837961;
        public static final int notification_bg_normal_pressed = 2130837962;
        public static final int notification_icon_background = 2130837963;
        public static final int notification_template_icon_bg = 2130838274;
        public static final int notification_template_icon_low_bg = 2130838275;
        public static final int notification_tile_bg = 2130837964;
        public static final int notify_panel_notification_icon_bg = 2130837965;
    }

    public static final class id {
        public static final int action0 = 2131756057;
        public static final int action_container = 2131756054;
        public static final int action_divider = 2131756062;
        public static final int action_image = 2131756055;
        public static final int action_text = 2131756056;
        public static final int actions = 2131756071;
        public static final int async = 2131755209;
        public static final int blocking = 2131755210;
        public static final int cancel_action = 2131756058;
        public static final int chronometer = 2131756067;
        public static final int end_padder = 2131756073;
        public static final int forever = 2131755211;
        public static final int glide_view_target_id = 2131755037;
        public static final int icon = 2131755264;
        public static final int icon_group = 2131756072;
        public static final int image_scale_type = 2131755043;
        public static final int info = 2131756068;
        public static final int italic = 2131755212;
        public static final int line1 = 2131755051;
        public static final int line3 = 2131755052;
        public static final int media_actions = 2131756061;
        public static final int normal = 2131755152;
        public static final int notification_background = 2131756070;
        public static final int notification_main_column = 2131756064;
        public static final int notification_main_column_container = 2131756063;
        public static final int right_icon = 2131756069;
        public static final int right_side = 2131756065;
        public static final int status_bar_latest_event_content = 2131755915;
        public static final int text = 2131755109;
        public static final int text2 = 2131755110;
        public static final int time = 2131756066;
        public static final int title = 2131755114;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131558405;
        public static final int status_bar_notification_info_maxnum = 2131558414;
    }

    public static final class layout {
        public static final int notification_action = 2130968889;
        public static final int notification_action_tombstone = 2130968890;
        public static final int notification_media_action = 2130968891;
        public static final int notification_media_cancel_action = 2130968892;
        public static final int notification_template_big_media = 2130968894;
        public static final int notification_template_big_media_custom = 2130968895;
        public static final int notification_template_big_media_narrow = 2130968896;
        public static final int notification_template_big_media_narrow_custom = 2130968897;
        public static final int notification_template_custom_big = 2130968898;
        public static final int notification_template_icon_group = 2130968899;
        public static final int notification_template_lines_media = 2130968900;
        public static final int notification_template_media = 2130968901;
        public static final int notification_template_media_custom = 2130968902;
        public static final int notification_template_part_chronometer = 2130968903;
        public static final int notification_template_part_time = 2130968904;
    }

    public static final class string {
        public static final int app_name = 2131296321;
        public static final int status_bar_notification_info_overflow = 2131296276;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131427475;
        public static final int TextAppearance_Compat_Notification_Info = 2131427476;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131427477;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131427703;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131427704;
        public static final int TextAppearance_Compat_Notification_Media = 2131427478;
        public static final int TextAppearance_Compat_Notification_Time = 2131427479;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131427480;
        public static final int TextAppearance_Compat_Notification_Title = 2131427481;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131427482;
        public static final int Widget_Compat_NotificationActionContainer = 2131427486;
        public static final int Widget_Compat_NotificationActionText = 2131427487;
    }

    public static final class styleable {
        public static final int FontFamilyFont_font = 1;
        public static final int FontFamilyFont_fontStyle = 0;
        public static final int FontFamilyFont_fontWeight = 2;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 3;
        public static final int FontFamily_fontProviderFetchStrategy = 4;
        public static final int FontFamily_fontProviderFetchTimeout = 5;
        public static final int FontFamily_fontProviderPackage = 1;
        public static final int FontFamily_fontProviderQuery = 2;
        public static final int[] FontFamily = {R.attr.fontProviderAuthority, R.attr.fontProviderPackage, R.attr.fontProviderQuery, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout};
        public static final int[] FontFamilyFont = {R.attr.fontStyle, R.attr.font, R.attr.fontWeight};
    }

    public static final class attr {
        public static final int font = 2130772443;
        public static final int fontProviderAuthority = 2130772436;
        public static final int fontProviderCerts = 2130772439;
        public static final int fontProviderFetchStrategy = 2130772440;
        public static final int fontProviderFetchTimeout = 2130772441;
        public static final int fontProviderPackage = 2130772437;
        public static final int fontProviderQuery = 2130772438;
        public static final int fontStyle = 2130772442;
        public static final int fontWeight = 2130772444;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131492864;
    }
}
