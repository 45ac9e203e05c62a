package com.evtanor.sensus;

public final class R {
    public static final class anim {
        public static final int grow_from_topleft_to_bottomright=0x7f040000;
        public static final int grow_from_topright_to_bottomleft=0x7f040001;
        public static final int shrink_from_bottomleft_to_topright=0x7f040002;
        public static final int shrink_from_bottomright_to_topleft=0x7f040003;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int appicon=0x7f020000;
        public static final int arrow=0x7f020001;
        public static final int arrow_back_active=0x7f020002;
        public static final int arrow_back_inactive=0x7f020003;
        public static final int arrow_back_pressed=0x7f020004;
        public static final int arrow_rt_active=0x7f020005;
        public static final int arrow_rt_inactive=0x7f020006;
        public static final int arrow_rt_pressed=0x7f020007;
        public static final int back_btn=0x7f020008;
        public static final int back_btn_blue_active=0x7f020009;
        public static final int back_btn_tapped=0x7f02000a;
        public static final int back_hover=0x7f02000b;
        public static final int btn_back_active=0x7f02000c;
        public static final int btn_back_inactive=0x7f02000d;
        public static final int btn_back_pressed=0x7f02000e;
        public static final int btn_enter=0x7f02000f;
        public static final int btn_enter_hr=0x7f020010;
        public static final int btn_next_active=0x7f020011;
        public static final int btn_next_inactive=0x7f020012;
        public static final int btn_next_pressed=0x7f020013;
        public static final int btn_phone_active=0x7f020014;
        public static final int btn_phone_hr=0x7f020015;
        public static final int call_btn=0x7f020016;
        public static final int call_btn_hover=0x7f020017;
        public static final int call_btn_tapped=0x7f020018;
        public static final int category_bar=0x7f020019;
        public static final int category_selected=0x7f02001a;
        public static final int default_white=0x7f02001b;
        public static final int defaultimage=0x7f02001c;
        public static final int defaultimage_v2=0x7f02001d;
        public static final int defaultimage_v3=0x7f02001e;
        public static final int divider_category=0x7f02001f;
        public static final int enter_btn=0x7f020020;
        public static final int enter_btn_hover=0x7f020021;
        public static final int enterbtn_hover=0x7f020022;
        public static final int home=0x7f020023;
        public static final int home_btn=0x7f020024;
        public static final int ic_launcher=0x7f020025;
        public static final int lt_arrow_hover=0x7f020026;
        public static final int navipage_bottom_line=0x7f020027;
        public static final int phone_button_off=0x7f020028;
        public static final int phone_button_on=0x7f020029;
        public static final int phone_popup=0x7f02002a;
        public static final int phonebtn_hover=0x7f02002b;
        public static final int rt_arrow_hover=0x7f02002c;
        public static final int search_bar=0x7f02002d;
        public static final int search_bar_background=0x7f02002e;
        public static final int search_bar_onresult=0x7f02002f;
        public static final int sensus_2_btn=0x7f020030;
        public static final int sensus_2_btn_hover=0x7f020031;
        public static final int sensus_2_hover=0x7f020032;
        public static final int sensus_3_btn=0x7f020033;
        public static final int sensus_3_btn_hover=0x7f020034;
        public static final int sensus_3_hover=0x7f020035;
        public static final int sensus_v2_masthead=0x7f020036;
        public static final int sensus_v3_masthead=0x7f020037;
        public static final int splash=0x7f020038;
        public static final int top_bar=0x7f020039;
        public static final int top_masthead=0x7f02003a;
        public static final int top_masthead2=0x7f02003b;
    }
    public static final class id {
        public static final int Topic_layout=0x7f070026;
        public static final int arrowImg=0x7f070004;
        public static final int backBtn=0x7f07001d;
        public static final int body=0x7f070015;
        public static final int borttomImage=0x7f070010;
        public static final int bottomLinear=0x7f070014;
        public static final int callBtn=0x7f07000f;
        public static final int callDialogBtn=0x7f070001;
        public static final int callDialogText=0x7f070000;
        public static final int category=0x7f070007;
        public static final int categoryHeadLin=0x7f070006;
        public static final int categoryList=0x7f070011;
        public static final int categoryName=0x7f070022;
        public static final int catrow=0x7f070003;
        public static final int catrow_T=0x7f070028;
        public static final int counterText=0x7f070017;
        public static final int desc=0x7f070029;
        public static final int enterBtn=0x7f07001a;
        public static final int enterText=0x7f070019;
        public static final int frame=0x7f070012;
        public static final int headerImg=0x7f07000b;
        public static final int headerTitle=0x7f070013;
        public static final int home_from_main=0x7f07000d;
        public static final int howDoI=0x7f070023;
        public static final int listLinear=0x7f070008;
        public static final int ltArrowBtn=0x7f070016;
        public static final int mainLinear=0x7f07000a;
        public static final int mianLin=0x7f070021;
        public static final int my_Table_Layout=0x7f070027;
        public static final int rtArrowBtn=0x7f070018;
        public static final int scroll_detail=0x7f070025;
        public static final int searchBar=0x7f07000c;
        public static final int searchCount=0x7f070020;
        public static final int searchEdit=0x7f07000e;
        public static final int searchText=0x7f07001f;
        public static final int searchText1=0x7f07001e;
        public static final int topLayout=0x7f070002;
        public static final int topicImg=0x7f07002a;
        public static final int topicList=0x7f070005;
        public static final int topicTitle=0x7f070024;
        public static final int topics=0x7f070009;
        public static final int version2=0x7f07001c;
        public static final int version3=0x7f07001b;
    }
    public static final class layout {
        public static final int call_dialog=0x7f030000;
        public static final int cat_row=0x7f030001;
        public static final int category=0x7f030002;
        public static final int categorylist=0x7f030003;
        public static final int categoryrow=0x7f030004;
        public static final int disclaimer=0x7f030005;
        public static final int home=0x7f030006;
        public static final int main=0x7f030007;
        public static final int searchresult=0x7f030008;
        public static final int sensusessentialnew=0x7f030009;
        public static final int topic_layout=0x7f03000a;
        public static final int topicdetailsrow=0x7f03000b;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int disclaimer_agreetext=0x7f050003;
        public static final int disclaimer_title=0x7f050002;
        public static final int hello=0x7f050000;
        public static final int version_toast=0x7f050004;
    }
    public static final class style {
        public static final int Animations=0x7f060000;
        public static final int Animations_PopDownMenu=0x7f060001;
    }
}
