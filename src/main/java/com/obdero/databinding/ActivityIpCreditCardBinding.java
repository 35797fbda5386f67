/*
 * Wraps the views of the activity_ip_credit_card layout in one object whose public final fields
 * give typed access to a Button, five EditTexts and a Spinner under a LinearLayout root. Callers
 * get an instance from inflate, which builds the view tree and passes it to bind, or from bind
 * directly on a tree inflated elsewhere. The constructor is private and bind calls it only after
 * every lookup succeeds, so an instance always holds all seven views.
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

public final class ActivityIpCreditCardBinding implements ViewBinding {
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
  public final EditText edtRemarks;

  @NonNull
  public final Spinner spPaymentOption;

  private ActivityIpCreditCardBinding(@NonNull LinearLayout rootView, @NonNull Button btnPayment,
      @NonNull EditText edtAmt, @NonNull EditText edtCcnumber, @NonNull EditText edtChn,
      @NonNull EditText edtMobno, @NonNull EditText edtRemarks, @NonNull Spinner spPaymentOption) {
    this.rootView = rootView;
    this.btnPayment = btnPayment;
    this.edtAmt = edtAmt;
    this.edtCcnumber = edtCcnumber;
    this.edtChn = edtChn;
    this.edtMobno = edtMobno;
    this.edtRemarks = edtRemarks;
    this.spPaymentOption = spPaymentOption;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIpCreditCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout params have no container to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIpCreditCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false still lets the inflater build layout params
    // suited to parent's type; attaching is then done by hand so bind receives the same root
    // either way.
    View root = inflater.inflate(R.layout.activity_ip_credit_card, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIpCreditCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, so breaking out leaves id at the view that was not
    // found; lookups run in this order, so if several are missing only the first is reported.
    missingId: {
      id = R.id.btn_payment;
      // The lookup is generic and the result is cast to Button on assignment; a view that has this
      // id but another class throws ClassCastException rather than the missing-id error.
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

      // The root is cast without a check, so a layout whose root is not a LinearLayout fails here
      // with ClassCastException.
      return new ActivityIpCreditCardBinding((LinearLayout) rootView, btnPayment, edtAmt,
          edtCcnumber, edtChn, edtMobno, edtRemarks, spPaymentOption);
    }
    // The numeric id becomes its resource name, so a missing edt_chn is reported by a name ending
    // in id/edt_chn instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
