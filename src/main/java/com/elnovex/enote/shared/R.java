package com.elnovex.enote.shared;

public final class R {
    private R() {
    }

    // Type 0x02, not 0x01: aapt always gives type 0x01 to attr, so no anim can carry a 0x7f01 id.
    public static final class anim {
        public static final int slide_in = 0x7f02001c;
        public static final int slide_out = 0x7f02001d;

		public static final int translate_copy_left_action = 0x7f02001e;
		public static final int translate_copy_right_action = 0x7f02001f;
		public static final int translate_left_action = 0x7f020020;
		public static final int translate_right_action = 0x7f020021;
        
        private anim() {
        }
    }

    public static final class color {
        public static final int black = 0x7f060021;
        public static final int dialog_text_color = 0x7f060049;
        public static final int gray = 0x7f060054;
        public static final int light_gray = 0x7f060059;
        public static final int red = 0x7f060094;
        public static final int white = 0x7f0600b2;
        public static final int light_red = 0x7f06005a;
        public static final int search_win_bg = 0x7f06009f;
        public static final int menu_dropdown_panel_line_color = 0x7f060069;
        public static final int notice_board_bg = 0x7f060084;

        private color() {
        }
    }

    public static final class dimen {
        public static final int encryption_progress_dialog_width = 0x7f070092;
        public static final int encryption_progress_dialog_height = 0x7f070091;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int ic_sysbar_pen = 0x7f0801b4;
        public static final int exclamation = 0x7f08015c;
        
        public static final int ebenap_penset_bg = 0x7f080124;
        public static final int ebenap_penset_pen = 0x7f080134;
        public static final int ebenap_penset_pen_off = 0x7f080135;
        public static final int ebenap_penset_pencil = 0x7f080136;
        public static final int ebenap_penset_pencil_off = 0x7f080137;
        public static final int ebenap_penset_mark = 0x7f08012f;
        public static final int ebenap_penset_mark_off = 0x7f080130;
        public static final int ebenap_penset_brush = 0x7f080125;
        public static final int ebenap_penset_brush_off = 0x7f080126;
        public static final int ebenap_penset_oilpen = 0x7f080132;
        public static final int ebenap_penset_oilpen_off = 0x7f080133;
        public static final int ebenap_penset_color_normal = 0x7f08012c;
        public static final int ebenap_penset_color_press = 0x7f08012d;
        public static final int ebenap_penset_seekbar_bg_panel = 0x7f08013d;
        public static final int password_input_bg=0x7f080234;
        
        public static final int popup_window_text_bg=0x7f08023c;
        public static final int popup_window_warn_img=0x7f08023d;
        
        public static final int book_num_clear = 0x7f0800a6;
        public static final int btn_default_pressed = 0x7f0800bb;
        public static final int button_default_bg = 0x7f0800c8;
        public static final int round_rect = 0x7f080250;
        public static final int toast_bg = 0x7f080303;
        
        public static final int pwd_key_normal = 0x7f080244;
        public static final int pwd_key_press = 0x7f080245;
        public static final int pwd_key_selector = 0x7f080246;
        public static final int pwd_win_bg = 0x7f08024a;
        public static final int pwd_cancel_normal = 0x7f080241;
        public static final int pwd_cancel_press = 0x7f080242;
        public static final int pwd_cancel_selector = 0x7f080243;
        public static final int pwd_ok_normal = 0x7f080247;
        public static final int pwd_ok_press = 0x7f080248;
        public static final int pwd_ok_selector = 0x7f080249;
        
        public static final int sym_keyboard_delete = 0x7f0802e1;
        public static final int sym_keyboard_shift = 0x7f0802e2;
        
        public static final int ebenap_penset_thume_pressa = 0x7f080143;
        public static final int ebenap_penset_thume_press = 0x7f080142;
        public static final int ebenap_penset_thume_normal = 0x7f080141;
        public static final int ebenap_penset_thumb = 0x7f080140;
        public static final int image_save_fail = 0x7f0801b8;
        
        public static final int ebenap_penset_custom_color_bg = 0x7f08012e;
        public static final int ebenap_penset_no_custom_color = 0x7f080131;
        public static final int ebenap_penset_rectext_line_bg = 0x7f080139;
        public static final int ebenap_penset_rectext_left_bg = 0x7f080138;
        public static final int ebenap_penset_rectext_mid_bg = 0x7f08013a;
        public static final int ebenap_penset_rectext_right_bg = 0x7f08013b;
        public static final int ebenap_penset_rectext_short_bg = 0x7f08013c;
        public static final int ebenap_penset_seekbar_style = 0x7f08013e;
        public static final int ebenap_penset_verseekbar_thums = 0x7f080144;
        public static final int ebenap_penset_btn_normal = 0x7f080127;
        public static final int ebenap_penset_btn_press = 0x7f080128;
        public static final int ebenap_penset_btn_style = 0x7f08012b;
        public static final int ebenap_penset_btn_src_a = 0x7f080129;
        public static final int ebenap_penset_btn_src_b = 0x7f08012a;
        public static final int ebenap_penset_show_bg = 0x7f08013f;
		
        private drawable() {
        }
    }

    public static final class id {
    	public static final int progress_long_bar = 0x7f090297;
        public static final int progress_circle_bar = 0x7f090294;
        public static final int cancel_button = 0x7f090081;
        public static final int ok_button = 0x7f090260;
        public static final int verifyPasswordView=0x7f090475;
        public static final int pwd_edit_text = 0x7f0902ab;
        public static final int folder_name_input = 0x7f090185;
        public static final int popup_text = 0x7f09028b;
        public static final int popup_warn_img = 0x7f09028c;
        public static final int pwd_title = 0x7f0902b6;
        public static final int pwd_label = 0x7f0902b3;
        public static final int pwd_input_tips = 0x7f0902b1;
        public static final int ok_button_validate = 0x7f090262;
        public static final int pwd_input_tips_validate = 0x7f0902b2; 
        
        public static final int encryptionView = 0x7f090115;
        public static final int pwd_edit_text_copy = 0x7f0902ac;
        public static final int ok_button_copy = 0x7f090261;
        public static final int pwd_input_num_and_tips_copy = 0x7f0902af;
        public static final int pwd_label_copy = 0x7f0902b4;
        public static final int pwd_label_validate = 0x7f0902b5; 
        public static final int encryption_confirm_text = 0x7f090116; 
        public static final int pwd_edit_text_validate = 0x7f0902ad; 
        public static final int pwd_input_num_and_tips = 0x7f0902ae; 
        public static final int pwd_input_num_and_tips_validate = 0x7f0902b0; 
        public static final int keyboard_panel = 0x7f0901db;
        public static final int keyboard_view = 0x7f0901dc;
        public static final int dialog_progress_buttons = 0x7f0900da;
        public static final int dialog_progress_tips = 0x7f0900db;
        public static final int message=0x7f090234;
        public static final int edit_text=0x7f0900f9;
        
        public static final int ebenap_penset_color_choose_item=                                  0x7f0900eb;
        public static final int ebenap_penset_color_choose_panel=                                 0x7f0900ec;
        public static final int ebenap_penset_font_show_image=                                    0x7f0900ed;
        public static final int ebenap_penset_penname_brush=                                      0x7f0900ee;
        public static final int ebenap_penset_penname_mark=                                       0x7f0900ef;
        public static final int ebenap_penset_penname_oilpen=                                     0x7f0900f0;
        public static final int ebenap_penset_penname_pen=                                        0x7f0900f1;
        public static final int ebenap_penset_penname_pencil=                                     0x7f0900f2;
        public static final int ebenap_penset_regulate_color_panel=                               0x7f0900f3;
        public static final int ebenap_penset_seekbar_width=                                      0x7f0900f4;
        public static final int ebenap_penset_text_width=                                         0x7f0900f5;

        private id() {
        }
    }

    public static final class layout {

        private layout() {
        }
        public static final int popup_widow = 0x7f0c0132;
		public static final int dialog_input_password = 0x7f0c005f;
		public static final int dialog_buttons  = 0x7f0c005c;
		public static final int simple_toast = 0x7f0c0149;
		public static final int dialog_progress = 0x7f0c0062;
		public static final int encryption = 0x7f0c0071;
		public static final int encryption_main = 0x7f0c0073;
		public static final int encryption_confirm_dialog = 0x7f0c0072; 
		public static final int entry_toast=0x7f0c007d;
		
		public static final int elnovex_penset=0x7f0c006c;
		public static final int elnovex_penset_gridview_item=0x7f0c006d;
        
    }
    public static final class plurals{
    	public static final int maxPage = 0x7f0f0003;
    	public static final int curPage = 0x7f0f0000;
    	public static final int curPageChangePwd = 0x7f0f0001;
    	public static final int curPageDecryption = 0x7f0f0002;
    	
    	private plurals() {
    	}
    }
    public static final class raw {
        public static final int template = 0x7f100000;
        private raw() {
        }
    }

    public static final class string {
        public static final int state_ok = 0x7f110297;
        public static final int label_folder_name=0x7f11023a;
        public static final int label_cancel=0x7f11022f;
        public static final int label_confirm=0x7f110234;
        public static final int label_password_setting=0x7f110248;
        public static final int book_input_password_hint_incomplete=0x7f11002f;
        
        public static final int password_length_more_max = 0x7f110268;
        public static final int password_length_less_min = 0x7f110267;
        
        public static final int ebenap_penset_string_penshow = 0x7f11004d;
        public static final int ebenap_penset_string_pensize = 0x7f11004e;
        public static final int load_data_failed = 0x7f110255;
        public static final int load_from_repaired = 0x7f110256;
        public static final int bad_data_to_load = 0x7f11002b;
        public static final int my_doc_not_available_cause_fail = 0x7f110263;
        public static final int my_doc_not_available_on_start = 0x7f110264;
		
		public static final int sdcard_not_available = 0x7f110281;
		public static final int sdcard_low_space = 0x7f110280;
		public static final int app_name = 0x7f110028;
		public static final int encryption_tips = 0x7f110051;
		public static final int msg_operation_fail = 0x7f110260;
		public static final int label_decryption = 0x7f110236;
		public static final int label_encryption = 0x7f110237;
		public static final int decrypt_confirm_txt = 0x7f110042;
		public static final int encrypt_confirm_txt = 0x7f110050;
		public static final int dialog_title_tip = 0x7f11004b;
		public static final int dialog_operate_fail = 0x7f110049;
		public static final int dialog_confirm_next = 0x7f110048;
		public static final int dialog_validate = 0x7f11004c;
		public static final int dialog_cancel_title = 0x7f110047;
		public static final int dialog_cancel_encrypted = 0x7f110046;
		public static final int cancel_operate_success = 0x7f110037;
		public static final int change_pwd_confirm_txt = 0x7f110038;
		public static final int label_change_password = 0x7f110230;
		public static final int mydoc_low_space = 0x7f110265;
		public static final int cut = 0x7f110040;
		public static final int paste = 0x7f11026a;
		public static final int copy = 0x7f11003d;
		public static final int save_failed = 0x7f110274; 
        public static final int save_failed_backup2sd_success = 0x7f110275; 
        public static final int book_input_new_password = 0x7f11002c; 
        public static final int book_input_new_password_again = 0x7f11002d; 
        public static final int book_input_old_password = 0x7f11002e; 
        public static final int book_input_password_label_6num = 0x7f110030; 
        public static final int book_input_password_label_6num_again = 0x7f110031; 
        public static final int book_two_password_different = 0x7f110032; 
        public static final int book_verify_password_hint_error = 0x7f110033;  

        private string() {
        }
    }

    public static final class style {
        public static final int Enter_Encryption_KeyboardView = 0x7f1200d6;
        public static final int AlertTextAppearance = 0x7f120006;
		public static final int title_text_style = 0x7f120227;
		public static final int alert_dialog_button_style = 0x7f120215;
		public static final int base_text_style = 0x7f120216;
		public static final int FontencryptionBtn = 0x7f1200d7;
		public static final int single_btn_alert_dialog_button = 0x7f120220;
		public static final int PasswordText = 0x7f1200dd;

		private style() {
        }
    }

    public static final class xml{
    	
    	public static final int symbols=0x7F140004;
    	public static final int qwerty=0x7F140003;
    	
    	private xml() {
    	}
    }
}
