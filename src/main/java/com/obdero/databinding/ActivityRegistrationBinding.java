/*
 * Gives typed access to the views of the activity_registration layout. Its ScrollView root
 * contains ten EditText inputs, four spinners, three text views, a LinearLayout and a register
 * button. inflate builds the layout and hands its root to bind, and bind can also be called on a
 * tree inflated elsewhere. bind looks up all nineteen children in a fixed order and builds the
 * object only when every one is found, so no public field is ever null on a returned instance.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

/**
 * Immutable once built, and constructible only through bind because the constructor is private.
 */
public final class ActivityRegistrationBinding implements ViewBinding {
  /**
   * Top-level view. bind casts its argument to ScrollView, so the layout's root must be a
   * ScrollView or bind throws ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText aadharno;

  @NonNull
  public final Button btnRegister;

  @NonNull
  public final EditText edtRgcity;

  @NonNull
  public final EditText email;

  @NonNull
  public final EditText etGstNo;

  @NonNull
  public final EditText firm;

  @NonNull
  public final EditText fname;

  @NonNull
  public final LinearLayout layoutReg;

  @NonNull
  public final EditText lname;

  @NonNull
  public final EditText mobile;

  @NonNull
  public final EditText pancard;

  @NonNull
  public final EditText pincode;

  @NonNull
  public final Spinner sDiscount;

  @NonNull
  public final Spinner sGroup;

  @NonNull
  public final Spinner sScheme;

  @NonNull
  public final Spinner sState;

  @NonNull
  public final TextView tvDateOfBirth;

  @NonNull
  public final TextView txtScheme;

  @NonNull
  public final TextView txtState;

  /**
   * Performs no validation. The nineteen view arguments arrive already checked for null by bind,
   * in the same order as the fields.
   */
  private ActivityRegistrationBinding(@NonNull ScrollView rootView, @NonNull EditText aadharno,
      @NonNull Button btnRegister, @NonNull EditText edtRgcity, @NonNull EditText email,
      @NonNull EditText etGstNo, @NonNull EditText firm, @NonNull EditText fname,
      @NonNull LinearLayout layoutReg, @NonNull EditText lname, @NonNull EditText mobile,
      @NonNull EditText pancard, @NonNull EditText pincode, @NonNull Spinner sDiscount,
      @NonNull Spinner sGroup, @NonNull Spinner sScheme, @NonNull Spinner sState,
      @NonNull TextView tvDateOfBirth, @NonNull TextView txtScheme, @NonNull TextView txtState) {
    this.rootView = rootView;
    this.aadharno = aadharno;
    this.btnRegister = btnRegister;
    this.edtRgcity = edtRgcity;
    this.email = email;
    this.etGstNo = etGstNo;
    this.firm = firm;
    this.fname = fname;
    this.layoutReg = layoutReg;
    this.lname = lname;
    this.mobile = mobile;
    this.pancard = pancard;
    this.pincode = pincode;
    this.sDiscount = sDiscount;
    this.sGroup = sGroup;
    this.sScheme = sScheme;
    this.sState = sState;
    this.tvDateOfBirth = tvDateOfBirth;
    this.txtScheme = txtScheme;
    this.txtState = txtState;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the exact view passed to bind, not a copy, typed as ScrollView.
    return rootView;
  }

  @NonNull
  public static ActivityRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attach, so the root carries no
    // container-specific layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for resolving layout parameters. The third argument is false, so
    // the inflater never attaches; the optional attach happens on the next lines.
    View root = inflater.inflate(R.layout.activity_registration, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException at addView.
      parent.addView(root);
    }
    // Any missing child makes bind throw after the root has already been attached, leaving it in
    // the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityRegistrationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup assigns id first, so when one returns null and breaks out of this block, id
    // names that first missing view. Later lookups are never attempted.
    missingId: {
      id = R.id.aadharno;
      // The lookup searches the views under rootView. The result is cast to EditText on
      // assignment, so a view with this ID but another class throws ClassCastException.
      EditText aadharno = ViewBindings.findChildViewById(rootView, id);
      if (aadharno == null) {
        break missingId;
      }

      id = R.id.btnRegister;
      Button btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.edt_rgcity;
      EditText edtRgcity = ViewBindings.findChildViewById(rootView, id);
      if (edtRgcity == null) {
        break missingId;
      }

      id = R.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.et_gst_no;
      EditText etGstNo = ViewBindings.findChildViewById(rootView, id);
      if (etGstNo == null) {
        break missingId;
      }

      id = R.id.firm;
      EditText firm = ViewBindings.findChildViewById(rootView, id);
      if (firm == null) {
        break missingId;
      }

      id = R.id.fname;
      EditText fname = ViewBindings.findChildViewById(rootView, id);
      if (fname == null) {
        break missingId;
      }

      id = R.id.layout_reg;
      LinearLayout layoutReg = ViewBindings.findChildViewById(rootView, id);
      if (layoutReg == null) {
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

      id = R.id.pancard;
      EditText pancard = ViewBindings.findChildViewById(rootView, id);
      if (pancard == null) {
        break missingId;
      }

      id = R.id.pincode;
      EditText pincode = ViewBindings.findChildViewById(rootView, id);
      if (pincode == null) {
        break missingId;
      }

      id = R.id.sDiscount;
      Spinner sDiscount = ViewBindings.findChildViewById(rootView, id);
      if (sDiscount == null) {
        break missingId;
      }

      id = R.id.sGroup;
      Spinner sGroup = ViewBindings.findChildViewById(rootView, id);
      if (sGroup == null) {
        break missingId;
      }

      id = R.id.sScheme;
      Spinner sScheme = ViewBindings.findChildViewById(rootView, id);
      if (sScheme == null) {
        break missingId;
      }

      id = R.id.sState;
      Spinner sState = ViewBindings.findChildViewById(rootView, id);
      if (sState == null) {
        break missingId;
      }

      id = R.id.tvDateOfBirth;
      TextView tvDateOfBirth = ViewBindings.findChildViewById(rootView, id);
      if (tvDateOfBirth == null) {
        break missingId;
      }

      id = R.id.txtScheme;
      TextView txtScheme = ViewBindings.findChildViewById(rootView, id);
      if (txtScheme == null) {
        break missingId;
      }

      id = R.id.txtState;
      TextView txtState = ViewBindings.findChildViewById(rootView, id);
      if (txtState == null) {
        break missingId;
      }

      // Runs only after all nineteen lookups succeed. The long argument list must match the
      // constructor's order, and fields sharing a type, such as the ten EditTexts, would compile
      // even if swapped.
      return new ActivityRegistrationBinding((ScrollView) rootView, aadharno, btnRegister,
          edtRgcity, email, etGstNo, firm, fname, layoutReg, lname, mobile, pancard, pincode,
          sDiscount, sGroup, sScheme, sState, tvDateOfBirth, txtScheme, txtState);
    }
    // getResourceName turns the int ID into a readable name. For example, if sScheme were absent,
    // the message would end with id/sScheme.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views are signalled as NullPointerException, carrying the prefix plus that resource
    // name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
