/*
 * Holds typed references to the ten child views of the ip_credicard_report layout: one Button and
 * nine TextViews under a LinearLayout root. The inflate overloads inflate the layout and pass its
 * root to bind. bind searches for the children in a fixed order and constructs the binding only
 * when all are found. Otherwise it throws a NullPointerException naming the first absent id.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class IpCredicardReportBinding implements ViewBinding {
  /**
   * The layout root, exposed through getRoot; bind casts the incoming view to LinearLayout, so
   * another root type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cardno;

  /**
   * The only Button here; bind requires the view with id download to be a Button or a subclass of
   * it, or the assignment throws ClassCastException.
   */
  @NonNull
  public final Button download;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView trndate;

  @NonNull
  public final TextView trnid;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvBankname;

  @NonNull
  public final TextView tvBankrefno;

  @NonNull
  public final TextView tvCardholdername;

  @NonNull
  public final TextView tvCharge;

  /**
   * Private, so bind is the only caller and every argument has already been checked for null.
   */
  private IpCredicardReportBinding(@NonNull LinearLayout rootView, @NonNull TextView cardno,
      @NonNull Button download, @NonNull TextView status, @NonNull TextView trndate,
      @NonNull TextView trnid, @NonNull TextView tvAmount, @NonNull TextView tvBankname,
      @NonNull TextView tvBankrefno, @NonNull TextView tvCardholdername, @NonNull TextView tvCharge) {
    this.rootView = rootView;
    this.cardno = cardno;
    this.download = download;
    this.status = status;
    this.trndate = trndate;
    this.trnid = trnid;
    this.tvAmount = tvAmount;
    this.tvBankname = tvBankname;
    this.tvBankrefno = tvBankrefno;
    this.tvCardholdername = tvCardholdername;
    this.tvCharge = tvCharge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent, so the root is neither given container layout parameters nor attached.
   */
  @NonNull
  public static IpCredicardReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IpCredicardReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns this layout's root, not the parent, which is what
    // bind expects.
    View root = inflater.inflate(R.layout.ip_credicard_report, parent, false);
    // A true flag with a null parent calls addView on null and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IpCredicardReportBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup breaks out with id still set to its id. For example, if cardno,
    // download and status are found but trndate is not, id is R.id.trndate and the six lookups
    // after it are skipped.
    missingId: {
      id = R.id.cardno;
      TextView cardno = ViewBindings.findChildViewById(rootView, id);
      if (cardno == null) {
        break missingId;
      }

      id = R.id.download;
      Button download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.trndate;
      TextView trndate = ViewBindings.findChildViewById(rootView, id);
      if (trndate == null) {
        break missingId;
      }

      id = R.id.trnid;
      TextView trnid = ViewBindings.findChildViewById(rootView, id);
      if (trnid == null) {
        break missingId;
      }

      id = R.id.tv_amount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tv_bankname;
      TextView tvBankname = ViewBindings.findChildViewById(rootView, id);
      if (tvBankname == null) {
        break missingId;
      }

      id = R.id.tv_bankrefno;
      TextView tvBankrefno = ViewBindings.findChildViewById(rootView, id);
      if (tvBankrefno == null) {
        break missingId;
      }

      id = R.id.tv_cardholdername;
      TextView tvCardholdername = ViewBindings.findChildViewById(rootView, id);
      if (tvCardholdername == null) {
        break missingId;
      }

      id = R.id.tv_charge;
      TextView tvCharge = ViewBindings.findChildViewById(rootView, id);
      if (tvCharge == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed.
      return new IpCredicardReportBinding((LinearLayout) rootView, cardno, download, status, trndate,
          trnid, tvAmount, tvBankname, tvBankrefno, tvCardholdername, tvCharge);
    }
    // The failing id is turned into a package:id/entry name, such as one ending in id/trndate in
    // the example above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
