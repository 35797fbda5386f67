package com.torvenor.digioimageprocess;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int circle = 2130968805;
        public static int cropAspectRatioX = 2130968954;
        public static int cropAspectRatioY = 2130968955;
        public static int cropAutoZoomEnabled = 2130968956;
        public static int cropBackgroundColor = 2130968957;
        public static int cropBorderCornerColor = 2130968958;
        public static int cropBorderCornerLength = 2130968959;
        public static int cropBorderCornerOffset = 2130968960;
        public static int cropBorderCornerThickness = 2130968961;
        public static int cropBorderLineColor = 2130968962;
        public static int cropBorderLineThickness = 2130968963;
        public static int cropFixAspectRatio = 2130968967;
        public static int cropFlipHorizontally = 2130968968;
        public static int cropFlipVertically = 2130968969;
        public static int cropGuidelines = 2130968970;
        public static int cropGuidelinesColor = 2130968971;
        public static int cropGuidelinesThickness = 2130968972;
        public static int cropInitialCropWindowPaddingRatio = 2130968973;
        public static int cropMaxCropResultHeightPX = 2130968974;
        public static int cropMaxCropResultWidthPX = 2130968975;
        public static int cropMaxZoom = 2130968976;
        public static int cropMinCropResultHeightPX = 2130968977;
        public static int cropMinCropResultWidthPX = 2130968978;
        public static int cropMinCropWindowHeight = 2130968979;
        public static int cropMinCropWindowWidth = 2130968980;
        public static int cropMultiTouchEnabled = 2130968981;
        public static int cropSaveBitmapToInstanceState = 2130968982;
        public static int cropScaleType = 2130968983;
        public static int cropShape = 2130968984;
        public static int cropShowCropOverlay = 2130968985;
        public static int cropShowProgressBar = 2130968987;
        public static int cropSnapRadius = 2130968988;
        public static int cropTouchRadius = 2130968989;
        public static int torvenor_radius = 2130969034;
        public static int isRectangle = 2130969269;
        public static int setOpaque = 2130969693;

        private attr() {
        }
    }

    public static final class color {
        public static int colorAccent = 2131099781;
        public static int colorPrimary = 2131099789;
        public static int colorPrimaryDark = 2131099791;
        public static int torvenor_black = 2131099908;
        public static int torvenor_black_50 = 2131099909;
        public static int torvenor_btn_enabled = 2131099911;
        public static int torvenor_silver = 2131099912;
        public static int torvenor_transparent = 2131099913;
        public static int torvenor_white = 2131099914;
        public static int translucent = 2131100926;

        private color() {
        }
    }

    public static final class dimen {
        public static int button_size_big = 2131165945;
        public static int fab_margin = 2131166042;
        public static int margin_medium = 2131166472;
        public static int padding_medium = 2131166745;
        public static int small = 2131166913;
        public static int spacing_small = 2131166916;
        public static int text_size_small = 2131166927;
        public static int text_size_xsmall = 2131166928;
        public static int text_size_xxsmall = 2131166929;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int torvenor_rotate = 2131231029;

        private drawable() {
        }
    }

    public static final class id {
        public static int CropOverlayView = 2131361801;
        public static int CropProgressBar = 2131361802;
        public static int ImageView_image = 2131361809;
        public static int bottom_bar = 2131361991;
        public static int center = 2131362181;
        public static int centerCrop = 2131362182;
        public static int centerInside = 2131362183;
        public static int cropImageView = 2131362259;
        public static int crop_image_menu_crop = 2131362260;
        public static int crop_image_menu_flip = 2131362261;
        public static int crop_image_menu_flip_horizontally = 2131362262;
        public static int crop_image_menu_flip_vertically = 2131362263;
        public static int crop_image_menu_rotate_left = 2131362264;
        public static int crop_image_menu_rotate_right = 2131362265;
        public static int torvenor_btn_cancel = 2131362329;
        public static int torvenor_btn_crop = 2131362330;
        public static int torvenor_rotate = 2131362333;
        public static int torvenor_txt_title = 2131362334;
        public static int fitCenter = 2131362548;
        public static int off = 2131363200;
        public static int on = 2131363213;
        public static int onTouch = 2131363217;
        public static int oval = 2131363263;
        public static int rectangle = 2131363473;

        private id() {
        }
    }

    public static final class layout {
        public static int torvenor_crop_image_activity = 2131558680;
        public static int torvenor_crop_image_view = 2131558681;

        private layout() {
        }
    }

    public static final class menu {
        public static int crop_image_menu = 2131689472;

        private menu() {
        }
    }

    public static final class string {
        public static int aadhaar_number = 2131951724;
        public static int action_settings = 2131951777;
        public static int app_name = 2131951808;
        public static int camera_capture = 2131951861;
        public static int cancel = 2131951862;
        public static int captcha_code = 2131951864;
        public static int crop_image_activity_no_permissions = 2131952070;
        public static int crop_image_activity_title = 2131952071;
        public static int crop_image_menu_crop = 2131952072;
        public static int crop_image_menu_flip = 2131952073;
        public static int crop_image_menu_flip_horizontally = 2131952074;
        public static int crop_image_menu_flip_vertically = 2131952075;
        public static int crop_image_menu_rotate_left = 2131952076;
        public static int crop_image_menu_rotate_right = 2131952077;
        public static int torvenor_agree_and_proceed = 2131952128;
        public static int torvenor_consent_1 = 2131952129;
        public static int torvenor_consent_2 = 2131952130;
        public static int torvenor_consent_3 = 2131952131;
        public static int do_not_cancel = 2131952145;
        public static int enter_aadhaar = 2131952175;
        public static int enter_aadhaar_message = 2131952176;
        public static int enter_captcha = 2131952177;
        public static int enter_otp = 2131952189;
        public static int file_storage = 2131952218;
        public static int finish_ekyc = 2131952220;
        public static int kyc_cancel_message = 2131952268;
        public static int loading_captcha = 2131952350;
        public static int offline_kyc = 2131952607;
        public static int pick_image_intent_chooser_title = 2131953135;
        public static int powered_by_torvenor = 2131953206;
        public static int pref_key_camera_live_viewport = 2131953207;
        public static int pref_key_camerax_target_analysis_size = 2131953208;
        public static int request_otp = 2131953271;
        public static int resend_otp = 2131953272;
        public static int retake = 2131953278;
        public static int share_code = 2131953316;
        public static int share_code_helper = 2131953317;
        public static int starting_torvenor = 2131953329;
        public static int starting_uidai = 2131953331;
        public static int storage_selection = 2131953339;
        public static int use_this = 2131953568;

        private string() {
        }
    }

    public static final class style {
        public static int TorvenorKycSDKTheme = 2132017493;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] CropImageView = {2130968942, 2130968954, 2130968955, 2130968956, 2130968957, 2130968958, 2130968959, 2130968960, 2130968961, 2130968962, 2130968963, 2130968964, 2130968965, 2130968966, 2130968967, 2130968968, 2130968969, 2130968970, 2130968971, 2130968972, 2130968973, 2130968974, 2130968975, 2130968976, 2130968977, 2130968978, 2130968979, 2130968980, 2130968981, 2130968982, 2130968983, 2130968984, 2130968985, 2130968986, 2130968987, 2130968988, 2130968989, 2130968990, 2130968991, 2130968992};
        public static int[] TorvenorRoundBorderView = {2130968805};
        public static int[] TorvenorRoundTextureView = {2130969034, 2130969269, 2130969693};
        public static int CropImageView_cornerShape = 0;
        public static int CropImageView_cropAspectRatioX = 1;
        public static int CropImageView_cropAspectRatioY = 2;
        public static int CropImageView_cropAutoZoomEnabled = 3;
        public static int CropImageView_cropBackgroundColor = 4;
        public static int CropImageView_cropBorderCornerColor = 5;
        public static int CropImageView_cropBorderCornerLength = 6;
        public static int CropImageView_cropBorderCornerOffset = 7;
        public static int CropImageView_cropBorderCornerThickness = 8;
        public static int CropImageView_cropBorderLineColor = 9;
        public static int CropImageView_cropBorderLineThickness = 10;
        public static int CropImageView_cropCenterMoveEnabled = 11;
        public static int CropImageView_cropCornerCircleFillColor = 12;
        public static int CropImageView_cropCornerRadius = 13;
        public static int CropImageView_cropFixAspectRatio = 14;
        public static int CropImageView_cropFlipHorizontally = 15;
        public static int CropImageView_cropFlipVertically = 16;
        public static int CropImageView_cropGuidelines = 17;
        public static int CropImageView_cropGuidelinesColor = 18;
        public static int CropImageView_cropGuidelinesThickness = 19;
        public static int CropImageView_cropInitialCropWindowPaddingRatio = 20;
        public static int CropImageView_cropMaxCropResultHeightPX = 21;
        public static int CropImageView_cropMaxCropResultWidthPX = 22;
        public static int CropImageView_cropMaxZoom = 23;
        public static int CropImageView_cropMinCropResultHeightPX = 24;
        public static int CropImageView_cropMinCropResultWidthPX = 25;
        public static int CropImageView_cropMinCropWindowHeight = 26;
        public static int CropImageView_cropMinCropWindowWidth = 27;
        public static int CropImageView_cropMultiTouchEnabled = 28;
        public static int CropImageView_cropSaveBitmapToInstanceState = 29;
        public static int CropImageView_cropScaleType = 30;
        public static int CropImageView_cropShape = 31;
        public static int CropImageView_cropShowCropOverlay = 32;
        public static int CropImageView_cropShowLabel = 33;
        public static int CropImageView_cropShowProgressBar = 34;
        public static int CropImageView_cropSnapRadius = 35;
        public static int CropImageView_cropTouchRadius = 36;
        public static int CropImageView_cropperLabelText = 37;
        public static int CropImageView_cropperLabelTextColor = 38;
        public static int CropImageView_cropperLabelTextSize = 39;
        public static int TorvenorRoundBorderView_circle = 0;
        public static int TorvenorRoundTextureView_torvenor_radius = 0;
        public static int TorvenorRoundTextureView_isRectangle = 1;
        public static int TorvenorRoundTextureView_setOpaque = 2;

        private styleable() {
        }
    }
}
