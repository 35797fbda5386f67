/*
 * Binds the eight input and action views of the activity_pscredit_card2 layout, whose root must be
 * a LinearLayout. The inflate overloads create the layout and always finish in bind. bind resolves
 * each child by id in order and hands the results to the private constructor. Any absent child
 * ends binding with a NullPointerException naming that id, so a returned binding never holds a
 * null field.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class ActivityPscreditCard2Binding implements ViewBinding {
  /**
   * Returned by getRoot as the cast layout root; all eight child fields sit beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnPayment;

  @NonNull
  public final EditText edtAmt;

  @NonNull
  public final EditText edtCcnumber;

  @NonNull
  public final EditText edtChn;

  @NonNull
  public final EditText edtMobno;

  @NonNull
  public final EditText edtPayeename;

  @NonNull
  public final EditText edtRemarks;

  @NonNull
  public final Spinner spPaymentOption;

  private ActivityPscreditCard2Binding(@NonNull LinearLayout rootView, @NonNull Button btnPayment,
      @NonNull EditText edtAmt, @NonNull EditText edtCcnumber, @NonNull EditText edtChn,
      @NonNull EditText edtMobno, @NonNull EditText edtPayeename, @NonNull EditText edtRemarks,
      @NonNull Spinner spPaymentOption) {
    this.rootView = rootView;
    this.btnPayment = btnPayment;
    this.edtAmt = edtAmt;
    this.edtCcnumber = edtCcnumber;
    this.edtChn = edtChn;
    this.edtMobno = edtMobno;
    this.edtPayeename = edtPayeename;
    this.edtRemarks = edtRemarks;
    this.spPaymentOption = spPaymentOption;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPscreditCard2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPscreditCard2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here. Attaching happens in the next step
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_pscredit_card2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPscreditCard2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Storing the id before each lookup lets the exception below name whichever view broke out
      // of the block.
      id = R.id.btn_payment;
      Button btnPayment = ViewBindings.findChildViewById(rootView, id);
      if (btnPayment == null) {
        break missingId;
      }

      id = R.id.edt_amt;
      EditText edtAmt = ViewBindings.findChildViewById(rootView, id);
      if (edtAmt == null) {
        break missingId;
      }

      id = R.id.edt_ccnumber;
      EditText edtCcnumber = ViewBindings.findChildViewById(rootView, id);
      if (edtCcnumber == null) {
        break missingId;
      }

      id = R.id.edt_chn;
      EditText edtChn = ViewBindings.findChildViewById(rootView, id);
      if (edtChn == null) {
        break missingId;
      }

      id = R.id.edt_mobno;
      EditText edtMobno = ViewBindings.findChildViewById(rootView, id);
      if (edtMobno == null) {
        break missingId;
      }

      id = R.id.edt_payeename;
      EditText edtPayeename = ViewBindings.findChildViewById(rootView, id);
      if (edtPayeename == null) {
        break missingId;
      }

      id = R.id.edt_remarks;
      EditText edtRemarks = ViewBindings.findChildViewById(rootView, id);
      if (edtRemarks == null) {
        break missingId;
      }

      id = R.id.sp_paymentOption;
      Spinner spPaymentOption = ViewBindings.findChildViewById(rootView, id);
      if (spPaymentOption == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all eight views are found, so a wrong root type
      // surfaces as ClassCastException, not as a missing id.
      return new ActivityPscreditCard2Binding((LinearLayout) rootView, btnPayment, edtAmt,
          edtCcnumber, edtChn, edtMobno, edtPayeename, edtRemarks, spPaymentOption);
    }
    // For example, if edt_chn is absent but the views before it exist, this resolves the name of
    // edt_chn, and the later views are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
