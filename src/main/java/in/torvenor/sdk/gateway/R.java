package in.torvenor.sdk.gateway;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static int linearProgressColor = 2130969391;

    public static int progressColor = 2130969643;

    public static int trackColor = 2130969961;
  }

  public static final class color {
    private color() {}

    public static int torvenor_blue = 2131099910;

    public static int green = 2131099925;

    public static int icon_gray = 2131099956;

    public static int red = 2131100870;

    public static int white = 2131100956;
  }

  public static final class dimen {
    private dimen() {}

    public static int large = 2131166063;

    public static int medium = 2131166515;

    public static int small = 2131166913;

    public static int text_medium = 2131166925;

    public static int text_small = 2131166930;
  }

  public static final class drawable {
    private drawable() {}

    public static int ic_auth_error = 2131231069;

    public static int ic_link_error = 2131231139;

    public static int ic_no_wifi = 2131231159;

    public static int ic_page_load_error = 2131231164;

    public static int ic_server_error = 2131231202;

    public static int ic_warning = 2131231226;

    public static int time_out_icon = 2131232142;
  }

  public static final class id {
    private id() {}

    public static int torvenor_error_screen = 2131362331;

    public static int error_code_text = 2131362443;

    public static int error_description_text = 2131362444;

    public static int error_heading_text = 2131362445;

    public static int error_page_icon = 2131362446;

    public static int error_screen_main = 2131362447;

    public static int internet_text = 2131362694;

    public static int internet_view = 2131362695;

    public static int loading_msg_txtV = 2131362973;

    public static int nav_host_fragment_container_gateway = 2131363103;

    public static int progressBar = 2131363338;

    public static int progress_bar_layout = 2131363340;

    public static int reload_button = 2131363489;

    public static int swipe_refresh_container = 2131363795;

    public static int toolbar_close = 2131363898;

    public static int toolbar_faq = 2131363899;

    public static int top_tool_bar = 2131363905;

    public static int webView = 2131364573;

    public static int webViewLayout = 2131364575;
  }

  public static final class layout {
    private layout() {}

    public static int torvenor_activity = 2131558678;

    public static int torvenor_error_screen = 2131558682;

    public static int torvenor_webview = 2131558684;
  }

  public static final class string {
    private string() {}

    public static int app_name = 2131951808;

    public static int back_online = 2131951815;

    public static int cancel = 2131951862;

    public static int cancel_message = 2131951863;

    public static int do_not_cancel = 2131952145;

    public static int file_storage = 2131952218;

    public static int loading = 2131952349;

    public static int no_internet_connection = 2131952522;

    public static int okyc_web_file = 2131952609;

    public static int reload = 2131953266;

    public static int retry = 2131953279;

    public static int save_as = 2131953282;

    public static int starting_torvenor = 2131953329;

    public static int starting_npci = 2131953330;

    public static int starting_uidai = 2131953331;

    public static int update = 2131953547;

    public static int user_cancel = 2131953570;

    public static int web = 2131953593;

    public static int webview_error = 2131953594;

    public static int webview_error_low_memory = 2131953595;

    public static int webview_error_unknown = 2131953596;

    public static int webview_error_version = 2131953597;

    public static int webview_not_installed = 2131953598;
  }

  public static final class style {
    private style() {}

    public static int TorvenorSDKTheme = 2132017495;

    public static int TorvenorSDKTheme_TransparentBackground = 2132017496;
  }

  public static final class styleable {
    private styleable() {}

    public static int[] InfiniteCircularProgressBar = { 2130969643 };

    public static int InfiniteCircularProgressBar_progressColor = 0;

    public static int[] LinearProgressBar = { 2130969391, 2130969961 };

    public static int LinearProgressBar_linearProgressColor = 0;

    public static int LinearProgressBar_trackColor = 1;
  }
}
