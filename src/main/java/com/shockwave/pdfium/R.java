package com.shockwave.pdfium;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int font = 2130969099;
        public static final int fontProviderAuthority = 2130969101;
        public static final int fontProviderCerts = 2130969102;
        public static final int fontProviderFetchStrategy = 2130969103;
        public static final int fontProviderFetchTimeout = 2130969104;
        public static final int fontProviderPackage = 2130969105;
        public static final int fontProviderQuery = 2130969106;
        public static final int fontStyle = 2130969108;
        public static final int fontWeight = 2130969110;

        private attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131100266;
        public static final int notification_icon_bg_color = 2131100267;
        public static final int notification_material_background_media_default_color = 2131100268;
        public static final int primary_text_default_material_dark = 2131100287;
        public static final int ripple_material_light = 2131100294;
        public static final int secondary_text_default_material_dark = 2131100297;
        public static final int secondary_text_default_material_light = 2131100298;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165273;
        public static final int compat_button_inset_vertical_material = 2131165274;
        public static final int compat_button_padding_horizontal_material = 2131165275;
        public static final int compat_button_padding_vertical_material = 2131165276;
        public static final int compat_control_corner_material = 2131165277;
        public static final int notification_action_icon_size = 2131165751;
        public static final int notification_action_text_size = 2131165752;
        public static final int notification_big_circle_margin = 2131165753;
        public static final int notification_content_margin_start = 2131165754;
        public static final int notification_large_icon_height = 2131165755;
        public static final int notification_large_icon_width = 2131165756;
        public static final int notification_main_column_padding_top = 2131165757;
        public static final int notification_media_narrow_margin = 2131165758;
        public static final int notification_right_icon_size = 2131165759;
        public static final int notification_right_side_padding_top = 2131165760;
        public static final int notification_small_icon_background_padding = 2131165761;
        public static final int notification_small_icon_size_as_large = 2131165762;
        public static final int notification_subtext_size = 2131165763;
        public static final int notification_top_pad = 2131165764;
        public static final int notification_top_pad_large_text = 2131165765;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131230946;
        public static final int notification_bg = 2131230947;
        public static final int notification_bg_low = 2131230948;
        public static final int notification_bg_low_normal = 2131230949;
        public static final int notification_bg_low_pressed = 2131230950;
        public static final int notification_bg_normal = 2131230951;
        public static final int notification_bg_normal_pressed = 2131230952;
        public static final int notification_icon_background = 2131230953;
        public static final int notification_template_icon_bg = 2131230954;
        public static final int notification_template_icon_low_bg = 2131230955;
        public static final int notification_tile_bg = 2131230956;
        public static final int notify_panel_notification_icon_bg = 2131230957;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action0 = 2131361857;
        public static final int action_container = 2131361868;
        public static final int action_divider = 2131361870;
        public static final int action_image = 2131361871;
        public static final int action_text = 2131361877;
        public static final int actions = 2131361878;
        public static final int async = 2131361901;
        public static final int blocking = 2131361926;
        public static final int cancel_action = 2131361951;
        public static final int chronometer = 2131361972;
        public static final int end_padder = 2131362060;
        public static final int forever = 2131362115;
        public static final int icon = 2131362147;
        public static final int icon_group = 2131362150;
        public static final int info = 2131362163;
        public static final int italic = 2131362170;
        public static final int line1 = 2131362187;
        public static final int line3 = 2131362188;
        public static final int media_actions = 2131362235;
        public static final int normal = 2131362287;
        public static final int notification_background = 2131362289;
        public static final int notification_main_column = 2131362290;
        public static final int notification_main_column_container = 2131362291;
        public static final int right_icon = 2131362380;
        public static final int right_side = 2131362381;
        public static final int status_bar_latest_event_content = 2131362471;
        public static final int text = 2131362502;
        public static final int text2 = 2131362503;
        public static final int time = 2131362528;
        public static final int title = 2131362529;

        private id() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131427332;
        public static final int status_bar_notification_info_maxnum = 2131427384;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131558534;
        public static final int notification_action_tombstone = 2131558535;
        public static final int notification_media_action = 2131558536;
        public static final int notification_media_cancel_action = 2131558537;
        public static final int notification_template_big_media = 2131558538;
        public static final int notification_template_big_media_custom = 2131558539;
        public static final int notification_template_big_media_narrow = 2131558540;
        public static final int notification_template_big_media_narrow_custom = 2131558541;
        public static final int notification_template_custom_big = 2131558542;
        public static final int notification_template_icon_group = 2131558543;
        public static final int notification_template_lines_media = 2131558544;
        public static final int notification_template_media = 2131558545;
        public static final int notification_template_media_custom = 2131558546;
        public static final int notification_template_part_chronometer = 2131558547;
        public static final int notification_template_part_time = 2131558548;

        private layout() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131886303;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131952091;
        public static final int TextAppearance_Compat_Notification_Info = 2131952092;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131952093;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131952094;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131952095;
        public static final int TextAppearance_Compat_Notification_Media = 2131952096;
        public static final int TextAppearance_Compat_Notification_Time = 2131952097;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131952098;
        public static final int TextAppearance_Compat_Notification_Title = 2131952099;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131952100;
        public static final int Widget_Compat_NotificationActionContainer = 2131952450;
        public static final int Widget_Compat_NotificationActionText = 2131952451;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] FontFamily = new int[]{2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969099, 2130969108, 2130969109, 2130969110, 2130969849};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int FontFamily_fontProviderSystemFontFamily = 6;

        private styleable() {
        }
    }
}
