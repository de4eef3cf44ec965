package com.meltero.diemtinvietnam;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class attr {
    }
    public static final class bool {
        public static final int isTablet=0x7f050000;
    }
    public static final class dimen {
        public static final int TableTextSizeNormal=0x7f070001;
        public static final int TableTextSizeTitle=0x7f070000;
    }
    public static final class drawable {
        public static final int arrow=0x7f020000;
        public static final int back=0x7f020001;
        public static final int bg=0x7f020002;
        public static final int care=0x7f020003;
        public static final int category=0x7f020004;
        public static final int decrease_font=0x7f020005;
        public static final int expander_group=0x7f020006;
        public static final int expander_ic_maximized=0x7f020007;
        public static final int expander_ic_minimized=0x7f020008;
        public static final int font_up=0x7f020009;
        public static final int full_screen=0x7f02000a;
        public static final int gradient_bg=0x7f02000b;
        public static final int gradient_bg_hover=0x7f02000c;
        public static final int home=0x7f02000d;
        public static final int ic_action_select_all=0x7f02000e;
        public static final int ic_launcher=0x7f02000f;
        public static final int image_bg=0x7f020010;
        public static final int increase_font=0x7f020011;
        public static final int list_divider=0x7f020012;
        public static final int list_selector=0x7f020013;
        public static final int loading=0x7f020014;
        public static final int logo=0x7f020015;
        public static final int menu_addnew=0x7f020016;
        public static final int no_image=0x7f020017;
        public static final int normal_screen=0x7f020018;
        public static final int rank=0x7f020019;
        public static final int search=0x7f02001a;
        public static final int share=0x7f02001b;
    }
    public static final class id {
        public static final int action_home=0x7f0a0020;
        public static final int action_search=0x7f0a0021;
        public static final int catname=0x7f0a000a;
        public static final int date=0x7f0a000d;
        public static final int detail=0x7f0a0017;
        public static final int explist_indicator=0x7f0a0018;
        public static final int imgIcon=0x7f0a0002;
        public static final int infoNews=0x7f0a0019;
        public static final int infonews=0x7f0a0006;
        public static final int infonewsRelated=0x7f0a0012;
        public static final int keyword=0x7f0a0016;
        public static final int layoutWeb=0x7f0a001c;
        public static final int list=0x7f0a0001;
        public static final int listSearch=0x7f0a0015;
        public static final int list_image=0x7f0a000e;
        public static final int list_image_related=0x7f0a0011;
        public static final int maindomain=0x7f0a001b;
        public static final int menu_item_back=0x7f0a0024;
        public static final int menu_item_increase_font=0x7f0a0022;
        public static final int menu_item_share=0x7f0a0023;
        public static final int menu_settings=0x7f0a001f;
        public static final int name=0x7f0a001a;
        public static final int no=0x7f0a0005;
        public static final int pB1=0x7f0a001e;
        public static final int ranking=0x7f0a0009;
        public static final int relativeLayoutMain=0x7f0a0000;
        public static final int rlNo=0x7f0a0004;
        public static final int rlPoint=0x7f0a0008;
        public static final int rltLayout=0x7f0a000f;
        public static final int source=0x7f0a000c;
        public static final int sourceRelated=0x7f0a0014;
        public static final int thumbnail=0x7f0a0007;
        public static final int thumbnailRelated=0x7f0a0010;
        public static final int title=0x7f0a000b;
        public static final int titleRelated=0x7f0a0013;
        public static final int txtTitle=0x7f0a0003;
        public static final int webview=0x7f0a001d;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int list_item_title_navigation=0x7f030001;
        public static final int list_row=0x7f030002;
        public static final int list_row_child=0x7f030003;
        public static final int search_view=0x7f030004;
        public static final int trend_list_row=0x7f030005;
        public static final int trend_list_row_child=0x7f030006;
        public static final int view_detail=0x7f030007;
    }
    public static final class menu {
        public static final int activity_main=0x7f090000;
        public static final int main_activity_actions=0x7f090001;
        public static final int menu_share=0x7f090002;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int hello_world=0x7f060001;
        public static final int menu_settings=0x7f060002;
        public static final int view_web=0x7f060003;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
    }
    public static final class xml {
        public static final int searchable=0x7f040000;
    }
}
