package io.intercom.android.sdk;

public final class R {
    public static final class animator {
        public static final int intercomsdk_admin_is_typing = 2131034112;
        public static final int intercomsdk_fade_in_row = 2131034113;
    }
    public static final class attr {
        /**  Attributes for the MaxSizeLinearLayout
 @attr name io.intercom.android.sdk:intercomsdk_maxWidth
 @attr name io.intercom.android.sdk:intercomsdk_maxHeight
         */
        public static final int intercomsdk_maxHeight = 2130772084;
        public static final int intercomsdk_maxWidth = 2130772083;
    }
    public static final class color {
        public static final int intercomsdk_app_name_colour = 2131624017;
        public static final int intercomsdk_attachment_color = 2131624018;
        public static final int intercomsdk_background_grey = 2131624019;
        public static final int intercomsdk_center_white = 2131624020;
        public static final int intercomsdk_conversation_title_colour = 2131624021;
        public static final int intercomsdk_diabled_button_color = 2131624022;
        public static final int intercomsdk_divider_grey = 2131624023;
        public static final int intercomsdk_end_white = 2131624024;
        public static final int intercomsdk_image_loading_grey = 2131624025;
        public static final int intercomsdk_image_preview_grey = 2131624026;
        public static final int intercomsdk_inbox_empty_colour = 2131624027;
        public static final int intercomsdk_inbox_row_body_color = 2131624028;
        public static final int intercomsdk_inbox_tap_to_retry_colour = 2131624029;
        public static final int intercomsdk_is_typing_grey = 2131624030;
        public static final int intercomsdk_light_grey_colour = 2131624031;
        public static final int intercomsdk_main_blue = 2131624032;
        public static final int intercomsdk_poweredby_color = 2131624033;
        public static final int intercomsdk_poweredby_line_color = 2131624034;
        public static final int intercomsdk_red = 2131624035;
        public static final int intercomsdk_semi_transparent = 2131624036;
        public static final int intercomsdk_text_light_black = 2131624037;
        public static final int intercomsdk_white = 2131624038;
    }
    public static final class dimen {
        public static final int intercomsdk_action_item_width = 2131296366;
        public static final int intercomsdk_cell_padding_admin_left = 2131296367;
        public static final int intercomsdk_cell_padding_admin_right = 2131296368;
        public static final int intercomsdk_cell_padding_bottom = 2131296369;
        public static final int intercomsdk_cell_padding_left = 2131296370;
        public static final int intercomsdk_cell_padding_right = 2131296371;
        public static final int intercomsdk_cell_padding_top = 2131296372;
        public static final int intercomsdk_faded_alpha_is_typing = 2131296373;
        public static final int intercomsdk_faded_is_typing_duration = 2131296374;
        public static final int intercomsdk_full_alpha = 2131296375;
        public static final int intercomsdk_full_alpha_is_typing = 2131296376;
        public static final int intercomsdk_image_rounded_corners = 2131296377;
        public static final int intercomsdk_list_indentation = 2131296378;
        public static final int intercomsdk_local_attachment_upload_size = 2131296379;
        public static final int intercomsdk_local_image_upload_size = 2131296380;
        public static final int intercomsdk_low_alpha = 2131296381;
        public static final int intercomsdk_max_image_width = 2131296382;
        public static final int intercomsdk_rowtime_padding_top = 2131296383;
        public static final int intercomsdk_scaled_down_is_typing = 2131296384;
        public static final int intercomsdk_scaled_up_is_typing = 2131296385;
    }
    public static final class drawable {
        public static final int intercomsdk_action_item_selector = 2130837713;
        public static final int intercomsdk_admin_cell_bg = 2130837714;
        public static final int intercomsdk_attachment = 2130837715;
        public static final int intercomsdk_audio_attachment = 2130837716;
        public static final int intercomsdk_avatar = 2130837717;
        public static final int intercomsdk_avatar_border = 2130837718;
        public static final int intercomsdk_avatar_shadow = 2130837719;
        public static final int intercomsdk_back_badge_normal = 2130837720;
        public static final int intercomsdk_back_badge_pressed = 2130837721;
        public static final int intercomsdk_back_normal = 2130837722;
        public static final int intercomsdk_back_pressed = 2130837723;
        public static final int intercomsdk_bottom_shadow = 2130837724;
        public static final int intercomsdk_button_shape = 2130837725;
        public static final int intercomsdk_chat_bubble_left_aligned = 2130837726;
        public static final int intercomsdk_chat_bubble_left_aligned_notail = 2130837727;
        public static final int intercomsdk_chat_bubble_reply_left_aligned = 2130837728;
        public static final int intercomsdk_chat_bubble_right_aligned = 2130837729;
        public static final int intercomsdk_chat_bubble_right_aligned_notail = 2130837730;
        public static final int intercomsdk_circle = 2130837731;
        public static final int intercomsdk_close_button_selector = 2130837732;
        public static final int intercomsdk_composer_button_selector = 2130837733;
        public static final int intercomsdk_document_attachment = 2130837735;
        public static final int intercomsdk_error = 2130837736;
        public static final int intercomsdk_general_attachment = 2130837737;
        public static final int intercomsdk_happy_normal = 2130837738;
        public static final int intercomsdk_icn_close = 2130837739;
        public static final int intercomsdk_icn_close_icon_with_circle = 2130837740;
        public static final int intercomsdk_icn_close_pressed = 2130837741;
        public static final int intercomsdk_icn_compose = 2130837742;
        public static final int intercomsdk_icn_compose_pressed = 2130837743;
        public static final int intercomsdk_icn_conversations = 2130837744;
        public static final int intercomsdk_icn_error = 2130837745;
        public static final int intercomsdk_icn_fb = 2130837746;
        public static final int intercomsdk_icn_pressed_close_icon_with_circle = 2130837747;
        public static final int intercomsdk_icn_send = 2130837748;
        public static final int intercomsdk_icn_twitter = 2130837749;
        public static final int intercomsdk_image_attachment = 2130837750;
        public static final int intercomsdk_inbox_button_badge_selector = 2130837751;
        public static final int intercomsdk_inbox_button_selector = 2130837752;
        public static final int intercomsdk_is_typing_grey_dot = 2130837753;
        public static final int intercomsdk_neutral_normal = 2130837754;
        public static final int intercomsdk_pdf_attachment = 2130837755;
        public static final int intercomsdk_play_button = 2130837756;
        public static final int intercomsdk_poweredby_icon = 2130837757;
        public static final int intercomsdk_poweredby_line = 2130837758;
        public static final int intercomsdk_preview_bubble_left = 2130837759;
        public static final int intercomsdk_preview_bubble_right = 2130837760;
        public static final int intercomsdk_progress_wheel = 2130837761;
        public static final int intercomsdk_retry_button_selector = 2130837762;
        public static final int intercomsdk_rounded_image_preview = 2130837763;
        public static final int intercomsdk_rounded_toast = 2130837764;
        public static final int intercomsdk_row_selector = 2130837765;
        public static final int intercomsdk_sad_normal = 2130837766;
        public static final int intercomsdk_small_announcement_close_button_selector = 2130837767;
        public static final int intercomsdk_text_attachment = 2130837768;
        public static final int intercomsdk_thumbs_down_normal = 2130837769;
        public static final int intercomsdk_thumbs_up_normal = 2130837770;
        public static final int intercomsdk_top_shadow = 2130837771;
        public static final int intercomsdk_video_attachment = 2130837772;
        public static final int intercomsdk_video_thumbnail_fallback = 2130837773;
        public static final int intercomsdk_welcome_information_icon = 2130837774;
        public static final int intercomsdk_white_circle = 2130837775;
        public static final int intercomsdk_white_fade = 2130837776;
        public static final int intercomsdk_white_rounded_bottom = 2130837777;
        public static final int intercomsdk_zip_attachment = 2130837778;
    }
    public static final class id {
        public static final int activity_attachment_root = 2131689811;
        public static final int activity_fragment_test = 2131689821;
        public static final int announcement = 2131689860;
        public static final int announcementRootView = 2131689858;
        public static final int appTitleText = 2131689850;
        public static final int attachment = 2131689829;
        public static final int attachment_button = 2131689837;
        public static final int attachment_details = 2131689815;
        public static final int attachment_divider = 2131689827;
        public static final int attachment_icon = 2131689814;
        public static final int attachment_icon_layout = 2131689832;
        public static final int attachment_text = 2131689828;
        public static final int avatar = 2131689879;
        public static final int avatarView = 2131689864;
        public static final int avatar_container = 2131689877;
        public static final int avatar_shadow = 2131689878;
        public static final int bottom_shadow = 2131689849;
        public static final int buttonLayout = 2131689885;
        public static final int cancel_button = 2131689816;
        public static final int cellLayout = 2131689882;
        public static final int cell_content = 2131689884;
        public static final int cell_divider = 2131689869;
        public static final int close_button = 2131689852;
        public static final int close_composer_button = 2131689842;
        public static final int compose_button = 2131689851;
        public static final int composer_container = 2131689838;
        public static final int composer_input_view = 2131689847;
        public static final int container_root = 2131689819;
        public static final int content_fragment = 2131689820;
        public static final int content_fragment_test = 2131689822;
        public static final int conversation_list = 2131689846;
        public static final int conversation_title_text = 2131689843;
        public static final int description = 2131689867;
        public static final int dot1 = 2131689823;
        public static final int dot2 = 2131689824;
        public static final int dot3 = 2131689825;
        public static final int empty_layout = 2131689853;
        public static final int empty_text = 2131689854;
        public static final int error_layout = 2131689855;
        public static final int facebook = 2131689830;
        public static final int happy = 2131689870;
        public static final int image_block = 2131689831;
        public static final int image_preview = 2131689813;
        public static final int inbox_button = 2131689840;
        public static final int indicator_text = 2131689880;
        public static final int input_text = 2131689836;
        public static final int lightbox_image = 2131689818;
        public static final int list = 2131689835;
        public static final int listView = 2131689857;
        public static final int loading_layout = 2131689844;
        public static final int loading_wheel = 2131689812;
        public static final int local_attachment = 2131689826;
        public static final int logo = 2131689688;
        public static final int name = 2131689865;
        public static final int neutral = 2131689871;
        public static final int notification_text = 2131689881;
        public static final int pill = 2131689848;
        public static final int previewRoot = 2131689876;
        public static final int progressBar = 2131689845;
        public static final int retry_button = 2131689856;
        public static final int round_bottom = 2131689862;
        public static final int rowTime = 2131689883;
        public static final int sad = 2131689872;
        public static final int send_button = 2131689817;
        public static final int textView = 2131689637;
        public static final int thumbs_down = 2131689874;
        public static final int thumbs_up = 2131689873;
        public static final int timeLabel = 2131689866;
        public static final int tinted_background = 2131689859;
        public static final int title = 2131689573;
        public static final int title_layout = 2131689839;
        public static final int toast_layout_root = 2131689875;
        public static final int touchInterceptor = 2131689863;
        public static final int twitter = 2131689834;
        public static final int unreadImageView = 2131689868;
        public static final int unread_text = 2131689841;
        public static final int upload_wheel = 2131689833;
        public static final int welcome_icon = 2131689886;
        public static final int white_fade = 2131689861;
    }
    public static final class layout {
        public static final int intercomsdk_activity_attachment = 2130903103;
        public static final int intercomsdk_activity_lightbox = 2130903104;
        public static final int intercomsdk_activity_main = 2130903105;
        public static final int intercomsdk_activity_test = 2130903106;
        public static final int intercomsdk_admin_is_typing = 2130903107;
        public static final int intercomsdk_blocks_admin_heading = 2130903108;
        public static final int intercomsdk_blocks_admin_layout = 2130903109;
        public static final int intercomsdk_blocks_admin_orderedlist = 2130903110;
        public static final int intercomsdk_blocks_admin_paragraph = 2130903111;
        public static final int intercomsdk_blocks_admin_subheading = 2130903112;
        public static final int intercomsdk_blocks_admin_unorderedlist = 2130903113;
        public static final int intercomsdk_blocks_announcement_heading = 2130903114;
        public static final int intercomsdk_blocks_announcement_layout = 2130903115;
        public static final int intercomsdk_blocks_announcement_lwr_layout = 2130903116;
        public static final int intercomsdk_blocks_announcement_preview_layout = 2130903117;
        public static final int intercomsdk_blocks_attachment = 2130903118;
        public static final int intercomsdk_blocks_attachment_list = 2130903119;
        public static final int intercomsdk_blocks_button = 2130903120;
        public static final int intercomsdk_blocks_code = 2130903121;
        public static final int intercomsdk_blocks_facebook_button = 2130903122;
        public static final int intercomsdk_blocks_image = 2130903123;
        public static final int intercomsdk_blocks_local_attachment = 2130903124;
        public static final int intercomsdk_blocks_local_image = 2130903125;
        public static final int intercomsdk_blocks_twitter_button = 2130903126;
        public static final int intercomsdk_blocks_user_heading = 2130903127;
        public static final int intercomsdk_blocks_user_layout = 2130903128;
        public static final int intercomsdk_blocks_user_orderedlist = 2130903129;
        public static final int intercomsdk_blocks_user_paragraph = 2130903130;
        public static final int intercomsdk_blocks_user_subheading = 2130903131;
        public static final int intercomsdk_blocks_user_unorderedlist = 2130903132;
        public static final int intercomsdk_blocks_video = 2130903133;
        public static final int intercomsdk_blocks_welcome_button = 2130903134;
        public static final int intercomsdk_blocks_welcome_heading = 2130903135;
        public static final int intercomsdk_blocks_welcome_layout = 2130903136;
        public static final int intercomsdk_blocks_welcome_list = 2130903137;
        public static final int intercomsdk_blocks_welcome_paragraph = 2130903138;
        public static final int intercomsdk_blocks_welcome_subheading = 2130903139;
        public static final int intercomsdk_composer_input_layout = 2130903140;
        public static final int intercomsdk_fragment_conversation = 2130903141;
        public static final int intercomsdk_fragment_inbox = 2130903142;
        public static final int intercomsdk_fragment_small_announcement = 2130903143;
        public static final int intercomsdk_inbox_row = 2130903144;
        public static final int intercomsdk_lwr_emotions_layout = 2130903145;
        public static final int intercomsdk_lwr_thumbs_layout = 2130903146;
        public static final int intercomsdk_lwr_unkown_layout = 2130903147;
        public static final int intercomsdk_onboarding_layout = 2130903148;
        public static final int intercomsdk_preview = 2130903149;
        public static final int intercomsdk_row_admin_part = 2130903150;
        public static final int intercomsdk_row_admin_part_first = 2130903151;
        public static final int intercomsdk_row_big_announcement = 2130903152;
        public static final int intercomsdk_row_loading = 2130903153;
        public static final int intercomsdk_row_poweredby = 2130903154;
        public static final int intercomsdk_row_small_announcement = 2130903155;
        public static final int intercomsdk_row_user_part = 2130903156;
        public static final int intercomsdk_row_user_part_concat = 2130903157;
        public static final int intercomsdk_row_welcome = 2130903158;
        public static final int intercomsdk_rowdivider = 2130903159;
        public static final int intercomsdk_welcome_message_icon = 2130903160;
    }
    public static final class raw {
        public static final int intercomsdk_birdy_done_1 = 2131165199;
        public static final int intercomsdk_wood_done_1 = 2131165200;
        public static final int intercomsdk_wood_done_2 = 2131165201;
        public static final int intercomsdk_wood_done_3 = 2131165202;
    }
    public static final class string {
        public static final int intercomsdk_accessibility_avatar = 2131231023;
        public static final int intercomsdk_accessibility_is_typing = 2131231024;
        public static final int intercomsdk_accessibility_powered_by = 2131231025;
        public static final int intercomsdk_accessibility_shadow = 2131231026;
        public static final int intercomsdk_accessibility_welcome = 2131231027;
        public static final int intercomsdk_activated_key_message = 2131231028;
        public static final int intercomsdk_close = 2131231029;
        public static final int intercomsdk_congratulations = 2131231030;
        public static final int intercomsdk_delivered = 2131231031;
        public static final int intercomsdk_empty_conversations = 2131231032;
        public static final int intercomsdk_facebook_like = 2131231033;
        public static final int intercomsdk_failed_to_send = 2131231034;
        public static final int intercomsdk_file_failed = 2131231035;
        public static final int intercomsdk_file_too_big = 2131231036;
        public static final int intercomsdk_image_attached = 2131231039;
        public static final int intercomsdk_name = 2131231040;
        public static final int intercomsdk_new_conversation_title = 2131231041;
        public static final int intercomsdk_pill_text = 2131231042;
        public static final int intercomsdk_powered_by = 2131231043;
        public static final int intercomsdk_reply_to_conversation = 2131231045;
        public static final int intercomsdk_sending = 2131231046;
        public static final int intercomsdk_sending_failure = 2131231047;
        public static final int intercomsdk_start_new_conversation = 2131231048;
        public static final int intercomsdk_title_activity_conversations = 2131231049;
        public static final int intercomsdk_try_again = 2131231050;
        public static final int intercomsdk_twitter_follow = 2131231051;
        public static final int intercomsdk_unable_to_load = 2131231052;
        public static final int intercomsdk_write_a_reply = 2131231053;
        public static final int intercomsdk_you = 2131231054;
    }
    public static final class style {
        public static final int IntercomSDK_AttachmentTheme = 2131361997;
        public static final int IntercomSDK_PanelTheme = 2131361998;
    }
    public static final class styleable {
        /** Attributes for the MaxSizeLinearLayout
 @attr name io.intercom.android.sdk:intercomsdk_maxWidth
 @attr name io.intercom.android.sdk:intercomsdk_maxHeight
          */
        public static final int[] MaxSizeLinearLayout = {
            0x7f010073, 0x7f010074
        };
        public static final int MaxSizeLinearLayout_intercomsdk_maxHeight = 1;
        public static final int MaxSizeLinearLayout_intercomsdk_maxWidth = 0;
    }
}
