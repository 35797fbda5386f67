/*
 * Turns the activity_dmrcmregistration layout, which has a ScrollView root, into a binding with
 * thirteen typed fields: text inputs, a state Spinner with its label, and a register Button.
 * inflate inflates the layout and hands its root to bind. bind resolves the thirteen ids in order,
 * stops at the first absent one, and produces an instance only from a full set. Field names follow
 * the ids with underscores dropped and the next letter raised, so edt_pan_no becomes edtPanNo.
 */
package com.selrolio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrolio.R;

public final class ActivityDmrcmregistrationBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText SenderAddr1;

  @NonNull
  public final EditText SenderAddr2;

  @NonNull
  public final EditText SenderAddr3;

  @NonNull
  public final Button btnRegister;

  @NonNull
  public final EditText city;

  @NonNull
  public final EditText edtAadhaarcardNo;

  @NonNull
  public final EditText edtPanNo;

  @NonNull
  public final EditText fname;

  @NonNull
  public final EditText lname;

  @NonNull
  public final EditText mobile;

  @NonNull
  public final EditText pincode;

  @NonNull
  public final Spinner sState;

  @NonNull
  public final TextView txtState;

  /**
   * Private, so instances exist only through bind after every argument has been found. The
   * arguments arrive in the same order in which bind looks them up.
   */
  private ActivityDmrcmregistrationBinding(@NonNull ScrollView rootView,
      @NonNull EditText SenderAddr1, @NonNull EditText SenderAddr2, @NonNull EditText SenderAddr3,
      @NonNull Button btnRegister, @NonNull EditText city, @NonNull EditText edtAadhaarcardNo,
      @NonNull EditText edtPanNo, @NonNull EditText fname, @NonNull EditText lname,
      @NonNull EditText mobile, @NonNull EditText pincode, @NonNull Spinner sState,
      @NonNull TextView txtState) {
    this.rootView = rootView;
    this.SenderAddr1 = SenderAddr1;
    this.SenderAddr2 = SenderAddr2;
    this.SenderAddr3 = SenderAddr3;
    this.btnRegister = btnRegister;
    this.city = city;
    this.edtAadhaarcardNo = edtAadhaarcardNo;
    this.edtPanNo = edtPanNo;
    this.fname = fname;
    this.lname = lname;
    this.mobile = mobile;
    this.pincode = pincode;
    this.sState = sState;
    this.txtState = txtState;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDmrcmregistrationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, leaving the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDmrcmregistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater only borrows the parent's layout params. The
    // explicit addView then attaches when asked, and in that case it requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.activity_dmrcmregistration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDmrcmregistrationBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Lookup order decides which id is reported. If both city and pincode are absent, the break
    // happens at city and pincode is never checked.
    missingId: {
      id = R.id.SenderAddr1;
      EditText senderAddr1 = ViewBindings.findChildViewById(rootView, id);
      if (senderAddr1 == null) {
        break missingId;
      }

      id = R.id.SenderAddr2;
      EditText senderAddr2 = ViewBindings.findChildViewById(rootView, id);
      if (senderAddr2 == null) {
        break missingId;
      }

      id = R.id.SenderAddr3;
      EditText senderAddr3 = ViewBindings.findChildViewById(rootView, id);
      if (senderAddr3 == null) {
        break missingId;
      }

      id = R.id.btnRegister;
      Button btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.city;
      EditText city = ViewBindings.findChildViewById(rootView, id);
      if (city == null) {
        break missingId;
      }

      id = R.id.edt_aadhaarcard_no;
      EditText edtAadhaarcardNo = ViewBindings.findChildViewById(rootView, id);
      if (edtAadhaarcardNo == null) {
        break missingId;
      }

      id = R.id.edt_pan_no;
      EditText edtPanNo = ViewBindings.findChildViewById(rootView, id);
      if (edtPanNo == null) {
        break missingId;
      }

      id = R.id.fname;
      EditText fname = ViewBindings.findChildViewById(rootView, id);
      if (fname == null) {
        break missingId;
      }

      id = R.id.lname;
      EditText lname = ViewBindings.findChildViewById(rootView, id);
      if (lname == null) {
        break missingId;
      }

      id = R.id.mobile;
      EditText mobile = ViewBindings.findChildViewById(rootView, id);
      if (mobile == null) {
        break missingId;
      }

      id = R.id.pincode;
      EditText pincode = ViewBindings.findChildViewById(rootView, id);
      if (pincode == null) {
        break missingId;
      }

      id = R.id.sState;
      // findChildViewById is generic, so the Spinner type is checked at this assignment. A view of
      // another type under sState throws ClassCastException here rather than returning null.
      Spinner sState = ViewBindings.findChildViewById(rootView, id);
      if (sState == null) {
        break missingId;
      }

      id = R.id.txtState;
      TextView txtState = ViewBindings.findChildViewById(rootView, id);
      if (txtState == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups returned views. The cast needs the layout root to
      // be a ScrollView.
      return new ActivityDmrcmregistrationBinding((ScrollView) rootView, senderAddr1, senderAddr2,
          senderAddr3, btnRegister, city, edtAadhaarcardNo, edtPanNo, fname, lname, mobile, pincode,
          sState, txtState);
    }
    // id still holds the failed lookup, so in the case above the message ends in id/city.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
