/*
 * Gives typed, final references to the twenty required child views of layout dnrcmtrnrpt_cust_row,
 * whose root is a LinearLayout. Callers start with inflate, which inflates the layout detached and
 * optionally adds it to a parent before passing it to bind. bind looks up each id in a fixed
 * order, stopping at the first one absent, and reports it by resource name in a
 * NullPointerException. All fields are assigned once in the private constructor, so a binding
 * keeps pointing at the same views for its whole life.
 */
package com.selrolio.databinding;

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

import com.selrolio.R;

/**
 * Holds one Button (btnsumbit), one nested LinearLayout (llRtView) and eighteen TextViews, all
 * required to exist under the root.
 */
public final class DnrcmtrnrptCustRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnsumbit;

  @NonNull
  public final TextView charge;

  @NonNull
  public final TextView earn;

  /**
   * A LinearLayout found by id inside the root, so it is a separate view from the root
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout llRtView;

  @NonNull
  public final TextView recepientAcno;

  @NonNull
  public final TextView recepientAmt;

  @NonNull
  public final TextView recepientBank;

  @NonNull
  public final TextView recepientMobile;

  @NonNull
  public final TextView recepientMode;

  @NonNull
  public final TextView recepientName;

  @NonNull
  public final TextView recepientRefno;

  @NonNull
  public final TextView remarks;

  @NonNull
  public final TextView senderMobile;

  @NonNull
  public final TextView senderName;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView trnDate;

  @NonNull
  public final TextView trnid;

  @NonNull
  public final TextView tvFinalSts;

  @NonNull
  public final TextView tvRtCode;

  @NonNull
  public final TextView tvRtName;

  /**
   * Only bind calls this, after every lookup has succeeded, so no field is ever null.
   */
  private DnrcmtrnrptCustRowBinding(@NonNull LinearLayout rootView, @NonNull Button btnsumbit,
      @NonNull TextView charge, @NonNull TextView earn, @NonNull LinearLayout llRtView,
      @NonNull TextView recepientAcno, @NonNull TextView recepientAmt,
      @NonNull TextView recepientBank, @NonNull TextView recepientMobile,
      @NonNull TextView recepientMode, @NonNull TextView recepientName,
      @NonNull TextView recepientRefno, @NonNull TextView remarks, @NonNull TextView senderMobile,
      @NonNull TextView senderName, @NonNull TextView status, @NonNull TextView trnDate,
      @NonNull TextView trnid, @NonNull TextView tvFinalSts, @NonNull TextView tvRtCode,
      @NonNull TextView tvRtName) {
    this.rootView = rootView;
    this.btnsumbit = btnsumbit;
    this.charge = charge;
    this.earn = earn;
    this.llRtView = llRtView;
    this.recepientAcno = recepientAcno;
    this.recepientAmt = recepientAmt;
    this.recepientBank = recepientBank;
    this.recepientMobile = recepientMobile;
    this.recepientMode = recepientMode;
    this.recepientName = recepientName;
    this.recepientRefno = recepientRefno;
    this.remarks = remarks;
    this.senderMobile = senderMobile;
    this.senderName = senderName;
    this.status = status;
    this.trnDate = trnDate;
    this.trnid = trnid;
    this.tvFinalSts = tvFinalSts;
    this.tvRtCode = tvRtCode;
    this.tvRtName = tvRtName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DnrcmtrnrptCustRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: inflates with no parent, so the returned root has no layout params from a
    // container until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DnrcmtrnrptCustRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps the return value the row's own LinearLayout. With true,
    // LayoutInflater would return the parent, and bind would search the wrong view. Passing false
    // here also suits containers such as RecyclerView that attach child views themselves.
    View root = inflater.inflate(R.layout.dnrcmtrnrpt_cust_row, parent, false);
    // When true, a non-null parent is needed, since the root is added to it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DnrcmtrnrptCustRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup, so at any break it names the view that was not found.
    // Later lookups are skipped. For example, if btnsumbit and charge exist but earn does not, the
    // exception names R.id.earn and nothing after it is searched.
    missingId: {
      id = R.id.btnsumbit;
      // The found view is cast to the declared type through the generic return of
      // findChildViewById. A view with this id but of another class fails with a
      // ClassCastException rather than a break.
      Button btnsumbit = ViewBindings.findChildViewById(rootView, id);
      if (btnsumbit == null) {
        break missingId;
      }

      id = R.id.charge;
      TextView charge = ViewBindings.findChildViewById(rootView, id);
      if (charge == null) {
        break missingId;
      }

      id = R.id.earn;
      TextView earn = ViewBindings.findChildViewById(rootView, id);
      if (earn == null) {
        break missingId;
      }

      // Searches below rootView, so a nested view such as this one is found at any depth.
      id = R.id.ll_rt_view;
      LinearLayout llRtView = ViewBindings.findChildViewById(rootView, id);
      if (llRtView == null) {
        break missingId;
      }

      id = R.id.recepient_acno;
      TextView recepientAcno = ViewBindings.findChildViewById(rootView, id);
      if (recepientAcno == null) {
        break missingId;
      }

      id = R.id.recepient_amt;
      TextView recepientAmt = ViewBindings.findChildViewById(rootView, id);
      if (recepientAmt == null) {
        break missingId;
      }

      id = R.id.recepient_bank;
      TextView recepientBank = ViewBindings.findChildViewById(rootView, id);
      if (recepientBank == null) {
        break missingId;
      }

      id = R.id.recepient_mobile;
      TextView recepientMobile = ViewBindings.findChildViewById(rootView, id);
      if (recepientMobile == null) {
        break missingId;
      }

      id = R.id.recepient_mode;
      TextView recepientMode = ViewBindings.findChildViewById(rootView, id);
      if (recepientMode == null) {
        break missingId;
      }

      id = R.id.recepient_name;
      TextView recepientName = ViewBindings.findChildViewById(rootView, id);
      if (recepientName == null) {
        break missingId;
      }

      id = R.id.recepient_refno;
      TextView recepientRefno = ViewBindings.findChildViewById(rootView, id);
      if (recepientRefno == null) {
        break missingId;
      }

      id = R.id.remarks;
      TextView remarks = ViewBindings.findChildViewById(rootView, id);
      if (remarks == null) {
        break missingId;
      }

      id = R.id.sender_mobile;
      TextView senderMobile = ViewBindings.findChildViewById(rootView, id);
      if (senderMobile == null) {
        break missingId;
      }

      id = R.id.sender_name;
      TextView senderName = ViewBindings.findChildViewById(rootView, id);
      if (senderName == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.trn_date;
      TextView trnDate = ViewBindings.findChildViewById(rootView, id);
      if (trnDate == null) {
        break missingId;
      }

      id = R.id.trnid;
      TextView trnid = ViewBindings.findChildViewById(rootView, id);
      if (trnid == null) {
        break missingId;
      }

      id = R.id.tv_final_sts;
      TextView tvFinalSts = ViewBindings.findChildViewById(rootView, id);
      if (tvFinalSts == null) {
        break missingId;
      }

      id = R.id.tv_rt_code;
      TextView tvRtCode = ViewBindings.findChildViewById(rootView, id);
      if (tvRtCode == null) {
        break missingId;
      }

      id = R.id.tv_rt_name;
      TextView tvRtName = ViewBindings.findChildViewById(rootView, id);
      if (tvRtName == null) {
        break missingId;
      }

      // Casts the root to LinearLayout. Binding a view whose root is of another type throws a
      // ClassCastException here after all twenty lookups succeed.
      return new DnrcmtrnrptCustRowBinding((LinearLayout) rootView, btnsumbit, charge, earn,
          llRtView, recepientAcno, recepientAmt, recepientBank, recepientMobile, recepientMode,
          recepientName, recepientRefno, remarks, senderMobile, senderName, status, trnDate, trnid,
          tvFinalSts, tvRtCode, tvRtName);
    }
    // Runs only after a break. It converts the stored numeric id into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views are reported as a NullPointerException carrying the resource name, which is
    // the type callers must catch.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
