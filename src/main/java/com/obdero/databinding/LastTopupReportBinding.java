/*
 * Binds the views of R.layout.last_topup_report: an inner LinearLayout and eleven TextView fields
 * under a LinearLayout root. inflate inflates the layout and delegates to bind, which looks up
 * each child by id in declaration order and builds the object only when all twelve are present.
 * Otherwise bind throws NullPointerException naming the first id it could not find. getRoot
 * returns the outer LinearLayout for the caller to display.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class LastTopupReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout statusLayout;

  @NonNull
  public final TextView tvActivestatus;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvBankingbal;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvFirmname;

  @NonNull
  public final TextView tvLasttopup;

  @NonNull
  public final TextView tvMobno;

  @NonNull
  public final TextView tvMode;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPmode;

  /**
   * Private, so only bind can create instances, after it has resolved every view.
   */
  private LastTopupReportBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout statusLayout, @NonNull TextView tvActivestatus,
      @NonNull TextView tvAmount, @NonNull TextView tvBalance, @NonNull TextView tvBankingbal,
      @NonNull TextView tvDate, @NonNull TextView tvFirmname, @NonNull TextView tvLasttopup,
      @NonNull TextView tvMobno, @NonNull TextView tvMode, @NonNull TextView tvName,
      @NonNull TextView tvPmode) {
    this.rootView = rootView;
    this.statusLayout = statusLayout;
    this.tvActivestatus = tvActivestatus;
    this.tvAmount = tvAmount;
    this.tvBalance = tvBalance;
    this.tvBankingbal = tvBankingbal;
    this.tvDate = tvDate;
    this.tvFirmname = tvFirmname;
    this.tvLasttopup = tvLasttopup;
    this.tvMobno = tvMobno;
    this.tvMode = tvMode;
    this.tvName = tvName;
    this.tvPmode = tvPmode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LastTopupReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root is neither given container layout parameters nor
    // attached; the caller adds getRoot to a view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LastTopupReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so a non-null parent only supplies LayoutParams; if attachToParent
    // is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.last_topup_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LastTopupReportBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup so that, after a break, it still names the view that was
    // missing; only the first missing view is ever reported.
    missingId: {
      id = R.id.status_layout;
      // The generic result is cast on assignment, so a view of a different class under
      // status_layout throws ClassCastException here.
      LinearLayout statusLayout = ViewBindings.findChildViewById(rootView, id);
      if (statusLayout == null) {
        break missingId;
      }

      id = R.id.tv_activestatus;
      TextView tvActivestatus = ViewBindings.findChildViewById(rootView, id);
      if (tvActivestatus == null) {
        break missingId;
      }

      id = R.id.tv_amount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tv_balance;
      TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.tv_bankingbal;
      TextView tvBankingbal = ViewBindings.findChildViewById(rootView, id);
      if (tvBankingbal == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_firmname;
      TextView tvFirmname = ViewBindings.findChildViewById(rootView, id);
      if (tvFirmname == null) {
        break missingId;
      }

      id = R.id.tv_lasttopup;
      TextView tvLasttopup = ViewBindings.findChildViewById(rootView, id);
      if (tvLasttopup == null) {
        break missingId;
      }

      id = R.id.tv_mobno;
      TextView tvMobno = ViewBindings.findChildViewById(rootView, id);
      if (tvMobno == null) {
        break missingId;
      }

      id = R.id.tv_mode;
      TextView tvMode = ViewBindings.findChildViewById(rootView, id);
      if (tvMode == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // tv_Pmode, with a capital P, is a separate resource from tv_mode looked up above.
      id = R.id.tv_Pmode;
      TextView tvPmode = ViewBindings.findChildViewById(rootView, id);
      if (tvPmode == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the cast throws ClassCastException if the
      // layout's root is not a LinearLayout.
      return new LastTopupReportBinding((LinearLayout) rootView, statusLayout, tvActivestatus,
          tvAmount, tvBalance, tvBankingbal, tvDate, tvFirmname, tvLasttopup, tvMobno, tvMode,
          tvName, tvPmode);
    }
    // The numeric id becomes a readable name here, e.g. "Missing required view with ID:
    // <package>:id/tv_date".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
