package com.dravania.app;

public final class R {
  private R() {}

  public static final class color {
    public static int black = 0x7f060021;

    public static int ic_banner_background = 0x7f060073;

    public static int ic_launcher_background = 0x7f060074;

    public static int purple_200 = 0x7f06030b;

    public static int purple_500 = 0x7f06030c;

    public static int purple_700 = 0x7f06030d;

    public static int teal_200 = 0x7f06031a;

    public static int teal_700 = 0x7f06031b;

    public static int white = 0x7f060320;

    private color() {}
  }

  public static final class drawable {
    public static int app_def_icon = 0x7f080077;

    public static int app_logo = 0x7f080078;

    public static int ic_banner_foreground = 0x7f0800ed;

    public static int ic_ebg = 0x7f0800f6;

    public static int ic_image = 0x7f0800f7;

    public static int ic_launcher_foreground = 0x7f0800f9;

    public static int ic_lock = 0x7f0800fa;

    public static int ic_password_lock = 0x7f080102;

    public static int ic_person = 0x7f080103;

    public static int ic_play = 0x7f080104;

    public static int ic_qr_code = 0x7f080105;

    public static int ic_remote = 0x7f080106;

    public static int ic_sync = 0x7f080108;

    public static int ic_tv = 0x7f080109;

    public static int list = 0x7f08010a;

    public static int no_internet = 0x7f080146;

    public static int pip_icon = 0x7f080154;

    public static int update = 0x7f080158;

    private drawable() {}
  }

  public static final class layout {
    public static int login = 0x7f0d0038;

    private layout() {}
  }

  public static final class mipmap {
    public static int ic_banner = 0x7f0f0000;

    public static int ic_launcher = 0x7f0f0001;

    public static int ic_launcher_round = 0x7f0f0002;

    private mipmap() {}
  }

  public static final class raw {
    public static int intro = 0x7f110001;

    public static int loading = 0x7f110002;

    public static int playbuttonloading = 0x7f110003;

    private raw() {}
  }

  public static final class string {
    public static int active_code = 0x7f12001b;

    public static int active_code_can_t_be_empty = 0x7f12001c;

    public static int andr_ide_qr = 0x7f12001d;

    public static int andr_ide_rc = 0x7f12001e;

    public static int app_mobile_android = 0x7f120020;

    public static int app_mobile_ios = 0x7f120021;

    public static int app_name = 0x7f120022;

    public static int are_you_sure_u_want_to_exit = 0x7f120025;

    public static int ativar_andr_ide = 0x7f120026;

    public static int ativar_ios = 0x7f120027;

    public static int automatic_sync = 0x7f120028;

    public static int cancel = 0x7f120036;

    public static int categories = 0x7f120037;

    public static int category_1 = 0x7f120038;

    public static int change_password = 0x7f120039;

    public static int channel_images = 0x7f12003a;

    public static int channel_name = 0x7f12003b;

    public static int com_google_firebase_crashlytics_mapping_file_id = 0x7f120042;

    public static int confirm = 0x7f120055;

    public static int confirm_password = 0x7f120056;

    public static int content_name = 0x7f120057;

    public static int contentname = 0x7f120058;

    public static int default_web_client_id = 0x7f12005b;

    public static int device = 0x7f12005d;

    public static int dismiss = 0x7f12005e;

    public static int enter_new_password = 0x7f12005f;

    public static int enter_your_password = 0x7f120060;

    public static int expiration_date = 0x7f120098;

    public static int favorites = 0x7f12009c;

    public static int gcm_defaultSenderId = 0x7f12009e;

    public static int google_api_key = 0x7f12009f;

    public static int google_app_id = 0x7f1200a0;

    public static int google_crash_reporting_api_key = 0x7f1200a1;

    public static int google_storage_bucket = 0x7f1200a2;

    public static int ios_qr = 0x7f1200a7;

    public static int ios_rc = 0x7f1200a8;

    public static int lite_mode = 0x7f1200b3;

    public static int live = 0x7f1200b4;

    public static int lock = 0x7f1200b5;

    public static int locked_categories = 0x7f1200b6;

    public static int login = 0x7f1200b7;

    public static int new_password = 0x7f120155;

    public static int new_password_is_required = 0x7f120156;

    public static int new_password_must_be_different_from_the_old_password = 0x7f120157;

    public static int next = 0x7f120158;

    public static int no_epg = 0x7f120159;

    public static int old_password = 0x7f12015c;

    public static int old_password_is_incorrect = 0x7f12015d;

    public static int old_password_is_required = 0x7f12015e;

    public static int os_system = 0x7f120160;

    public static int password = 0x7f120161;

    public static int password_changed_successfully = 0x7f120162;

    public static int password_must_be_at_least_4_characters_long = 0x7f120163;

    public static int passwords_do_not_match = 0x7f120165;

    public static int personal_data = 0x7f12016a;

    public static int playing_now = 0x7f12016b;

    public static int please_confirm_your_password = 0x7f12016c;

    public static int please_fill_all_fields = 0x7f12016d;

    public static int please_wait = 0x7f12016e;

    public static int primeiro_subc_digo = 0x7f12016f;

    public static int project_id = 0x7f120170;

    public static int rc_mobile = 0x7f120173;

    public static int rc_on = 0x7f120174;

    public static int rolagem_de_tv = 0x7f120175;

    public static int search = 0x7f120176;

    public static int settings = 0x7f12017c;

    public static int submit = 0x7f120180;

    public static int update = 0x7f120186;

    public static int version = 0x7f120187;

    public static int wrong_password = 0x7f120188;

    public static int xplus = 0x7f120189;

    private string() {}
  }

  public static final class style {
    public static int Theme_Xplus = 0x7f13029a;

    private style() {}
  }

  public static final class xml {
    public static int backup_rules = 0x7f150000;

    public static int data_extraction_rules = 0x7f150001;

    private xml() {}
  }
}
