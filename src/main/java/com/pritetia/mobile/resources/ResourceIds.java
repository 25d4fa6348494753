/*
 * Holds integer identifiers for strings, layouts, views and attributes as static final int fields,
 * grouped into four nested holder classes that callers read by qualified name. There are no
 * methods and no instance state; the only run-time work is a static initializer in each nested
 * class, which assigns the few fields declared without a value. Fields given a value in their
 * declaration are compile-time constants, so Java copies their numbers into every class that reads
 * them. The blank finals stay real field reads, and reading one first initializes its holder
 * class. The four classes use value ranges that do not overlap: attributes lowest, then views,
 * layouts, and strings highest.
 */
package com.pritetia.mobile.resources;

/**
 * Resource identifiers.
 */
public final class ResourceIds {

    /**
     * String identifiers.
     */
    public static final class StringIds {
        /**
         * The string identifiers start at 2131689472, the lowest value in this class, and rise by
         * one through abc_activitychooserview_choose_application at 2131689477. The number after
         * that, 2131689478, belongs to abc_capital_off further down, so declaration order is not
         * value order. Anyone looking for a free or neighbouring value has to scan the whole
         * class, not just the lines next to each other.
         */
        public static final int abc_action_bar_home_description=2131689472;
        public static final int abc_action_bar_up_description=2131689473;
        public static final int abc_action_menu_overflow_description=2131689474;
        public static final int abc_action_mode_done=2131689475;
        public static final int abc_activity_chooser_view_see_all=2131689476;
        public static final int abc_activitychooserview_choose_application=2131689477;
        /**
         * Resumes at 2131689493 after a gap of 15 values below it (2131689478 to 2131689492). The
         * fifteen constants from abc_capital_off to abc_search_hint, declared later in this class,
         * fill exactly that gap. The searchview and shareactionprovider names and
         * abc_toolbar_collapse_description then run one by one up to 2131689500.
         */
        public static final int abc_searchview_description_clear=2131689493;
        public static final int abc_searchview_description_query=2131689494;
        public static final int abc_searchview_description_search=2131689495;
        public static final int abc_searchview_description_submit=2131689496;
        public static final int abc_searchview_description_voice=2131689497;
        public static final int abc_shareactionprovider_share_with=2131689498;
        public static final int abc_shareactionprovider_share_with_application=2131689499;
        public static final int abc_toolbar_collapse_description=2131689500;
        /**
         * This field and the other blank finals in this class get no value here; the static block
         * at the end of the class assigns each exactly once. Because of that, none of them is a
         * constant variable. None can be a switch case label, and each read goes to the field at
         * run time instead of being copied into the reading class.
         */
        public static final int text_label_button_rate_cancel;
        public static final int text_label_button_rate_email_cancel;
        public static final int text_label_button_rate_email_send;
        public static final int text_label_intent_chooser_email;
        /**
         * Assigned 2131689742 in the static block, one below text_message_error_rate_market at
         * 2131689743. The two error messages are neighbours in value even though they are declared
         * apart.
         */
        public static final int text_message_error_rate_email_client;

        /**
         * Continues the run that ends with abc_toolbar_collapse_description at 2131689500, so
         * app_name takes 2131689501. Code that reads it gets the number copied in at compile time
         * and keeps that number until it is itself recompiled.
         */
        public static final int app_name = 2131689501;
        /**
         * Holds 2131689666, far above the rest of this block. The value does not need to sit next
         * to its neighbours in the source; only its own number matters to readers.
         */
        public static final int ok = 2131689666;
        public static final int search_menu_title = 2131689688;
        /**
         * This field and text_content_dialog_rate_email_title are blank finals assigned 2131689698
         * and 2131689699 in the static block. Together with text_content_dialog_rate_description
         * (2131689697) and text_content_dialog_rate_title (2131689700), they form four consecutive
         * values.
         */
        public static final int text_content_dialog_rate_email_description;
        public static final int text_content_dialog_rate_email_title;
        /**
         * This is the only one of the four dialog-rate strings with a value in its declaration, so
         * it alone is a compile-time constant. It is usable in a switch case label, while its
         * neighbours at 2131689698 to 2131689700 are not.
         */
        public static final int text_content_dialog_rate_description = 2131689697;
        public static final int text_content_dialog_rate_title;

        /**
         * The email body and subject take 2131689709 and 2131689710 in the static block. They are
         * consecutive, but they sit apart from the dialog strings that end at 2131689700.
         */
        public static final int text_content_email_body;
        public static final int text_content_email_subject;
        /**
         * Assigned 2131689724 in the static block. That value follows the three other
         * text_label_button_rate values at 2131689721 to 2131689723, so all four button labels
         * form one run although they are declared in two places.
         */
        public static final int text_label_button_rate_rate;
        public static final int text_message_error_rate_market;

        /**
         * Assigned 2131689911 in the static block, one below videoeditor_short_app_name at
         * 2131689912. That makes 2131689912 the highest value among the string identifiers.
         */
        public static final int videoeditor_full_app_name;
        /**
         * This constant carries its value in the declaration, so it is inlined into readers. Its
         * pair, videoeditor_full_app_name, is read from the field after StringIds is initialized.
         */
        public static final int videoeditor_short_app_name = 2131689912;

        /**
         * The extra spaces before the equals sign do not change anything. The value 2131689509 is
         * separate from text_label_button_rate_cancel (2131689721), so the two cancel strings
         * cannot be swapped for one another.
         */
        public static final int cancel                     = 2131689509;
        /**
         * Holds 2131689690, between search_menu_title at 2131689688 and
         * text_content_dialog_rate_description at 2131689697.
         */
        public static final int status_bar_notification_info_overflow = 2131689690;
        /**
         * Starts the run that fills the gap left above. abc_capital_off is 2131689478 and
         * abc_capital_on is 2131689479. The twelve font-family names follow from 2131689480 to
         * 2131689491, and abc_search_hint ends the run at 2131689492, just below
         * abc_searchview_description_clear.
         */
        public static final int abc_capital_off = 2131689478;
        public static final int abc_capital_on = 2131689479;
        public static final int abc_font_family_body_1_material = 2131689480;
        public static final int abc_font_family_body_2_material = 2131689481;
        public static final int abc_font_family_button_material = 2131689482;
        public static final int abc_font_family_caption_material = 2131689483;
        public static final int abc_font_family_display_1_material = 2131689484;
        public static final int abc_font_family_display_2_material = 2131689485;
        public static final int abc_font_family_display_3_material = 2131689486;
        public static final int abc_font_family_display_4_material = 2131689487;
        public static final int abc_font_family_headline_material = 2131689488;
        public static final int abc_font_family_menu_material = 2131689489;
        public static final int abc_font_family_subhead_material = 2131689490;
        public static final int abc_font_family_title_material = 2131689491;
        public static final int abc_search_hint = 2131689492;

        /**
         * Holds 2131689623. This is a string identifier, separate from AttrIds.fontFamily at
         * 2130903252. The two share a word but not a value, so one cannot stand in for the other.
         */
        public static final int font_fontFamily_medium = 2131689623;

        static {
            // Runs once, when StringIds is first initialized, which happens on the first read of
            // any blank final above. Reading only the constants declared with a value does not
            // trigger it. Each blank final must be assigned here exactly once; leaving one out or
            // assigning one twice stops compilation.
            text_content_dialog_rate_email_description = 2131689698;
            text_content_dialog_rate_email_title = 2131689699;
            text_content_dialog_rate_title = 2131689700;
            text_content_email_body = 2131689709;
            text_content_email_subject = 2131689710;
            text_label_button_rate_cancel = 2131689721;
            text_label_button_rate_email_cancel = 2131689722;
            text_label_button_rate_email_send = 2131689723;
            text_label_button_rate_rate = 2131689724;
            text_label_intent_chooser_email = 2131689730;
            text_message_error_rate_email_client = 2131689742;
            text_message_error_rate_market = 2131689743;
            // The last assignment in the block. Its order relative to the others does not matter,
            // because no assignment here reads another field.
            videoeditor_full_app_name = 2131689911;
        }
    }


    /**
     * Layout identifiers.
     */
    public static final class LayoutIds {
        /**
         * The layout identifiers from abc_action_bar_title_item at 2131427328 to abc_tooltip at
         * 2131427354 rise by exactly one per line, so these 27 declarations cover 27 consecutive
         * values without a gap.
         */
        public static final int abc_action_bar_title_item = 2131427328;
        public static final int abc_action_bar_up_container = 2131427329;
        public static final int abc_action_menu_item_layout = 2131427330;
        public static final int abc_action_menu_layout = 2131427331;
        public static final int abc_action_mode_bar = 2131427332;
        public static final int abc_action_mode_close_item_material = 2131427333;
        public static final int abc_activity_chooser_view = 2131427334;
        public static final int abc_activity_chooser_view_list_item = 2131427335;
        public static final int abc_alert_dialog_button_bar_material = 2131427336;
        public static final int abc_alert_dialog_material = 2131427337;
        public static final int abc_alert_dialog_title_material = 2131427338;
        public static final int abc_dialog_title_material = 2131427339;
        public static final int abc_expanded_menu_layout = 2131427340;
        public static final int abc_list_menu_item_checkbox = 2131427341;
        public static final int abc_list_menu_item_icon = 2131427342;
        public static final int abc_list_menu_item_layout = 2131427343;
        public static final int abc_list_menu_item_radio = 2131427344;
        public static final int abc_popup_menu_header_item_layout = 2131427345;
        public static final int abc_popup_menu_item_layout = 2131427346;
        public static final int abc_screen_content_include = 2131427347;
        public static final int abc_screen_simple = 2131427348;
        public static final int abc_screen_simple_overlay_action_mode = 2131427349;
        public static final int abc_screen_toolbar = 2131427350;
        public static final int abc_search_dropdown_item_icons_2line = 2131427351;
        public static final int abc_search_view = 2131427352;
        public static final int abc_select_dialog_material = 2131427353;
        public static final int abc_tooltip = 2131427354;
        /**
         * A blank final set to 2131427392 in this class's static block. That value lies between
         * abc_tooltip (2131427354) and notification_action (2131427430), outside both runs of
         * constants declared with values.
         */
        public static final int dialog_rate;
        /**
         * notification_action and notification_action_tombstone take 2131427430 and 2131427431.
         * The next declared value is notification_media_action at 2131427433, so no constant in
         * this class holds 2131427432.
         */
        public static final int notification_action = 2131427430;
        public static final int notification_action_tombstone = 2131427431;
        public static final int notification_media_action = 2131427433;
        public static final int notification_media_cancel_action = 2131427434;
        /**
         * From notification_template_big_media at 2131427435 to notification_template_part_time at
         * 2131427445, the values again rise by one per line, 11 constants without a gap.
         */
        public static final int notification_template_big_media = 2131427435;
        public static final int notification_template_big_media_custom = 2131427436;
        public static final int notification_template_big_media_narrow = 2131427437;
        public static final int notification_template_big_media_narrow_custom = 2131427438;
        public static final int notification_template_custom_big = 2131427439;
        public static final int notification_template_icon_group = 2131427440;
        public static final int notification_template_lines_media = 2131427441;
        public static final int notification_template_media = 2131427442;
        public static final int notification_template_media_custom = 2131427443;
        public static final int notification_template_part_chronometer = 2131427444;
        public static final int notification_template_part_time = 2131427445;
        /**
         * The three select-dialog layouts take 2131427452 to 2131427454, consecutive but separate
         * from the notification run that ends at 2131427445.
         */
        public static final int select_dialog_item_material = 2131427452;
        public static final int select_dialog_multichoice_material = 2131427453;
        public static final int select_dialog_singlechoice_material = 2131427454;


        /**
         * Holds 2131427460, the highest layout value here. The layout range, 2131427328 to
         * 2131427460, lies entirely between the view and string ranges.
         */
        public static final int support_simple_spinner_dropdown_item = 2131427460;

        static {
            // Initializes LayoutIds' one blank final the first time that field is read. Reads of
            // the other layout constants are inlined and do not initialize the class.
            dialog_rate = 2131427392;
        }
    }


    /**
     * View identifiers.
     */
    public static final class ViewIds {
        /**
         * The view identifiers start at 2131296262 and are declared in ascending value order
         * through wrap_content at 2131296808. The exceptions are message and rateAppRateBar, whose
         * values are assigned at the end of the class.
         */
        public static final int action0 = 2131296262;
        public static final int action_bar = 2131296263;
        public static final int action_bar_activity_content = 2131296264;
        public static final int action_bar_container = 2131296265;
        public static final int action_bar_root = 2131296268;
        public static final int action_bar_spinner = 2131296269;
        public static final int action_bar_subtitle = 2131296270;
        public static final int action_bar_title = 2131296271;
        public static final int action_container = 2131296272;
        public static final int action_context_bar = 2131296273;
        public static final int action_divider = 2131296274;
        public static final int action_image = 2131296275;
        public static final int action_menu_divider = 2131296276;
        public static final int action_menu_presenter = 2131296277;
        public static final int action_mode_bar = 2131296278;
        public static final int action_mode_bar_stub = 2131296279;
        public static final int action_mode_close_button = 2131296280;
        public static final int action_text = 2131296281;
        public static final int actions = 2131296282;
        public static final int activity_chooser_view_content = 2131296283;
        public static final int add = 2131296284;
        /**
         * Holds 2131296288. Between add at 2131296284 and this value, no constant in this class
         * uses 2131296285 to 2131296287.
         */
        public static final int alertTitle = 2131296288;
        public static final int async = 2131296294;
        public static final int blocking = 2131296319;
        public static final int bottom = 2131296321;
        public static final int buttonPanel = 2131296328;
        public static final int cancel_action = 2131296381;
        public static final int checkbox = 2131296388;
        public static final int chronometer = 2131296389;
        public static final int contentPanel = 2131296417;
        public static final int custom = 2131296422;
        public static final int customPanel = 2131296423;
        public static final int decor_content_parent = 2131296427;
        public static final int default_activity_button = 2131296428;
        public static final int edit_query = 2131296450;
        public static final int end = 2131296451;
        public static final int end_padder = 2131296453;
        public static final int expand_activities_button = 2131296457;
        public static final int expanded_menu = 2131296458;
        public static final int forever = 2131296483;
        public static final int home = 2131296493;
        /**
         * This view identifier is 2131296495, while AttrIds.icon is 2130903284. Since both classes
         * have a field named icon, importing both statically would make the simple name ambiguous,
         * so callers should use the class-qualified name.
         */
        public static final int icon = 2131296495;
        public static final int icon_group = 2131296497;
        public static final int image = 2131296500;
        public static final int info = 2131296512;
        public static final int italic = 2131296515;
        public static final int left = 2131296532;
        /**
         * line1 at 2131296535 and line3 at 2131296536 are consecutive values; no field named line2
         * exists in this class.
         */
        public static final int line1 = 2131296535;
        public static final int line3 = 2131296536;
        public static final int listMode = 2131296538;
        public static final int list_item = 2131296539;
        /**
         * media_actions holds 2131296548. The blank final message, assigned 2131296555 below,
         * falls between this and multiply at 2131296565 in value order.
         */
        public static final int media_actions = 2131296548;
        public static final int multiply = 2131296565;
        public static final int none = 2131296569;
        public static final int normal = 2131296570;
        public static final int notification_background = 2131296571;
        public static final int notification_main_column = 2131296572;
        public static final int notification_main_column_container = 2131296573;
        public static final int parentPanel = 2131296589;
        public static final int progress_circular = 2131296623;
        public static final int progress_horizontal = 2131296624;
        /**
         * radio is 2131296631 and right is 2131296641. rateAppRateBar's value, 2131296633,
         * assigned in this class's static block, lies between them.
         */
        public static final int radio = 2131296631;
        public static final int right = 2131296641;
        public static final int right_icon = 2131296643;
        public static final int right_side = 2131296644;
        public static final int screen = 2131296656;
        public static final int scrollIndicatorDown = 2131296658;
        public static final int scrollIndicatorUp = 2131296659;
        public static final int scrollView = 2131296660;
        public static final int search_badge = 2131296662;
        public static final int search_bar = 2131296663;
        public static final int search_button = 2131296664;
        public static final int search_close_btn = 2131296665;
        public static final int search_edit_frame = 2131296666;
        public static final int search_go_btn = 2131296667;
        public static final int search_mag_icon = 2131296668;
        public static final int search_plate = 2131296669;
        public static final int search_src_text = 2131296670;
        public static final int search_voice_btn = 2131296671;
        public static final int select_dialog_listview = 2131296675;
        public static final int shortcut = 2131296680;
        public static final int spacer = 2131296689;
        public static final int split_action_bar = 2131296694;
        public static final int src_atop = 2131296697;
        public static final int src_in = 2131296698;
        public static final int src_over = 2131296699;
        public static final int start = 2131296701;
        public static final int status_bar_latest_event_content = 2131296703;
        public static final int submenuarrow = 2131296709;
        public static final int submit_area = 2131296710;
        public static final int tabMode = 2131296714;
        public static final int tag_transition_group = 2131296718;
        /**
         * text at 2131296719 and text2 at 2131296720 are consecutive. These are view identifiers,
         * not the text attribute or string values in the other classes.
         */
        public static final int text = 2131296719;
        public static final int text2 = 2131296720;
        public static final int textSpacerNoButtons = 2131296721;
        public static final int textSpacerNoTitle = 2131296722;
        public static final int time = 2131296757;
        /**
         * Shares its name with AttrIds.title (2130903533) but holds 2131296765. Mixing the two
         * compiles, because both are plain ints, and only yields the wrong number at run time.
         */
        public static final int title = 2131296765;
        public static final int titleDividerNoCustom = 2131296766;
        public static final int title_template = 2131296768;
        public static final int top = 2131296772;
        public static final int topPanel = 2131296773;
        public static final int uniform = 2131296781;
        public static final int up = 2131296783;
        /**
         * Holds 2131296808, the highest view value. The whole view range, 2131296262 to
         * 2131296808, sits above every attribute value and below every layout value.
         */
        public static final int wrap_content = 2131296808;

        /**
         * Both fields here are blank finals. Unlike the constants above, they cannot be case
         * labels, and code that reads them picks up whatever the static block assigns, without
         * being recompiled.
         */
        public static final int message;
        public static final int rateAppRateBar;

        static {
            // Assigns both view blank finals once, during ViewIds initialization. The first read
            // of message or rateAppRateBar triggers it.
            message = 2131296555;
            rateAppRateBar = 2131296633;
        }
    }


    /**
     * Attribute identifiers.
     */
    public static final class AttrIds {
        /**
         * The attribute identifiers start at 2130903042, the lowest value in the whole holder, and
         * are declared in ascending order up to windowNoTitle. The exception is starColor, which
         * is assigned in this class's static block.
         */
        public static final int actionBarDivider = 2130903042;
        public static final int actionBarItemBackground = 2130903043;
        public static final int actionBarPopupTheme = 2130903044;
        public static final int actionBarSize = 2130903045;
        public static final int actionBarSplitStyle = 2130903046;
        public static final int actionBarStyle = 2130903047;
        public static final int actionBarTabBarStyle = 2130903048;
        public static final int actionBarTabStyle = 2130903049;
        public static final int actionBarTabTextStyle = 2130903050;
        public static final int actionBarTheme = 2130903051;
        public static final int actionBarWidgetTheme = 2130903052;
        public static final int actionButtonStyle = 2130903053;
        public static final int actionDropDownStyle = 2130903054;
        public static final int actionLayout = 2130903055;
        public static final int actionMenuTextAppearance = 2130903056;
        public static final int actionMenuTextColor = 2130903057;
        public static final int actionModeBackground = 2130903058;
        public static final int actionModeCloseButtonStyle = 2130903059;
        public static final int actionModeCloseDrawable = 2130903060;
        public static final int actionModeCopyDrawable = 2130903061;
        public static final int actionModeCutDrawable = 2130903062;
        public static final int actionModeFindDrawable = 2130903063;
        public static final int actionModePasteDrawable = 2130903064;
        public static final int actionModePopupWindowStyle = 2130903065;
        public static final int actionModeSelectAllDrawable = 2130903066;
        public static final int actionModeShareDrawable = 2130903067;
        public static final int actionModeSplitBackground = 2130903068;
        public static final int actionModeStyle = 2130903069;
        public static final int actionModeWebSearchDrawable = 2130903070;
        public static final int actionOverflowButtonStyle = 2130903071;
        public static final int actionOverflowMenuStyle = 2130903072;
        public static final int actionProviderClass = 2130903073;
        /**
         * actionViewClass is 2130903074 and activityChooserViewStyle is 2130903077, so no
         * attribute constant here uses 2130903075 or 2130903076.
         */
        public static final int actionViewClass = 2130903074;
        public static final int activityChooserViewStyle = 2130903077;
        public static final int alertDialogButtonGroupStyle = 2130903078;
        public static final int alertDialogCenterButtons = 2130903079;
        public static final int alertDialogStyle = 2130903080;
        public static final int alertDialogTheme = 2130903081;
        public static final int allowStacking = 2130903082;
        public static final int alpha = 2130903083;
        public static final int alphabeticModifiers = 2130903084;
        public static final int arrowHeadLength = 2130903086;
        public static final int arrowShaftLength = 2130903087;
        public static final int autoCompleteTextViewStyle = 2130903088;
        public static final int autoSizeMaxTextSize = 2130903089;
        public static final int autoSizeMinTextSize = 2130903090;
        public static final int autoSizePresetSizes = 2130903091;
        public static final int autoSizeStepGranularity = 2130903092;
        public static final int autoSizeTextType = 2130903093;
        public static final int background = 2130903097;
        public static final int backgroundSplit = 2130903099;
        public static final int backgroundStacked = 2130903100;
        public static final int backgroundTint = 2130903101;
        public static final int backgroundTintMode = 2130903102;
        public static final int barLength = 2130903108;
        public static final int borderlessButtonStyle = 2130903128;
        public static final int buttonBarButtonStyle = 2130903131;
        public static final int buttonBarNegativeButtonStyle = 2130903132;
        public static final int buttonBarNeutralButtonStyle = 2130903133;
        public static final int buttonBarPositiveButtonStyle = 2130903134;
        public static final int buttonBarStyle = 2130903135;
        public static final int buttonGravity = 2130903136;
        public static final int buttonIconDimen = 2130903137;
        public static final int buttonPanelSideLayout = 2130903139;
        public static final int buttonStyle = 2130903141;
        public static final int buttonStyleSmall = 2130903142;
        public static final int buttonTint = 2130903143;
        public static final int buttonTintMode = 2130903144;
        public static final int checkboxStyle = 2130903151;
        public static final int checkedTextViewStyle = 2130903152;
        public static final int closeIcon = 2130903158;
        public static final int closeItemLayout = 2130903159;
        public static final int collapseContentDescription = 2130903160;
        public static final int collapseIcon = 2130903161;
        public static final int color = 2130903164;
        public static final int colorAccent = 2130903165;
        public static final int colorBackgroundFloating = 2130903166;
        public static final int colorButtonNormal = 2130903167;
        public static final int colorControlActivated = 2130903168;
        public static final int colorControlHighlight = 2130903169;
        public static final int colorControlNormal = 2130903170;
        public static final int colorError = 2130903171;
        public static final int colorPrimary = 2130903172;
        public static final int colorPrimaryDark = 2130903173;
        public static final int colorSwitchThumbNormal = 2130903175;
        public static final int commitIcon = 2130903188;
        public static final int contentDescription = 2130903190;
        public static final int contentInsetEnd = 2130903191;
        public static final int contentInsetEndWithActions = 2130903192;
        public static final int contentInsetLeft = 2130903193;
        public static final int contentInsetRight = 2130903194;
        public static final int contentInsetStart = 2130903195;
        public static final int contentInsetStartWithNavigation = 2130903196;
        public static final int controlBackground = 2130903203;
        public static final int coordinatorLayoutStyle = 2130903204;
        public static final int customNavigationLayout = 2130903209;
        public static final int defaultQueryHint = 2130903211;
        public static final int dialogPreferredPadding = 2130903213;
        public static final int dialogTheme = 2130903214;
        public static final int displayOptions = 2130903215;
        public static final int divider = 2130903216;
        public static final int dividerHorizontal = 2130903218;
        public static final int dividerPadding = 2130903220;
        public static final int dividerVertical = 2130903221;
        public static final int drawableSize = 2130903223;
        public static final int drawerArrowStyle = 2130903224;
        public static final int dropDownListViewStyle = 2130903225;
        public static final int dropdownListPreferredItemHeight = 2130903226;
        public static final int editTextBackground = 2130903227;
        public static final int editTextColor = 2130903228;
        public static final int editTextStyle = 2130903229;
        public static final int elevation = 2130903230;
        public static final int expandActivityOverflowButtonDrawable = 2130903233;
        /**
         * font at 2130903251 and fontFamily at 2130903252 are attribute identifiers. They are
         * distinct from StringIds.font_fontFamily_medium, which lies in the string range.
         */
        public static final int font = 2130903251;
        public static final int fontFamily = 2130903252;
        public static final int fontProviderAuthority = 2130903253;
        public static final int fontProviderCerts = 2130903254;
        public static final int fontProviderFetchStrategy = 2130903255;
        public static final int fontProviderFetchTimeout = 2130903256;
        public static final int fontProviderPackage = 2130903257;
        public static final int fontProviderQuery = 2130903258;
        public static final int fontStyle = 2130903259;
        public static final int fontWeight = 2130903260;
        public static final int gapBetweenBars = 2130903266;
        public static final int goIcon = 2130903268;
        public static final int height = 2130903277;
        public static final int hideOnContentScroll = 2130903278;
        public static final int homeAsUpIndicator = 2130903282;
        public static final int homeLayout = 2130903283;
        /**
         * Same simple name as ViewIds.icon but a different value. Qualify it as AttrIds.icon
         * wherever both nested classes are in scope.
         */
        public static final int icon = 2130903284;
        public static final int iconTint = 2130903285;
        public static final int iconTintMode = 2130903286;
        public static final int iconifiedByDefault = 2130903287;
        public static final int imageButtonStyle = 2130903290;
        public static final int indeterminateProgressStyle = 2130903291;
        public static final int initialActivityCount = 2130903292;
        public static final int isLightTheme = 2130903296;
        public static final int itemPadding = 2130903300;
        public static final int keylines = 2130903303;
        public static final int layout = 2130903304;
        public static final int layout_anchor = 2130903306;
        public static final int layout_anchorGravity = 2130903307;
        public static final int layout_behavior = 2130903308;
        public static final int layout_dodgeInsetEdges = 2130903345;
        public static final int layout_insetEdge = 2130903354;
        public static final int layout_keyline = 2130903355;
        public static final int listChoiceBackgroundIndicator = 2130903360;
        public static final int listDividerAlertDialog = 2130903361;
        public static final int listItemLayout = 2130903362;
        public static final int listLayout = 2130903363;
        public static final int listMenuViewStyle = 2130903364;
        public static final int listPopupWindowStyle = 2130903365;
        public static final int listPreferredItemHeight = 2130903366;
        public static final int listPreferredItemHeightLarge = 2130903367;
        public static final int listPreferredItemHeightSmall = 2130903368;
        public static final int listPreferredItemPaddingLeft = 2130903369;
        public static final int listPreferredItemPaddingRight = 2130903370;
        public static final int logo = 2130903371;
        public static final int logoDescription = 2130903372;
        public static final int maxButtonHeight = 2130903376;
        public static final int measureWithLargestChild = 2130903378;
        public static final int multiChoiceItemLayout = 2130903383;
        public static final int navigationContentDescription = 2130903384;
        public static final int navigationIcon = 2130903385;
        public static final int navigationMode = 2130903386;
        public static final int numericModifiers = 2130903387;
        public static final int overlapAnchor = 2130903388;
        public static final int paddingBottomNoButtons = 2130903389;
        public static final int paddingEnd = 2130903390;
        public static final int paddingStart = 2130903391;
        public static final int paddingTopNoTitle = 2130903392;
        public static final int panelBackground = 2130903393;
        public static final int panelMenuListTheme = 2130903394;
        public static final int panelMenuListWidth = 2130903395;
        public static final int popupMenuStyle = 2130903405;
        public static final int popupTheme = 2130903406;
        public static final int popupWindowStyle = 2130903407;
        public static final int preserveIconSpacing = 2130903408;
        public static final int progressBarPadding = 2130903411;
        public static final int progressBarStyle = 2130903412;
        public static final int queryBackground = 2130903414;
        public static final int queryHint = 2130903415;
        public static final int radioButtonStyle = 2130903416;
        /**
         * The three rating-bar style attributes take 2130903417 to 2130903419. starColor, a blank
         * final further down, is assigned 2130903456, well above them.
         */
        public static final int ratingBarStyle = 2130903417;
        public static final int ratingBarStyleIndicator = 2130903418;
        public static final int ratingBarStyleSmall = 2130903419;
        public static final int searchHintIcon = 2130903429;
        public static final int searchIcon = 2130903430;
        public static final int searchViewStyle = 2130903431;
        public static final int seekBarStyle = 2130903434;
        public static final int selectableItemBackground = 2130903435;
        public static final int selectableItemBackgroundBorderless = 2130903436;
        public static final int showAsAction = 2130903441;
        public static final int showDividers = 2130903442;
        public static final int showText = 2130903444;
        public static final int showTitle = 2130903445;
        public static final int singleChoiceItemLayout = 2130903446;
        public static final int spinBars = 2130903449;
        public static final int spinnerDropDownItemStyle = 2130903450;
        public static final int spinnerStyle = 2130903451;
        /**
         * splitTrack is 2130903453 and srcCompat is 2130903454, and state_above_anchor follows at
         * 2130903457. starColor's value, 2130903456, fills one of the two numbers skipped between
         * them.
         */
        public static final int splitTrack = 2130903453;
        public static final int srcCompat = 2130903454;
        public static final int state_above_anchor = 2130903457;
        public static final int statusBarBackground = 2130903462;
        public static final int subMenuArrow = 2130903464;
        public static final int submitBackground = 2130903465;
        public static final int subtitle = 2130903466;
        public static final int subtitleTextAppearance = 2130903467;
        public static final int subtitleTextColor = 2130903468;
        public static final int subtitleTextStyle = 2130903469;
        public static final int suggestionRowLayout = 2130903470;
        public static final int switchMinWidth = 2130903472;
        public static final int switchPadding = 2130903473;
        public static final int switchStyle = 2130903474;
        public static final int switchTextAppearance = 2130903475;
        public static final int textAllCaps = 2130903493;
        public static final int textAppearanceLargePopupMenu = 2130903494;
        public static final int textAppearanceListItem = 2130903495;
        public static final int textAppearanceListItemSecondary = 2130903496;
        public static final int textAppearanceListItemSmall = 2130903497;
        public static final int textAppearancePopupMenuHeader = 2130903498;
        public static final int textAppearanceSearchResultSubtitle = 2130903499;
        public static final int textAppearanceSearchResultTitle = 2130903500;
        public static final int textAppearanceSmallPopupMenu = 2130903501;
        public static final int textColorAlertDialogListItem = 2130903502;
        public static final int textColorSearchUrl = 2130903504;
        public static final int theme = 2130903506;
        public static final int thickness = 2130903507;
        public static final int thumbTextPadding = 2130903523;
        public static final int thumbTint = 2130903524;
        public static final int thumbTintMode = 2130903525;
        public static final int tickMark = 2130903526;
        public static final int tickMarkTint = 2130903527;
        public static final int tickMarkTintMode = 2130903528;
        public static final int tint = 2130903531;
        public static final int tintMode = 2130903532;
        /**
         * Holds 2130903533. ViewIds.title holds 2131296765, so the field name alone does not say
         * which number a caller gets.
         */
        public static final int title = 2130903533;
        public static final int titleMargin = 2130903535;
        public static final int titleMarginBottom = 2130903536;
        public static final int titleMarginEnd = 2130903537;
        public static final int titleMarginStart = 2130903538;
        public static final int titleMarginTop = 2130903539;
        public static final int titleMargins = 2130903540;
        public static final int titleTextAppearance = 2130903541;
        public static final int titleTextColor = 2130903542;
        public static final int titleTextStyle = 2130903543;
        public static final int toolbarNavigationButtonStyle = 2130903545;
        public static final int toolbarStyle = 2130903546;
        public static final int tooltipForegroundColor = 2130903547;
        public static final int tooltipFrameBackground = 2130903548;
        public static final int tooltipText = 2130903549;
        public static final int track = 2130903550;
        public static final int trackTint = 2130903551;
        public static final int trackTintMode = 2130903552;
        public static final int viewInflaterClass = 2130903556;
        public static final int voiceIcon = 2130903557;
        public static final int windowActionBar = 2130903558;
        public static final int windowActionBarOverlay = 2130903559;
        public static final int windowActionModeOverlay = 2130903560;
        public static final int windowFixedHeightMajor = 2130903561;
        public static final int windowFixedHeightMinor = 2130903562;
        public static final int windowFixedWidthMajor = 2130903563;
        public static final int windowFixedWidthMinor = 2130903564;
        public static final int windowMinWidthMajor = 2130903565;
        public static final int windowMinWidthMinor = 2130903566;
        /**
         * windowNoTitle holds 2130903567, the highest value in AttrIds. It stays below the lowest
         * view identifier, 2131296262.
         */
        public static final int windowNoTitle = 2130903567;

        /**
         * Attributes' only blank final, so it is the only attribute identifier that is neither a
         * constant variable nor usable as a switch case label.
         */
        public static final int starColor;

        static {
            // Assigns starColor when AttrIds is initialized, on the first read of starColor. Reads
            // of the constant attributes above are inlined and never run this block.
            starColor = 2130903456;
        }
    }
}
