package com.example.crazyradiocz;

public final class R {
    private R() {}

    public static final class color {
        public static int black = 0x7f060021;
        public static int purple_200 = 0x7f060054;
        public static int purple_500 = 0x7f060055;
        public static int purple_700 = 0x7f060056;
        public static int teal_200 = 0x7f060063;
        public static int teal_700 = 0x7f060064;
        public static int white = 0x7f060069;
        private color() {}
    }

    public static final class drawable {
        public static int ic_account_box = 0x7f0800a8;
        public static int ic_favorite = 0x7f0800af;
        public static int ic_home = 0x7f0800b0;
        public static int ic_launcher_background = 0x7f0800b1;
        public static int ic_launcher_foreground = 0x7f0800b2;
        public static int ic_launcher_logo = 0x7f0800b3;
        private drawable() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0e0000;
        public static int ic_launcher_round = 0x7f0e0001;
        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 0x7f10001e;
        public static int app_version = 0x7f10001f;
        public static int btn_call_studio = 0x7f100020;
        public static int btn_save = 0x7f100021;
        public static int btn_visit_web = 0x7f100022;
        public static int chat_send_error = 0x7f10002a;
        public static int default_track = 0x7f100030;
        public static int delete_recording = 0x7f100031;
        public static int email_body_attachment = 0x7f100033;
        public static int email_body_from = 0x7f100034;
        public static int email_body_text = 0x7f100035;
        public static int email_subject = 0x7f100036;
        public static int label_email = 0x7f10007e;
        public static int label_name = 0x7f10007f;
        public static int language_selection = 0x7f100080;
        public static int manufacturer = 0x7f1000c3;
        public static int manufacturer_email = 0x7f1000c4;
        public static int manufacturer_name = 0x7f1000c5;
        public static int manufacturer_web = 0x7f1000c6;
        public static int meta_album = 0x7f1000ce;
        public static int meta_artist = 0x7f1000cf;
        public static int meta_description = 0x7f1000d0;
        public static int meta_display_title = 0x7f1000d1;
        public static int meta_genre = 0x7f1000d2;
        public static int meta_subtitle = 0x7f1000d3;
        public static int meta_title = 0x7f1000d4;
        public static int metadata_unavailable = 0x7f1000d5;
        public static int msg_send_error = 0x7f1000d6;
        public static int msg_sent = 0x7f1000d7;
        public static int permission_denied = 0x7f1000da;
        public static int placeholder_chat = 0x7f1000db;
        public static int placeholder_message = 0x7f1000dc;
        public static int play_recording = 0x7f1000dd;
        public static int profile_settings = 0x7f1000de;
        public static int recording_status = 0x7f1000e1;
        public static int send_message_to_studio = 0x7f1000e4;
        public static int slogan = 0x7f1000e5;
        public static int stream_url = 0x7f1000e2;
        public static int support_phone = 0x7f1000eb;
        public static int support_phone_value = 0x7f1000ec;
        public static int tab_chat = 0x7f1000ef;
        public static int tab_info = 0x7f1000f0;
        public static int tab_profile = 0x7f1000f1;
        public static int tab_radio = 0x7f1000f2;
        public static int tab_sub_app = 0x7f1000f3;
        public static int tab_sub_info = 0x7f1000f4;
        public static int tab_sub_stream = 0x7f1000f5;
        private string() {}
    }

    public static final class style {
        public static int Theme_CrazyRadiocz = 0x7f110133;
        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 0x7f130000;
        public static int data_extraction_rules = 0x7f130001;
        public static int file_paths = 0x7f130002;
        private xml() {}
    }
}
