package com.sysavel.love_input;

public final class R {
  private R() {}

  public static final class drawable {
    private drawable() {}

    public static int app_logo=0x7f080057;

    public static int checked=0x7f080063;

    public static int float_button=0x7f0800b9;

    public static int keyboard_delete=0x7f0800cb;

    public static int keyboard_empty=0x7f0800cc;

    public static int keyboard_logo_round=0x7f0800cd;

    public static int keyboard_notice_bg=0x7f0800ce;

    public static int keyboard_paste_bg=0x7f0800cf;

    public static int keyboard_paste_icon=0x7f0800d0;

    public static int keyboard_send=0x7f0800d1;

    public static int keyboard_setting=0x7f0800d2;

    public static int keyboard_switcher=0x7f0800d3;

    public static int keyboard_toolbar_bg=0x7f0800d4;

    public static int keyboard_toolbar_keyboard_icon=0x7f0800d7;

    public static int keyboard_toolbar_setting_icon=0x7f0800d8;

    public static int login_bg=0x7f0800d5;

    public static int login_button=0x7f0800d6;

    public static int nav_back=0x7f0800ff;

    public static int node_modules_reactnativepaper_lib_module_assets_backchevron=0x7f080101;

    public static int node_modules_reactnavigation_elements_src_assets_backicon=0x7f080102;

    public static int node_modules_reactnavigation_elements_src_assets_backiconmask=0x7f080103;

    public static int rn_edit_text_material=0x7f080112;

    public static int src_components_ui_uibuyoffer_assets_images_arrow=0x7f080115;

    public static int src_components_ui_uibuyoffer_assets_images_bg=0x7f080116;

    public static int src_components_ui_uiheaderback_assets_images_back=0x7f080117;

    public static int src_components_ui_uilistitem_assets_images_arrow=0x7f080118;

    public static int src_components_ui_uimodal_assets_images_close=0x7f080119;

    public static int src_components_ui_uisearch_assets_images_search=0x7f08011a;

    public static int src_components_ui_uititle_assets_images_arrow=0x7f08011b;

    public static int src_components_ui_uititle_assets_images_title=0x7f08011c;

    public static int src_components_ui_uitoneselector_assets_images_bg=0x7f08011d;

    public static int src_components_ui_uivipoverly_assets_images_tag=0x7f08011e;

    public static int src_components_ui_uiwordsfake_assets_images_bg1=0x7f08011f;

    public static int src_components_ui_uiwordsfake_assets_images_bg2=0x7f080120;

    public static int src_pages_aianswer_assets_images_arrow=0x7f080121;

    public static int src_pages_aianswer_assets_images_send=0x7f080122;

    public static int src_pages_casedetail_assets_images_like=0x7f080123;

    public static int src_pages_casedetail_assets_images_save=0x7f080124;

    public static int src_pages_casedetail_assets_images_unlike=0x7f080125;

    public static int src_pages_casedetail_assets_images_unsave=0x7f080126;

    public static int src_pages_casedetail_assets_images_view=0x7f080127;

    public static int src_pages_cases_assets_images_bg=0x7f080128;

    public static int src_pages_cases_assets_images_more=0x7f080129;

    public static int src_pages_cases_assets_images_morebg=0x7f08012a;

    public static int src_pages_home_assets_images_bg=0x7f08012b;

    public static int src_pages_home_assets_images_home0=0x7f08012c;

    public static int src_pages_home_assets_images_home1=0x7f08012d;

    public static int src_pages_home_assets_images_mentor0=0x7f08012e;

    public static int src_pages_home_assets_images_mentor1=0x7f08012f;

    public static int src_pages_home_assets_images_my0=0x7f080130;

    public static int src_pages_home_assets_images_my1=0x7f080131;

    public static int src_pages_home_assets_images_training0=0x7f080132;

    public static int src_pages_home_assets_images_training1=0x7f080133;

    public static int src_pages_home_assets_images_words0=0x7f080134;

    public static int src_pages_home_assets_images_words1=0x7f080135;

    public static int src_pages_home_assets_images_wordsn0=0x7f080136;

    public static int src_pages_home_assets_images_wordsn1=0x7f080137;

    public static int src_pages_home_tabs_home_assets_images_bg=0x7f080138;

    public static int src_pages_home_tabs_home_assets_images_block1=0x7f080139;

    public static int src_pages_home_tabs_home_assets_images_block2=0x7f08013a;

    public static int src_pages_home_tabs_home_assets_images_block3=0x7f08013b;

    public static int src_pages_home_tabs_home_assets_images_likefalse=0x7f08013c;

    public static int src_pages_home_tabs_home_assets_images_liketrue=0x7f08013d;

    public static int src_pages_home_tabs_home_assets_images_placeholder=0x7f08013e;

    public static int src_pages_home_tabs_home_assets_images_topslider=0x7f08013f;

    public static int src_pages_home_tabs_mentor_assets_images_aiavatar=0x7f080140;

    public static int src_pages_home_tabs_mentor_assets_images_aimentor=0x7f080141;

    public static int src_pages_home_tabs_mentor_assets_images_arrow=0x7f080142;

    public static int src_pages_home_tabs_mentor_assets_images_bg=0x7f080143;

    public static int src_pages_home_tabs_mentor_assets_images_count=0x7f080144;

    public static int src_pages_home_tabs_mentor_assets_images_countbg=0x7f080145;

    public static int src_pages_home_tabs_mentor_assets_images_mask1=0x7f080146;

    public static int src_pages_home_tabs_mentor_assets_images_mask2=0x7f080147;

    public static int src_pages_home_tabs_mentor_assets_images_mask3=0x7f080148;

    public static int src_pages_home_tabs_mentor_assets_images_mask4=0x7f080149;

    public static int src_pages_home_tabs_mentor_assets_images_smail=0x7f08014a;

    public static int src_pages_home_tabs_my_assets_images_bg=0x7f08014b;

    public static int src_pages_home_tabs_my_assets_images_gender=0x7f08014c;

    public static int src_pages_home_tabs_my_assets_images_guide=0x7f08014d;

    public static int src_pages_home_tabs_my_assets_images_keyboard=0x7f08014e;

    public static int src_pages_home_tabs_my_assets_images_setting=0x7f08014f;

    public static int src_pages_home_tabs_my_assets_images_stage=0x7f080150;

    public static int src_pages_home_tabs_my_assets_images_vip_dark=0x7f080151;

    public static int src_pages_home_tabs_my_assets_images_vip_gray=0x7f080152;

    public static int src_pages_home_tabs_my_assets_images_vip_icongold=0x7f080153;

    public static int src_pages_home_tabs_my_assets_images_vip_icongray=0x7f080154;

    public static int src_pages_home_tabs_my_assets_images_vip_orange=0x7f080155;

    public static int src_pages_home_tabs_my_assets_images_vote=0x7f080156;

    public static int src_pages_home_tabs_training_assets_images_bg=0x7f080157;

    public static int src_pages_home_tabs_training_assets_images_hot11=0x7f080158;

    public static int src_pages_home_tabs_training_assets_images_hot12=0x7f080159;

    public static int src_pages_home_tabs_training_assets_images_hot13=0x7f08015a;

    public static int src_pages_home_tabs_training_assets_images_hot21=0x7f08015b;

    public static int src_pages_home_tabs_training_assets_images_hot22=0x7f08015c;

    public static int src_pages_home_tabs_training_assets_images_hot23=0x7f08015d;

    public static int src_pages_home_tabs_training_assets_images_lighting=0x7f08015e;

    public static int src_pages_home_tabs_training_assets_images_success=0x7f08015f;

    public static int src_pages_home_tabs_words_assets_images_bg=0x7f080160;

    public static int src_pages_home_tabs_words_assets_images_block1bg=0x7f080161;

    public static int src_pages_home_tabs_words_assets_images_block2bg1=0x7f080162;

    public static int src_pages_home_tabs_words_assets_images_block2bg2=0x7f080163;

    public static int src_pages_home_tabs_words_assets_images_block2bg3=0x7f080164;

    public static int src_pages_home_tabs_words_assets_images_block2bg4=0x7f080165;

    public static int src_pages_home_tabs_words_assets_images_block2bg5=0x7f080166;

    public static int src_pages_home_tabs_words_assets_images_hot=0x7f080167;

    public static int src_pages_home_tabs_words_assets_images_refresh=0x7f080168;

    public static int src_pages_keyboardsetting_assets_images_arrow=0x7f080169;

    public static int src_pages_keyboardsetting_assets_images_bg=0x7f08016a;

    public static int src_pages_keyboardsetting_assets_images_keyorder=0x7f08016b;

    public static int src_pages_keyboardsetting_assets_images_permission=0x7f08016c;

    public static int src_pages_keyboardsetting_assets_images_stage=0x7f08016d;

    public static int src_pages_keyboardsetting_assets_images_step1=0x7f08016e;

    public static int src_pages_keyboardsetting_assets_images_step2=0x7f08016f;

    public static int src_pages_keyboardsetting_assets_images_stepfirst=0x7f080170;

    public static int src_pages_keyboardsetting_assets_images_stepsecond=0x7f080171;

    public static int src_pages_keyboardsort_assets_images_add=0x7f080172;

    public static int src_pages_keyboardsort_assets_images_bg=0x7f080173;

    public static int src_pages_keyboardsort_assets_images_del=0x7f080174;

    public static int src_pages_keyboardtry_assets_images_bg=0x7f080175;

    public static int src_pages_keyboardtry_assets_images_iosguid=0x7f080176;

    public static int src_pages_keyboardtry_assets_images_notice1=0x7f080177;

    public static int src_pages_keyboardtry_assets_images_notice2=0x7f080178;

    public static int src_pages_keyboardtry_assets_images_wechat=0x7f080179;

    public static int src_pages_login_assets_images_bg=0x7f08017a;

    public static int src_pages_login_assets_images_checked=0x7f08017b;

    public static int src_pages_login_assets_images_logo=0x7f08017c;

    public static int src_pages_login_assets_images_phoneauth=0x7f08017d;

    public static int src_pages_login_assets_images_unchecked=0x7f08017e;

    public static int src_pages_mentorqrcode_assets_images_bg=0x7f08017f;

    public static int src_pages_mentorqrcode_assets_images_frame=0x7f080180;

    public static int src_pages_mentorqrcode_assets_images_icon1=0x7f080181;

    public static int src_pages_mentorqrcode_assets_images_icon2=0x7f080182;

    public static int src_pages_mentorqrcode_assets_images_icon3=0x7f080183;

    public static int src_pages_mentorqrcode_assets_images_qrbg=0x7f080184;

    public static int src_pages_mentorqrcode_assets_images_title=0x7f080185;

    public static int src_pages_search_assets_images_aibg=0x7f080186;

    public static int src_pages_search_assets_images_aibglong=0x7f080187;

    public static int src_pages_search_assets_images_aioptionarrow=0x7f080188;

    public static int src_pages_search_assets_images_bg=0x7f080189;

    public static int src_pages_search_assets_images_clearhistory=0x7f08018a;

    public static int src_pages_search_assets_images_copy=0x7f08018b;

    public static int src_pages_search_assets_images_keyboard=0x7f08018c;

    public static int src_pages_search_assets_images_searcharrow=0x7f08018d;

    public static int src_pages_search_assets_images_tomentor=0x7f08018e;

    public static int src_pages_search_assets_images_vipbg=0x7f08018f;

    public static int src_pages_setting_assets_images_arrow=0x7f080190;

    public static int src_pages_setting_assets_images_delete=0x7f080191;

    public static int src_pages_setting_assets_images_headerbg=0x7f080192;

    public static int src_pages_setting_assets_images_message=0x7f080193;

    public static int src_pages_setting_assets_images_p=0x7f080194;

    public static int src_pages_setting_assets_images_u=0x7f080195;

    public static int src_pages_setting_assets_images_version=0x7f080196;

    public static int src_pages_setupgender_assets_images_bg=0x7f080197;

    public static int src_pages_setupgender_assets_images_checked=0x7f080198;

    public static int src_pages_setupgender_assets_images_female=0x7f080199;

    public static int src_pages_setupgender_assets_images_iconfemale=0x7f08019a;

    public static int src_pages_setupgender_assets_images_iconmale=0x7f08019b;

    public static int src_pages_setupgender_assets_images_male=0x7f08019c;

    public static int src_pages_setupstage_assets_images_bg=0x7f08019d;

    public static int src_pages_splash_assets_images_splash=0x7f08019e;

    public static int src_pages_vipbuy_assets_images_alipay=0x7f08019f;

    public static int src_pages_vipbuy_assets_images_amb=0x7f0801a0;

    public static int src_pages_vipbuy_assets_images_avatars_0=0x7f0801a1;

    public static int src_pages_vipbuy_assets_images_avatars_1=0x7f0801a2;

    public static int src_pages_vipbuy_assets_images_avatars_2=0x7f0801a3;

    public static int src_pages_vipbuy_assets_images_avatars_3=0x7f0801a4;

    public static int src_pages_vipbuy_assets_images_avatars_4=0x7f0801a5;

    public static int src_pages_vipbuy_assets_images_avatars_5=0x7f0801a6;

    public static int src_pages_vipbuy_assets_images_avatars_6=0x7f0801a7;

    public static int src_pages_vipbuy_assets_images_avatars_7=0x7f0801a8;

    public static int src_pages_vipbuy_assets_images_avatars_8=0x7f0801a9;

    public static int src_pages_vipbuy_assets_images_avatars_9=0x7f0801aa;

    public static int src_pages_vipbuy_assets_images_bg=0x7f0801ab;

    public static int src_pages_vipbuy_assets_images_checked=0x7f0801ac;

    public static int src_pages_vipbuy_assets_images_commentbg=0x7f0801ad;

    public static int src_pages_vipbuy_assets_images_detailbg=0x7f0801ae;

    public static int src_pages_vipbuy_assets_images_flat=0x7f0801af;

    public static int src_pages_vipbuy_assets_images_icon1=0x7f0801b0;

    public static int src_pages_vipbuy_assets_images_icon10=0x7f0801b1;

    public static int src_pages_vipbuy_assets_images_icon11=0x7f0801b2;

    public static int src_pages_vipbuy_assets_images_icon12=0x7f0801b3;

    public static int src_pages_vipbuy_assets_images_icon2=0x7f0801b4;

    public static int src_pages_vipbuy_assets_images_icon3=0x7f0801b5;

    public static int src_pages_vipbuy_assets_images_icon4=0x7f0801b6;

    public static int src_pages_vipbuy_assets_images_icon5=0x7f0801b7;

    public static int src_pages_vipbuy_assets_images_icon6=0x7f0801b8;

    public static int src_pages_vipbuy_assets_images_icon7=0x7f0801b9;

    public static int src_pages_vipbuy_assets_images_icon8=0x7f0801ba;

    public static int src_pages_vipbuy_assets_images_icon9=0x7f0801bb;

    public static int src_pages_vipbuy_assets_images_offer=0x7f0801bc;

    public static int src_pages_vipbuy_assets_images_offerbg=0x7f0801bd;

    public static int src_pages_vipbuy_assets_images_searching=0x7f0801be;

    public static int src_pages_vipbuy_assets_images_timerbg=0x7f0801bf;

    public static int src_pages_vipbuy_assets_images_timertips=0x7f0801c0;

    public static int src_pages_vipbuy_assets_images_unchecked=0x7f0801c1;

    public static int src_pages_vipbuy_assets_images_wechat=0x7f0801c2;

    public static int src_pages_wordsdetail_assets_images_bg=0x7f0801c3;

    public static int src_pages_wordsdetail_assets_images_icon10=0x7f0801c4;

    public static int src_pages_wordsdetail_assets_images_icon2=0x7f0801c5;

    public static int src_pages_wordsdetail_assets_images_icon20=0x7f0801c6;

    public static int src_pages_wordsdetail_assets_images_icon3=0x7f0801c7;

    public static int src_pages_wordsdetail_assets_images_icon30=0x7f0801c8;

    public static int src_utils_assets_images_lovestage_1=0x7f0801c9;

    public static int src_utils_assets_images_lovestage_2=0x7f0801ca;

    public static int src_utils_assets_images_lovestage_3=0x7f0801cb;

    public static int src_utils_assets_images_lovestage_4=0x7f0801cc;

    public static int src_utils_assets_images_lovestage_5=0x7f0801cd;

    public static int src_utils_assets_images_lovestage_6=0x7f0801ce;

    public static int unchecked=0x7f0801e7;
  }

  public static final class id {
    private id() {}

    public static int root_view=0x7f0a01a2;

    public static int textView=0x7f0a01f8;
  }

  public static final class integer {
    private integer() {}

    public static int react_native_dev_server_port=0x7f0b0037;
  }

  public static final class layout {
    private layout() {}

    public static int empty=0x7f0d0030;

    public static int float_button=0x7f0d003b;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher=0x7f0e0000;
  }

  public static final class raw {
    private raw() {}

    public static int src_pages_keyboardsetting_assets_videos_guid=0x7f100000;
  }

  public static final class string {
    private string() {}

    public static int app_name=0x7f11001e;

    public static int keyboard_setting=0x7f11009a;

    public static int title_activity_launch=0x7f110148;
  }

  public static final class style {
    private style() {}

    public static int AppTheme=0x7f12000b;

    public static int Theme_Transparent=0x7f12029c;
  }

  public static final class xml {
    private xml() {}

    public static int data_extraction_rules=0x7f140000;

    public static int method=0x7f140002;
  }
}
