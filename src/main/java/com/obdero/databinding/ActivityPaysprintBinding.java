/*
 * Wraps an inflated activity_paysprint layout with a LinearLayout root and holds typed references
 * to seven of its views: a button, three text fields, a RadioGroup and two RadioButtons. inflate
 * creates the tree and delegates to bind. bind finds each view by id in the order the fields are
 * declared and stops at the first one that is absent, throwing with its resource name. Otherwise
 * it returns a binding whose fields are all non-null.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class ActivityPaysprintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSubmint;

  @NonNull
  public final EditText edtAmt;

  @NonNull
  public final EditText edtMob;

  @NonNull
  public final EditText edtRemarks;

  @NonNull
  public final RadioGroup radiogroup;

  @NonNull
  public final RadioButton rbBal;

  @NonNull
  public final RadioButton rbCash;

  /**
   * Private, so bind is the only caller and every instance holds seven views that bind has
   * checked.
   */
  private ActivityPaysprintBinding(@NonNull LinearLayout rootView, @NonNull Button btnSubmint,
      @NonNull EditText edtAmt, @NonNull EditText edtMob, @NonNull EditText edtRemarks,
      @NonNull RadioGroup radiogroup, @NonNull RadioButton rbBal, @NonNull RadioButton rbCash) {
    this.rootView = rootView;
    this.btnSubmint = btnSubmint;
    this.edtAmt = edtAmt;
    this.edtMob = edtMob;
    this.edtRemarks = edtRemarks;
    this.radiogroup = radiogroup;
    this.rbBal = rbBal;
    this.rbCash = rbCash;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaysprintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaysprintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root. When a parent is given, it
    // only supplies layout parameters unless attachToParent adds the root below.
    View root = inflater.inflate(R.layout.activity_paysprint, parent, false);
    // attachToParent true requires a non-null parent, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaysprintBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks past the return, so the lines after this block run only with id set
    // to the first missing view's id. For example, if edt_mob is absent, btn_submint and edt_amt
    // have already been found, and the error names edt_mob.
    missingId: {
      id = R.id.btn_submint;
      Button btnSubmint = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmint == null) {
        break missingId;
      }

      id = R.id.edt_amt;
      EditText edtAmt = ViewBindings.findChildViewById(rootView, id);
      if (edtAmt == null) {
        break missingId;
      }

      id = R.id.edt_mob;
      EditText edtMob = ViewBindings.findChildViewById(rootView, id);
      if (edtMob == null) {
        break missingId;
      }

      id = R.id.edt_remarks;
      EditText edtRemarks = ViewBindings.findChildViewById(rootView, id);
      if (edtRemarks == null) {
        break missingId;
      }

      id = R.id.radiogroup;
      // A view with this id that is not a RadioGroup throws a ClassCastException at the assignment
      // rather than giving null.
      RadioGroup radiogroup = ViewBindings.findChildViewById(rootView, id);
      if (radiogroup == null) {
        break missingId;
      }

      id = R.id.rb_bal;
      // rb_bal and rb_cash are looked up from rootView, not from radiogroup, so the binding does
      // not check that they sit inside that group.
      RadioButton rbBal = ViewBindings.findChildViewById(rootView, id);
      if (rbBal == null) {
        break missingId;
      }

      id = R.id.rb_cash;
      RadioButton rbCash = ViewBindings.findChildViewById(rootView, id);
      if (rbCash == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after all seven lookups succeed.
      return new ActivityPaysprintBinding((LinearLayout) rootView, btnSubmint, edtAmt, edtMob,
          edtRemarks, radiogroup, rbBal, rbCash);
    }
    // Converts the numeric id into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
