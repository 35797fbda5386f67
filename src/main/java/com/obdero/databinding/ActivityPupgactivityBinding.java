/*
 * Holds typed references to the views of the activity_pupgactivity layout: a LinearLayout root
 * containing an amount field, two buttons, two containers, two RecyclerViews and nine SwitchCompat
 * toggles. A caller gets an instance from inflate, which builds the layout and passes its root to
 * bind, or from bind directly on a view tree built elsewhere. bind resolves all sixteen children
 * by ID in a fixed order and constructs the object only when none is missing. As a result, every
 * public field is non-null for as long as an instance exists.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

/**
 * Instances cannot change: every reference is final and is set once in the private constructor, so
 * bind is the only way to create one.
 */
public final class ActivityPupgactivityBinding implements ViewBinding {
  /**
   * Top-level view of the layout. bind casts whatever root it receives to LinearLayout, so a root
   * of any other type fails with ClassCastException before this field is set.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText amountEt;

  @NonNull
  public final Button btnAddItem;

  @NonNull
  public final LinearLayout layoutDetail;

  @NonNull
  public final RecyclerView listChargedetails;

  @NonNull
  public final Button payNowButton;

  @NonNull
  public final RelativeLayout rlReviewOrder;

  @NonNull
  public final RecyclerView rvReviewOrder;

  @NonNull
  public final SwitchCompat switchAutoApprove;

  @NonNull
  public final SwitchCompat switchAutoSelectOtp;

  @NonNull
  public final SwitchCompat switchDiableCBDialog;

  @NonNull
  public final SwitchCompat switchDiableUiDialog;

  @NonNull
  public final SwitchCompat switchEnableReviewOrder;

  @NonNull
  public final SwitchCompat switchHideCbToolBar;

  @NonNull
  public final SwitchCompat switchShowGooglePay;

  @NonNull
  public final SwitchCompat switchShowPaytm;

  @NonNull
  public final SwitchCompat switchShowPhonePe;

  /**
   * Private so that instances come only from bind, which has already checked each argument for
   * null; the constructor itself checks nothing.
   */
  private ActivityPupgactivityBinding(@NonNull LinearLayout rootView, @NonNull EditText amountEt,
      @NonNull Button btnAddItem, @NonNull LinearLayout layoutDetail,
      @NonNull RecyclerView listChargedetails, @NonNull Button payNowButton,
      @NonNull RelativeLayout rlReviewOrder, @NonNull RecyclerView rvReviewOrder,
      @NonNull SwitchCompat switchAutoApprove, @NonNull SwitchCompat switchAutoSelectOtp,
      @NonNull SwitchCompat switchDiableCBDialog, @NonNull SwitchCompat switchDiableUiDialog,
      @NonNull SwitchCompat switchEnableReviewOrder, @NonNull SwitchCompat switchHideCbToolBar,
      @NonNull SwitchCompat switchShowGooglePay, @NonNull SwitchCompat switchShowPaytm,
      @NonNull SwitchCompat switchShowPhonePe) {
    this.rootView = rootView;
    this.amountEt = amountEt;
    this.btnAddItem = btnAddItem;
    this.layoutDetail = layoutDetail;
    this.listChargedetails = listChargedetails;
    this.payNowButton = payNowButton;
    this.rlReviewOrder = rlReviewOrder;
    this.rvReviewOrder = rvReviewOrder;
    this.switchAutoApprove = switchAutoApprove;
    this.switchAutoSelectOtp = switchAutoSelectOtp;
    this.switchDiableCBDialog = switchDiableCBDialog;
    this.switchDiableUiDialog = switchDiableUiDialog;
    this.switchEnableReviewOrder = switchEnableReviewOrder;
    this.switchHideCbToolBar = switchHideCbToolBar;
    this.switchShowGooglePay = switchShowGooglePay;
    this.switchShowPaytm = switchShowPaytm;
    this.switchShowPhonePe = switchShowPhonePe;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same view object that was passed to bind, typed as LinearLayout rather than
    // plain View.
    return rootView;
  }

  @NonNull
  public static ActivityPupgactivityBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout parameters from any container and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPupgactivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so that the root's layout parameters are resolved
    // against it. Attaching is always false here and is done by hand below.
    View root = inflater.inflate(R.layout.activity_pupgactivity, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws NullPointerException before bind
      // runs.
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing child still throws even though the root may
    // already have been added to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityPupgactivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup below stores its ID in id before searching. A null result breaks out of this
    // labeled block and skips the return, so id then holds the first missing ID, which the lines
    // after the block turn into the exception message.
    missingId: {
      id = R.id.amount_et;
      // The generic result is assigned straight to the declared widget type. A view that has this
      // ID but a different class therefore fails here with ClassCastException rather than
      // returning null.
      EditText amountEt = ViewBindings.findChildViewById(rootView, id);
      if (amountEt == null) {
        break missingId;
      }

      id = R.id.btnAddItem;
      Button btnAddItem = ViewBindings.findChildViewById(rootView, id);
      if (btnAddItem == null) {
        break missingId;
      }

      id = R.id.layout_detail;
      LinearLayout layoutDetail = ViewBindings.findChildViewById(rootView, id);
      if (layoutDetail == null) {
        break missingId;
      }

      id = R.id.list_chargedetails;
      RecyclerView listChargedetails = ViewBindings.findChildViewById(rootView, id);
      if (listChargedetails == null) {
        break missingId;
      }

      id = R.id.pay_now_button;
      Button payNowButton = ViewBindings.findChildViewById(rootView, id);
      if (payNowButton == null) {
        break missingId;
      }

      id = R.id.rlReviewOrder;
      RelativeLayout rlReviewOrder = ViewBindings.findChildViewById(rootView, id);
      if (rlReviewOrder == null) {
        break missingId;
      }

      id = R.id.rvReviewOrder;
      RecyclerView rvReviewOrder = ViewBindings.findChildViewById(rootView, id);
      if (rvReviewOrder == null) {
        break missingId;
      }

      id = R.id.switchAutoApprove;
      SwitchCompat switchAutoApprove = ViewBindings.findChildViewById(rootView, id);
      if (switchAutoApprove == null) {
        break missingId;
      }

      id = R.id.switchAutoSelectOtp;
      SwitchCompat switchAutoSelectOtp = ViewBindings.findChildViewById(rootView, id);
      if (switchAutoSelectOtp == null) {
        break missingId;
      }

      id = R.id.switchDiableCBDialog;
      SwitchCompat switchDiableCBDialog = ViewBindings.findChildViewById(rootView, id);
      if (switchDiableCBDialog == null) {
        break missingId;
      }

      id = R.id.switchDiableUiDialog;
      SwitchCompat switchDiableUiDialog = ViewBindings.findChildViewById(rootView, id);
      if (switchDiableUiDialog == null) {
        break missingId;
      }

      id = R.id.switchEnableReviewOrder;
      SwitchCompat switchEnableReviewOrder = ViewBindings.findChildViewById(rootView, id);
      if (switchEnableReviewOrder == null) {
        break missingId;
      }

      id = R.id.switchHideCbToolBar;
      SwitchCompat switchHideCbToolBar = ViewBindings.findChildViewById(rootView, id);
      if (switchHideCbToolBar == null) {
        break missingId;
      }

      id = R.id.switchShowGooglePay;
      SwitchCompat switchShowGooglePay = ViewBindings.findChildViewById(rootView, id);
      if (switchShowGooglePay == null) {
        break missingId;
      }

      id = R.id.switchShowPaytm;
      SwitchCompat switchShowPaytm = ViewBindings.findChildViewById(rootView, id);
      if (switchShowPaytm == null) {
        break missingId;
      }

      id = R.id.switchShowPhonePe;
      SwitchCompat switchShowPhonePe = ViewBindings.findChildViewById(rootView, id);
      if (switchShowPhonePe == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded. The argument order must match the
      // constructor's parameters exactly, because nine arguments share the type SwitchCompat and
      // swapping two of them would still compile.
      return new ActivityPupgactivityBinding((LinearLayout) rootView, amountEt, btnAddItem,
          layoutDetail, listChargedetails, payNowButton, rlReviewOrder, rvReviewOrder,
          switchAutoApprove, switchAutoSelectOtp, switchDiableCBDialog, switchDiableUiDialog,
          switchEnableReviewOrder, switchHideCbToolBar, switchShowGooglePay, switchShowPaytm,
          switchShowPhonePe);
    }
    // getResourceName converts the numeric ID into its full resource name. For example, a missing
    // switchShowPaytm gives a name ending in id/switchShowPaytm.
    String missingId = rootView.getResources().getResourceName(id);
    // The label and this local variable can both be named missingId because Java keeps labels in a
    // separate namespace. A missing view is reported as NullPointerException here and never
    // appears later as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
