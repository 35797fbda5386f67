package com.selrolio;

public final class R {
    private R() {}

    public static final class array {
        private array() {}

        public static int RDservicePackage = 0x7f030003;
        public static int RDserviceType = 0x7f030004;
        public static int kyctypeid = 0x7f03000f;
        public static int kyctypeoption = 0x7f030010;
    }

    public static final class color {
        private color() {}

        public static int backgroud = 0x7f06002b;
        public static int black = 0x7f060031;
        public static int btn_text = 0x7f06005e;
        public static int colorAccent = 0x7f060085;
        public static int colorPrimaryDark = 0x7f06008f;
        public static int colorPrimaryn = 0x7f060095;
        public static int green = 0x7f060115;
        public static int ic_launcher_background = 0x7f060133;
        public static int silver = 0x7f0604dd;
        public static int statusBarColor = 0x7f0604de;
        public static int textgray = 0x7f0604fa;
        public static int white = 0x7f06051c;
    }

    public static final class dimen {
        private dimen() {}

        public static int activity_horizontal_margin = 0x7f0702e8;
        public static int activity_vertical_margin = 0x7f0702e9;
        public static int app_bar_height = 0x7f0702ea;
        public static int btn_text_size = 0x7f0702f7;
        public static int card_item_textview = 0x7f0702fb;
        public static int cb_fourteen = 0x7f070307;
        public static int drawer_layout_width = 0x7f070356;
        public static int edit_text_size = 0x7f070357;
        public static int expanded_toolbar_title_margin_start = 0x7f070359;
        public static int fab_margin = 0x7f07035a;
        public static int ld_side_cb_margin = 0x7f070371;
        public static int ld_side_margin = 0x7f070372;
        public static int margintop_space = 0x7f07050d;
        public static int nav_header_height = 0x7f0705fc;
        public static int nav_header_vertical_spacing = 0x7f0705fd;
        public static int navheader_width = 0x7f0705fe;
        public static int navigation_drawer_width = 0x7f0705ff;
        public static int next_btn_height = 0x7f070600;
        public static int padding_small = 0x7f07061b;
        public static int recyclerview_margintop = 0x7f0706bd;
        public static int reports_padding = 0x7f0706be;
        public static int small_textview_size = 0x7f0706c3;
        public static int tab_padding = 0x7f0706c9;
        public static int textview_size = 0x7f0706d3;
        public static int thirtysix = 0x7f0706d5;
        public static int txt_amount = 0x7f0706e7;
        public static int txt_profile_width_success = 0x7f0706e8;
        public static int txt_send_details = 0x7f0706e9;
        public static int txt_to = 0x7f0706ea;
        public static int txt_verify_btn_textsize = 0x7f0706eb;
        public static int txt_youaresending = 0x7f0706ec;
        public static int userBackground_layout_height = 0x7f070703;
        public static int userData_layout_height = 0x7f070704;
        public static int userData_layout_marginBottom = 0x7f070705;
        public static int userEmail_layout_marginLeft = 0x7f070706;
        public static int userName_layout_marginLeft = 0x7f070707;
        public static int userName_textSize = 0x7f070708;
        public static int userPhotoTree_layout_height = 0x7f070709;
        public static int userPhotoTree_layout_marginRight = 0x7f07070a;
        public static int userPhotoTree_layout_width = 0x7f07070b;
        public static int userPhotoTwo_layout_height = 0x7f07070c;
        public static int userPhotoTwo_layout_marginRight = 0x7f07070d;
        public static int userPhotoTwo_layout_width = 0x7f07070e;
        public static int userPhoto_layout_height = 0x7f07070f;
        public static int userPhoto_layout_marginLeft = 0x7f070710;
        public static int userPhoto_layout_marginTop = 0x7f070711;
        public static int userPhoto_layout_width = 0x7f070712;
        public static int width_Amountdetails = 0x7f070713;
        public static int width_details = 0x7f070714;
    }

    public static final class drawable {
        private drawable() {}

        public static int bluecircle_background = 0x7f0800bf;
        public static int btnblue_btnbackgroud = 0x7f0800d5;
        public static int confirmation_background = 0x7f08011d;
        public static int confirmation_background2 = 0x7f08011e;
        public static int confirmationcircle_background = 0x7f08011f;
        public static int dialogtransperant_backgound = 0x7f080134;
        public static int fingericon = 0x7f08013e;
        public static int ic_calender = 0x7f08016a;
        public static int ic_face_scan = 0x7f080189;
        public static int ic_info_24px = 0x7f080199;
        public static int ic_mttransfer_white = 0x7f0801b4;
        public static int red_btnbackgroud = 0x7f08056b;
    }

    public static final class id {
        private id() {}

        public static int CVSenderDetails = 0x7f0a0007;
        public static int CVSenderno = 0x7f0a0008;
        public static int OTPTxt = 0x7f0a0014;
        public static int SenderAddr1 = 0x7f0a001d;
        public static int SenderAddr2 = 0x7f0a001e;
        public static int SenderAddr3 = 0x7f0a001f;
        public static int Sp_Banklist = 0x7f0a0020;
        public static int accno = 0x7f0a0053;
        public static int allstatus = 0x7f0a007d;
        public static int bankname = 0x7f0a00a9;
        public static int btnRegister = 0x7f0a00fa;
        public static int btnSearch = 0x7f0a00ff;
        public static int btnVerify = 0x7f0a0109;
        public static int btn_cancel = 0x7f0a010e;
        public static int btn_comsumbit = 0x7f0a0112;
        public static int btn_ok = 0x7f0a0121;
        public static int btn_submit = 0x7f0a0131;
        public static int btnaddbeneficiary = 0x7f0a013d;
        public static int btnaddbeneficiarynew = 0x7f0a013e;
        public static int btnsumbit = 0x7f0a0144;
        public static int cardTable2 = 0x7f0a0168;
        public static int card_view = 0x7f0a0170;
        public static int card_view_item_recycler_view = 0x7f0a0171;
        public static int charge = 0x7f0a018f;
        public static int city = 0x7f0a019f;
        public static int container1 = 0x7f0a01c4;
        public static int coordinatorLayout = 0x7f0a01cd;
        public static int deleteButton = 0x7f0a01f6;
        public static int dmrcmn_serviceOption = 0x7f0a022f;
        public static int earn = 0x7f0a0246;
        public static int edit = 0x7f0a024c;
        public static int edit_otp = 0x7f0a0250;
        public static int edt_aadhaarcard_no = 0x7f0a025e;
        public static int edt_cus_no = 0x7f0a0263;
        public static int edt_pan_no = 0x7f0a0270;
        public static int et_aadhaar_no = 0x7f0a02c0;
        public static int et_email = 0x7f0a02ce;
        public static int et_exs_mob = 0x7f0a02cf;
        public static int et_exs_mob_otp = 0x7f0a02d0;
        public static int et_mobile_no = 0x7f0a02d4;
        public static int et_new_mob = 0x7f0a02d7;
        public static int et_new_mob_otp = 0x7f0a02d8;
        public static int et_otp = 0x7f0a02d9;
        public static int et_pan_no = 0x7f0a02da;
        public static int fname = 0x7f0a0301;
        public static int img_recharge = 0x7f0a036c;
        public static int imgsearch = 0x7f0a0373;
        public static int info_icon = 0x7f0a037f;
        public static int iv_done_face = 0x7f0a03cd;
        public static int iv_done_finger = 0x7f0a03ce;
        public static int iv_icon = 0x7f0a03cf;
        public static int kyc_status = 0x7f0a03d9;
        public static int layout1 = 0x7f0a03ff;
        public static int layout_caputre = 0x7f0a040e;
        public static int ll_banks = 0x7f0a047e;
        public static int ll_capture_face = 0x7f0a047f;
        public static int ll_capture_finger = 0x7f0a0480;
        public static int ll_rt_view = 0x7f0a048d;
        public static int lname = 0x7f0a049c;
        public static int member_autocomplete = 0x7f0a04d3;
        public static int mobile = 0x7f0a04e0;
        public static int mtTrnId = 0x7f0a04f0;
        public static int mtcardview = 0x7f0a04ff;
        public static int nofound = 0x7f0a0537;
        public static int pCustomermobile = 0x7f0a05c2;
        public static int pPin = 0x7f0a05c3;
        public static int pincode = 0x7f0a05f1;
        public static int radioGroup = 0x7f0a0629;
        public static int radioGroup1 = 0x7f0a062a;
        public static int rd_imps = 0x7f0a0672;
        public static int rd_neft = 0x7f0a0673;
        public static int receiptname = 0x7f0a0680;
        public static int recepientMob = 0x7f0a0682;
        public static int recepient_acno = 0x7f0a0683;
        public static int recepient_amt = 0x7f0a0684;
        public static int recepient_bank = 0x7f0a0685;
        public static int recepient_bankname = 0x7f0a0686;
        public static int recepient_ifsc = 0x7f0a0687;
        public static int recepient_isverify = 0x7f0a0688;
        public static int recepient_mobile = 0x7f0a0689;
        public static int recepient_mode = 0x7f0a068a;
        public static int recepient_name = 0x7f0a068b;
        public static int recepient_refno = 0x7f0a068c;
        public static int recepient_unisverify = 0x7f0a068e;
        public static int relative = 0x7f0a069c;
        public static int remarks = 0x7f0a06a2;
        public static int resendOTPTxt = 0x7f0a06a9;
        public static int rno = 0x7f0a0713;
        public static int rv_recparraylist = 0x7f0a0732;
        public static int rv_rpt = 0x7f0a0734;
        public static int sState = 0x7f0a073c;
        public static int select_bank = 0x7f0a075f;
        public static int senderMob = 0x7f0a0764;
        public static int sender_limit = 0x7f0a0765;
        public static int sender_mobile = 0x7f0a0766;
        public static int sender_name = 0x7f0a0767;
        public static int setTrnFromdate = 0x7f0a076f;
        public static int setTrnTodate = 0x7f0a0770;
        public static int status = 0x7f0a07c2;
        public static int submitBtn = 0x7f0a07cc;
        public static int text_mobieno = 0x7f0a081e;
        public static int trStatus = 0x7f0a0858;
        public static int trn_date = 0x7f0a087b;
        public static int trnid = 0x7f0a0881;
        public static int tv_accno = 0x7f0a0996;
        public static int tv_agent_onboard = 0x7f0a099a;
        public static int tv_amount = 0x7f0a099b;
        public static int tv_change_mob = 0x7f0a09aa;
        public static int tv_charge = 0x7f0a09ab;
        public static int tv_error = 0x7f0a09bb;
        public static int tv_final_sts = 0x7f0a09bc;
        public static int tv_mobileno = 0x7f0a09ca;
        public static int tv_rt_code = 0x7f0a09e3;
        public static int tv_rt_name = 0x7f0a09e4;
        public static int tv_title = 0x7f0a09f5;
        public static int tv_trnmode = 0x7f0a09fb;
        public static int tv_txt_service = 0x7f0a0a01;
        public static int tvnodata = 0x7f0a0a0f;
        public static int txtAccNo = 0x7f0a0a1a;
        public static int txtAccType = 0x7f0a0a1b;
        public static int txtAccountHolderName = 0x7f0a0a1c;
        public static int txtBankName = 0x7f0a0a1d;
        public static int txtIFSCCode = 0x7f0a0a21;
        public static int txtState = 0x7f0a0a25;
        public static int txtUPI = 0x7f0a0a29;
        public static int txt_beneficirylist = 0x7f0a0a3e;
        public static int txt_kyxtype = 0x7f0a0a53;
        public static int txt_msg = 0x7f0a0a58;
        public static int txt_nobeneficirylist = 0x7f0a0a59;
        public static int txt_recepientNM = 0x7f0a0a67;
        public static int txt_recepientNO = 0x7f0a0a68;
        public static int txt_resendotp = 0x7f0a0a6d;
        public static int txt_upbanklist = 0x7f0a0a81;
        public static int txt_verify = 0x7f0a0a85;
        public static int txtamount = 0x7f0a0a89;
    }

    public static final class integer {
        private integer() {}

        public static int mobile_length = 0x7f0b0039;
        public static int pincode_length = 0x7f0b0057;
    }

    public static final class layout {
        private layout() {}

        public static int activity_dmrcmaddbeneficiary = 0x7f0d003c;
        public static int activity_dmrcmotpdialog = 0x7f0d003e;
        public static int activity_dmrcmregistration = 0x7f0d003f;
        public static int activity_dmrcmsendmoney = 0x7f0d0040;
        public static int bank_spinner_item_row = 0x7f0d00b1;
        public static int dialog_mob_custom_layout = 0x7f0d0100;
        public static int dialog_mob_otp_custom_layout = 0x7f0d0101;
        public static int dialog_outlet_details = 0x7f0d010d;
        public static int dmrcm_beneficiaryview = 0x7f0d0121;
        public static int dmrcmn_kyc_dialog_layout = 0x7f0d0122;
        public static int dmrcmn_trnconf_dialog = 0x7f0d0123;
        public static int dnrcm_confirmation = 0x7f0d0124;
        public static int dnrcm_confirmtrn_layout = 0x7f0d0125;
        public static int dnrcm_search_beneficiary_layout = 0x7f0d0126;
        public static int dnrcm_search_beneficiary_row = 0x7f0d0127;
        public static int dnrcmtrnrefund_cust_row = 0x7f0d0128;
        public static int dnrcmtrnreport = 0x7f0d0129;
        public static int dnrcmtrnrpt_cust_row = 0x7f0d012a;
    }

    public static final class string {
        private string() {}

        public static int aadhardno = 0x7f13006f;
        public static int account_holder_name = 0x7f130095;
        public static int account_no = 0x7f130097;
        public static int account_type = 0x7f130098;
        public static int account_verify_status = 0x7f130099;
        public static int add = 0x7f1300a2;
        public static int add_otp = 0x7f1300a3;
        public static int adres2 = 0x7f1300ad;
        public static int adres3 = 0x7f1300ae;
        public static int amount = 0x7f1300bc;
        public static int bank_name = 0x7f1300cf;
        public static int beneficiary_list = 0x7f1300d3;
        public static int beneficiary_mobile_no = 0x7f1300d4;
        public static int beneficiary_name = 0x7f1300d5;
        public static int btn_confirm = 0x7f1300e3;
        public static int cancel = 0x7f1300f6;
        public static int capture_face = 0x7f1300f9;
        public static int capture_fingerprint = 0x7f1300fa;
        public static int changemobileno = 0x7f13018e;
        public static int common_error = 0x7f1301a2;
        public static int customer_name = 0x7f1301d8;
        public static int customer_otp = 0x7f1301d9;
        public static int delete = 0x7f1301e3;
        public static int delete_otp = 0x7f1301e4;
        public static int details_confirmation = 0x7f1301e7;
        public static int directmt_refund = 0x7f130204;
        public static int directmt_report = 0x7f130205;
        public static int dmrnote1 = 0x7f13020a;
        public static int dmrnote2 = 0x7f13020b;
        public static int dmrnote3 = 0x7f13020c;
        public static int dmrnote4 = 0x7f13020d;
        public static int dmt = 0x7f13020e;
        public static int dmt_refund = 0x7f13020f;
        public static int download_receipt = 0x7f130217;
        public static int earn = 0x7f13021e;
        public static int enter_exs = 0x7f130235;
        public static int enter_exs_otp = 0x7f130236;
        public static int enter_new = 0x7f13023a;
        public static int enter_new_otp = 0x7f13023c;
        public static int enter_otp = 0x7f13023d;
        public static int final_status = 0x7f13025b;
        public static int from_date = 0x7f130264;
        public static int ifsc_code = 0x7f130280;
        public static int imps = 0x7f130283;
        public static int kyc_type = 0x7f13028e;
        public static int lbl_accno = 0x7f130296;
        public static int lbl_addbeneficiary = 0x7f130297;
        public static int lbl_selectbank = 0x7f1302b6;
        public static int limit = 0x7f1302d3;
        public static int mobile_no_linked_with_aadhaar = 0x7f13031a;
        public static int neft = 0x7f130381;
        public static int no_recepient_found = 0x7f13038b;
        public static int notverify = 0x7f130390;
        public static int payment_mode = 0x7f130418;
        public static int plsentercity = 0x7f130604;
        public static int plsenterpincode = 0x7f130624;
        public static int plsentersendno = 0x7f130626;
        public static int plsselectaddress = 0x7f13062a;
        public static int plsselectbank = 0x7f13062b;
        public static int rdservicestatus = 0x7f130661;
        public static int rdservicestatusother = 0x7f130662;
        public static int recepient_mobile = 0x7f130667;
        public static int resend_otp = 0x7f130678;
        public static int seachben = 0x7f130687;
        public static int selectedservies = 0x7f130690;
        public static int send = 0x7f130692;
        public static int sender_mobile = 0x7f130695;
        public static int sender_name = 0x7f130697;
        public static int sender_no = 0x7f130698;
        public static int service_option = 0x7f13069c;
        public static int to_date = 0x7f13072b;
        public static int trn_otp = 0x7f13073f;
        public static int txt_sendermob = 0x7f130779;
        public static int update_bank_list = 0x7f13078c;
        public static int upi = 0x7f13078f;
        public static int utr = 0x7f1307a7;
    }

    public static final class style {
        private style() {}

        public static int AppTheme_NoActionBar = 0x7f14000f;
        public static int DialogAnimation = 0x7f140151;
        public static int DialogSlideAnim = 0x7f140153;
        public static int DrawerArrowStyle = 0x7f140159;
        public static int ToolbarStyle = 0x7f140393;
    }
}
