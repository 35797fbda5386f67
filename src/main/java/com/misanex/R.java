package com.misanex;

public final class R {
  private R() {}

  public static final class array {
    private array() {}

    public static int RDservicePackage=2130903043;

    public static int RDserviceType=2130903044;

    public static int kyctypeid=2130903055;

    public static int kyctypeoption=2130903056;
  }

  public static final class color {
    private color() {}

    public static int backgroud=2131099691;

    public static int black=2131099697;

    public static int btn_text=2131099742;

    public static int colorAccent=2131099781;

    public static int colorPrimaryDark=2131099791;

    public static int colorPrimaryn=2131099797;

    public static int green=2131099925;

    public static int ic_launcher_background=2131099955;

    public static int silver=2131100893;

    public static int statusBarColor=2131100894;

    public static int textgray=2131100922;

    public static int white=2131100956;
  }

  public static final class dimen {
    private dimen() {}

    public static int activity_horizontal_margin=2131165928;

    public static int activity_vertical_margin=2131165929;

    public static int app_bar_height=2131165930;

    public static int btn_text_size=2131165943;

    public static int card_item_textview=2131165947;

    public static int cb_fourteen=2131165959;

    public static int drawer_layout_width=2131166038;

    public static int edit_text_size=2131166039;

    public static int expanded_toolbar_title_margin_start=2131166041;

    public static int fab_margin=2131166042;

    public static int ld_side_cb_margin=2131166065;

    public static int ld_side_margin=2131166066;

    public static int margintop_space=2131166477;

    public static int nav_header_height=2131166716;

    public static int nav_header_vertical_spacing=2131166717;

    public static int navheader_width=2131166718;

    public static int navigation_drawer_width=2131166719;

    public static int next_btn_height=2131166720;

    public static int padding_small=2131166747;

    public static int recyclerview_margintop=2131166909;

    public static int reports_padding=2131166910;

    public static int small_textview_size=2131166915;

    public static int tab_padding=2131166921;

    public static int textview_size=2131166931;

    public static int thirtysix=2131166933;

    public static int txt_amount=2131166951;

    public static int txt_profile_width_success=2131166952;

    public static int txt_send_details=2131166953;

    public static int txt_to=2131166954;

    public static int txt_verify_btn_textsize=2131166955;

    public static int txt_youaresending=2131166956;

    public static int userBackground_layout_height=2131166979;

    public static int userData_layout_height=2131166980;

    public static int userData_layout_marginBottom=2131166981;

    public static int userEmail_layout_marginLeft=2131166982;

    public static int userName_layout_marginLeft=2131166983;

    public static int userName_textSize=2131166984;

    public static int userPhotoTree_layout_height=2131166985;

    public static int userPhotoTree_layout_marginRight=2131166986;

    public static int userPhotoTree_layout_width=2131166987;

    public static int userPhotoTwo_layout_height=2131166988;

    public static int userPhotoTwo_layout_marginRight=2131166989;

    public static int userPhotoTwo_layout_width=2131166990;

    public static int userPhoto_layout_height=2131166991;

    public static int userPhoto_layout_marginLeft=2131166992;

    public static int userPhoto_layout_marginTop=2131166993;

    public static int userPhoto_layout_width=2131166994;

    public static int width_Amountdetails=2131166995;

    public static int width_details=2131166996;
  }

  public static final class drawable {
    private drawable() {}

    public static int bluecircle_background=2131230911;

    public static int btnblue_btnbackgroud=2131230933;

    public static int confirmation_background=2131231005;

    public static int confirmation_background2=2131231006;

    public static int confirmationcircle_background=2131231007;

    public static int dialogtransperant_backgound=2131231028;

    public static int fingericon=2131231038;

    public static int ic_calender=2131231082;

    public static int ic_mttransfer_white=2131231156;

    public static int information=2131231666;

    public static int red_btnbackgroud=2131232107;
  }

  public static final class id {
    private id() {}

    public static int CVSenderDetails=2131361799;

    public static int CVSenderno=2131361800;

    public static int OTPTxt=2131361812;

    public static int SenderAddr1=2131361821;

    public static int SenderAddr2=2131361822;

    public static int SenderAddr3=2131361823;

    public static int Sp_Banklist=2131361824;

    public static int accno=2131361875;

    public static int allstatus=2131361917;

    public static int bankname=2131361961;

    public static int btnRegister=2131362042;

    public static int btnSearch=2131362047;

    public static int btnSubmit=2131362049;

    public static int btnVerify=2131362057;

    public static int btn_cancel=2131362062;

    public static int btn_comsumbit=2131362066;

    public static int btn_ok=2131362081;

    public static int btn_sendotp=2131362092;

    public static int btn_transfer=2131362101;

    public static int btnaddbeneficiary=2131362109;

    public static int btnaddbeneficiarynew=2131362110;

    public static int btnsumbit=2131362116;

    public static int cardTable2=2131362152;

    public static int card_view=2131362160;

    public static int card_view_item_recycler_view=2131362161;

    public static int charge=2131362191;

    public static int city=2131362207;

    public static int coordinatorLayout=2131362253;

    public static int deleteButton=2131362294;

    public static int earn=2131362374;

    public static int edit=2131362380;

    public static int edit_otp=2131362384;

    public static int edt_aadhaarcard_no=2131362398;

    public static int edt_cus_no=2131362403;

    public static int edt_otp=2131362415;

    public static int fname=2131362561;

    public static int img_recharge=2131362668;

    public static int imgsearch=2131362675;

    public static int info_icon=2131362687;

    public static int iv_done_face=2131362765;

    public static int iv_done_finger=2131362766;

    public static int iv_icon=2131362767;

    public static int kyc_status=2131362777;

    public static int layout1=2131362815;

    public static int layout_bdkyc=2131362828;

    public static int layout_bdotpkyc=2131362829;

    public static int lbl_amt=2131362858;

    public static int lbl_charge=2131362859;

    public static int ll_amount_view=2131362937;

    public static int ll_capture_face=2131362943;

    public static int ll_capture_finger=2131362944;

    public static int ll_charges_view=2131362945;

    public static int ll_transaction_view=2131362959;

    public static int lname=2131362972;

    public static int member_autocomplete=2131363027;

    public static int mobile=2131363040;

    public static int mtcardview=2131363071;

    public static int nofound=2131363127;

    public static int npp_serviceOption=2131363172;

    public static int otp1=2131363245;

    public static int otp2=2131363246;

    public static int otp3=2131363247;

    public static int otp4=2131363248;

    public static int otp5=2131363249;

    public static int otp6=2131363250;

    public static int pCustomermobile=2131363266;

    public static int pPin=2131363267;

    public static int pincode=2131363313;

    public static int radioGroup=2131363369;

    public static int radioGroup1=2131363370;

    public static int rd_imps=2131363442;

    public static int rd_neft=2131363443;

    public static int receiptname=2131363456;

    public static int recepientMob=2131363458;

    public static int recepient_acno=2131363459;

    public static int recepient_amt=2131363460;

    public static int recepient_bank=2131363461;

    public static int recepient_bankname=2131363462;

    public static int recepient_ifsc=2131363463;

    public static int recepient_isverify=2131363464;

    public static int recepient_mobile=2131363465;

    public static int recepient_mode=2131363466;

    public static int recepient_name=2131363467;

    public static int recepient_refno=2131363468;

    public static int recepient_smsg=2131363469;

    public static int recepient_unisverify=2131363470;

    public static int remarks=2131363490;

    public static int resendOTPTxt=2131363497;

    public static int rno=2131363603;

    public static int rv_recparraylist=2131363634;

    public static int rv_rpt=2131363636;

    public static int rvlist_sendotp=2131363639;

    public static int sState=2131363644;

    public static int select_bank=2131363679;

    public static int senderMob=2131363684;

    public static int sender_limit=2131363685;

    public static int sender_mobile=2131363686;

    public static int sender_name=2131363687;

    public static int sender_used=2131363688;

    public static int setTrnFromdate=2131363695;

    public static int setTrnTodate=2131363696;

    public static int status=2131363778;

    public static int text_mobieno=2131363870;

    public static int text_name=2131363871;

    public static int trStatus=2131363928;

    public static int transfer_layout=2131363932;

    public static int trn_date=2131363963;

    public static int trnid=2131363969;

    public static int tv_accno=2131364246;

    public static int tv_amount=2131364251;

    public static int tv_charge=2131364267;

    public static int tv_mobileno=2131364298;

    public static int tv_title=2131364341;

    public static int tv_trnmode=2131364347;

    public static int tv_txt_service=2131364353;

    public static int tvnodata=2131364367;

    public static int txtAccNo=2131364378;

    public static int txtAccType=2131364379;

    public static int txtAccountHolderName=2131364380;

    public static int txtBankName=2131364381;

    public static int txtIFSCCode=2131364385;

    public static int txtState=2131364389;

    public static int txtUPI=2131364393;

    public static int txt_accno=2131364405;

    public static int txt_amt=2131364407;

    public static int txt_bank=2131364411;

    public static int txt_beneficirylist=2131364414;

    public static int txt_charge=2131364416;

    public static int txt_mobileno=2131364437;

    public static int txt_mode=2131364439;

    public static int txt_msg=2131364440;

    public static int txt_nobeneficirylist=2131364441;

    public static int txt_recepientNM=2131364455;

    public static int txt_recepientNO=2131364456;

    public static int txt_resendotp=2131364461;

    public static int txt_upbanklist=2131364481;

    public static int txt_verify=2131364485;

    public static int txtamount=2131364489;
  }

  public static final class integer {
    private integer() {}

    public static int mobile_length=2131427385;

    public static int pincode_length=2131427415;
  }

  public static final class layout {
    private layout() {}

    public static int activity_baaddbeneficiary=2131558442;

    public static int activity_baotpdialog=2131558444;

    public static int activity_baregistration=2131558445;

    public static int activity_basendmoney=2131558447;

    public static int ba_beneficiaryview=2131558567;

    public static int ba_confirmation=2131558568;

    public static int ba_confirmtrn_layout=2131558569;

    public static int ba_mt_split_row=2131558570;

    public static int ba_split_trnconf_dialog=2131558571;

    public static int bank_spinner_item_row=2131558577;

    public static int basearch_beneficiary_layout=2131558579;

    public static int basearch_beneficiary_row=2131558580;

    public static int batrnrefund_cust_row=2131558581;

    public static int batrnreport=2131558582;

    public static int batrnrpt_cust_row=2131558583;

    public static int registarion_baotpdialog=2131559038;
  }

  public static final class string {
    private string() {}

    public static int Plsenterotp=2131951623;

    public static int account_holder_name=2131951765;

    public static int account_no=2131951767;

    public static int account_type=2131951768;

    public static int account_verify_status=2131951769;

    public static int add=2131951778;

    public static int add_otp=2131951779;

    public static int adharcard=2131951786;

    public static int adres2=2131951789;

    public static int adres3=2131951790;

    public static int amount=2131951804;

    public static int available=2131951812;

    public static int bank_name=2131951823;

    public static int beneficiary_list=2131951827;

    public static int beneficiary_mobile_no=2131951828;

    public static int beneficiary_name=2131951829;

    public static int btn_confirm=2131951843;

    public static int cancel=2131951862;

    public static int capture_face=2131951865;

    public static int capture_fingerprint=2131951866;

    public static int customer_name=2131952088;

    public static int customer_otp=2131952089;

    public static int delete=2131952099;

    public static int delete_otp=2131952100;

    public static int device_option=2131952118;

    public static int dmt=2131952142;

    public static int dmt_refund=2131952143;

    public static int download_receipt=2131952151;

    public static int earn=2131952158;

    public static int enter_otp=2131952189;

    public static int from_date=2131952228;

    public static int ifsc_code=2131952256;

    public static int imps=2131952259;

    public static int invalidotp=2131951718;

    public static int kyc_type=2131952270;

    public static int lbl_accno=2131952278;

    public static int lbl_addbeneficiary=2131952279;

    public static int lbl_selectbank=2131952310;

    public static int limit=2131952339;

    public static int neft=2131952513;

    public static int no_recepient_found=2131952523;

    public static int notverify=2131952528;

    public static int payment_mode=2131952664;

    public static int plsentercity=2131953156;

    public static int plsenterpincode=2131953188;

    public static int plsentersendno=2131953190;

    public static int plsselectaddress=2131953194;

    public static int plsselectbank=2131953195;

    public static int rdservicestatus=2131953249;

    public static int rdservicestatusother=2131953250;

    public static int recepient_mobile=2131953255;

    public static int seachben=2131953287;

    public static int send=2131953298;

    public static int sender_mobile=2131953301;

    public static int sender_name=2131953303;

    public static int sender_no=2131953304;

    public static int status_msg=2131953335;

    public static int to_date=2131953451;

    public static int trn_otp=2131953471;

    public static int txt_sendermob=2131953529;

    public static int update_bank_list=2131953548;

    public static int upi=2131953551;

    public static int used=2131953569;

    public static int utr=2131953575;
  }

  public static final class style {
    private style() {}

    public static int AppTheme_NoActionBar=2132017167;

    public static int DialogAnimation=2132017489;

    public static int DialogSlideAnim=2132017491;

    public static int DrawerArrowStyle=2132017497;

    public static int ToolbarStyle=2132018067;
  }
}
