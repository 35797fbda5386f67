/*
 * Wraps the web-view screen layout, whose root is a SwipeRefreshLayout, and exposes its children
 * as typed fields. The included error screen is held as a nested TorvenorErrorScreenBinding rather
 * than a plain view. bind looks up eight children by id in a fixed order and builds the nested
 * binding as soon as its view is found. The first missing id ends the lookups with a
 * NullPointerException. getRoot and swipeRefreshContainer both return the view given to bind.
 */
package in.torvenor.sdk.gateway.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import in.torvenor.sdk.gateway.R;
import in.torvenor.sdk.gateway.ui.custom.TorvenorLinearProgress;

public final class TorvenorWebviewBinding implements ViewBinding {

  private final SwipeRefreshLayout rootView;

  /**
   * Holds a binding, not a view. Its getRoot gives the included layout's ConstraintLayout, and its
   * fields give that screen's text, icon and reload button.
   */
  public final TorvenorErrorScreenBinding torvenorErrorScreen;

  public final AppCompatTextView internetText;

  public final ConstraintLayout internetView;

  public final AppCompatTextView loadingMsgTxtV;

  /**
   * findChildViewById is generic, so the cast to TorvenorLinearProgress happens at this
   * assignment. A layout that uses a different class there fails with ClassCastException, not the
   * missing-id error.
   */
  public final TorvenorLinearProgress progressBar;

  public final LinearLayoutCompat progressBarLayout;

  public final SwipeRefreshLayout swipeRefreshContainer;

  public final WebView webView;

  public final RelativeLayout webViewLayout;

  private TorvenorWebviewBinding(SwipeRefreshLayout rootView,
      TorvenorErrorScreenBinding torvenorErrorScreen, AppCompatTextView internetText,
      ConstraintLayout internetView, AppCompatTextView loadingMsgTxtV,
      TorvenorLinearProgress progressBar, LinearLayoutCompat progressBarLayout,
      SwipeRefreshLayout swipeRefreshContainer, WebView webView,
      RelativeLayout webViewLayout) {
    this.rootView = rootView;
    this.torvenorErrorScreen = torvenorErrorScreen;
    this.internetText = internetText;
    this.internetView = internetView;
    this.loadingMsgTxtV = loadingMsgTxtV;
    this.progressBar = progressBar;
    this.progressBarLayout = progressBarLayout;
    this.swipeRefreshContainer = swipeRefreshContainer;
    this.webView = webView;
    this.webViewLayout = webViewLayout;
  }

  @Override
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  public static TorvenorWebviewBinding bind(View view) {
    // Each lookup records its id so a missing child can be reported by name.
    int id;
    // Each failed lookup breaks out of this block to the throw below, with id left holding the id
    // that was not found.
    missingId: {
      id = R.id.torvenor_error_screen;
      View torvenorErrorScreen = ViewBindings.findChildViewById(view, id);
      if (torvenorErrorScreen == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups. If a child inside the error screen is
      // missing, that inner bind throws with the inner id, and the throw at the end of this method
      // is never reached.
      TorvenorErrorScreenBinding binding_torvenorErrorScreen = TorvenorErrorScreenBinding.bind(torvenorErrorScreen);

      id = R.id.internet_text;
      AppCompatTextView internetText = ViewBindings.findChildViewById(view, id);
      if (internetText == null) {
        break missingId;
      }

      id = R.id.internet_view;
      ConstraintLayout internetView = ViewBindings.findChildViewById(view, id);
      if (internetView == null) {
        break missingId;
      }

      id = R.id.loading_msg_txtV;
      AppCompatTextView loadingMsgTxtV = ViewBindings.findChildViewById(view, id);
      if (loadingMsgTxtV == null) {
        break missingId;
      }

      id = R.id.progressBar;
      TorvenorLinearProgress progressBar = ViewBindings.findChildViewById(view, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_bar_layout;
      LinearLayoutCompat progressBarLayout = ViewBindings.findChildViewById(view, id);
      if (progressBarLayout == null) {
        break missingId;
      }

      // The swipe container is the root itself and is not looked up. It is the same object as
      // rootView, and the cast fails with ClassCastException for any other root type.
      SwipeRefreshLayout swipeRefreshContainer = (SwipeRefreshLayout) view;

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(view, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.webViewLayout;
      RelativeLayout webViewLayout = ViewBindings.findChildViewById(view, id);
      if (webViewLayout == null) {
        break missingId;
      }

      return new TorvenorWebviewBinding((SwipeRefreshLayout) view, binding_torvenorErrorScreen,
          internetText, internetView, loadingMsgTxtV, progressBar, progressBarLayout,
          swipeRefreshContainer, webView, webViewLayout);
    }
    // id is the last one assigned, the one whose lookup returned null. For example, if webView is
    // absent, the message names the webView id and webViewLayout is never searched.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
