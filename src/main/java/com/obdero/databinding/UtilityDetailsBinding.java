/*
 * Binds the utility_details layout, whose root is a ScrollView, to seven typed fields: two images,
 * two text views, two buttons and a LinearLayout container. The inflate overloads build the view
 * tree and pass its root to bind. Bind finds every child by id before calling the private
 * constructor, so a returned instance always holds non-null views.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class UtilityDetailsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView bbpslogo;

  /**
   * The local in bind is typed LinearLayout, so if the view with this id is some other kind the
   * assignment throws ClassCastException instead of yielding null.
   */
  @NonNull
  public final LinearLayout detailContainer;

  @NonNull
  public final ImageView oprImage;

  @NonNull
  public final TextView oprName;

  @NonNull
  public final Button rechargeBtn;

  @NonNull
  public final TextView txtRemarks;

  @NonNull
  public final Button verifyBtn;

  private UtilityDetailsBinding(@NonNull ScrollView rootView, @NonNull ImageView bbpslogo,
      @NonNull LinearLayout detailContainer, @NonNull ImageView oprImage, @NonNull TextView oprName,
      @NonNull Button rechargeBtn, @NonNull TextView txtRemarks, @NonNull Button verifyBtn) {
    this.rootView = rootView;
    this.bbpslogo = bbpslogo;
    this.detailContainer = detailContainer;
    this.oprImage = oprImage;
    this.oprName = oprName;
    this.rechargeBtn = rechargeBtn;
    this.txtRemarks = txtRemarks;
    this.verifyBtn = verifyBtn;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static UtilityDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UtilityDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater size the root from the parent's
    // layout params without adding it; attaching, if asked, happens next and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.utility_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UtilityDetailsBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // The seven lookups run in order and stop at the first view not found; if txt_remarks is
    // absent, the five lookups before it succeed, id is left as R.id.txt_remarks, and verify_btn
    // is never looked up.
    missingId: {
      id = R.id.bbpslogo;
      ImageView bbpslogo = ViewBindings.findChildViewById(rootView, id);
      if (bbpslogo == null) {
        break missingId;
      }

      id = R.id.detail_container;
      LinearLayout detailContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailContainer == null) {
        break missingId;
      }

      id = R.id.oprImage;
      ImageView oprImage = ViewBindings.findChildViewById(rootView, id);
      if (oprImage == null) {
        break missingId;
      }

      id = R.id.oprName;
      TextView oprName = ViewBindings.findChildViewById(rootView, id);
      if (oprName == null) {
        break missingId;
      }

      id = R.id.recharge_btn;
      Button rechargeBtn = ViewBindings.findChildViewById(rootView, id);
      if (rechargeBtn == null) {
        break missingId;
      }

      id = R.id.txt_remarks;
      TextView txtRemarks = ViewBindings.findChildViewById(rootView, id);
      if (txtRemarks == null) {
        break missingId;
      }

      id = R.id.verify_btn;
      Button verifyBtn = ViewBindings.findChildViewById(rootView, id);
      if (verifyBtn == null) {
        break missingId;
      }

      // Only reached once all seven views are found; the cast throws ClassCastException if the
      // layout root is not a ScrollView.
      return new UtilityDetailsBinding((ScrollView) rootView, bbpslogo, detailContainer, oprImage,
          oprName, rechargeBtn, txtRemarks, verifyBtn);
    }
    // Builds the message from the last id tried, e.g. "com.obdero:id/verify_btn".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
