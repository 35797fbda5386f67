/*
 * Binds the activity_trnstatus layout, whose RelativeLayout root holds a button, a LinearLayout
 * and three EditText fields. Both inflate overloads end in bind, which finds every child by id
 * before calling the private constructor and throws a NullPointerException naming the first id it
 * cannot find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class ActivityTrnstatusBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnTrnstatus;

  @NonNull
  public final LinearLayout container1;

  @NonNull
  public final EditText trnCustMob;

  @NonNull
  public final EditText trnSmspin;

  @NonNull
  public final EditText trnno;

  /**
   * Reached only from bind, after all five views were found, so no field here is ever null.
   */
  private ActivityTrnstatusBinding(@NonNull RelativeLayout rootView, @NonNull Button btnTrnstatus,
      @NonNull LinearLayout container1, @NonNull EditText trnCustMob, @NonNull EditText trnSmspin,
      @NonNull EditText trnno) {
    this.rootView = rootView;
    this.btnTrnstatus = btnTrnstatus;
    this.container1 = container1;
    this.trnCustMob = trnCustMob;
    this.trnSmspin = trnSmspin;
    this.trnno = trnno;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrnstatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attaches nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrnstatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done separately with addView, so bind always receives the layout root. A true
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_trnstatus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrnstatusBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // A view missing from the layout stops the search here or at a later id, and the ids that
      // follow are not checked.
      id = R.id.btn_trnstatus;
      Button btnTrnstatus = ViewBindings.findChildViewById(rootView, id);
      if (btnTrnstatus == null) {
        break missingId;
      }

      id = R.id.container1;
      LinearLayout container1 = ViewBindings.findChildViewById(rootView, id);
      if (container1 == null) {
        break missingId;
      }

      id = R.id.trn_custMob;
      EditText trnCustMob = ViewBindings.findChildViewById(rootView, id);
      if (trnCustMob == null) {
        break missingId;
      }

      id = R.id.trn_smspin;
      EditText trnSmspin = ViewBindings.findChildViewById(rootView, id);
      if (trnSmspin == null) {
        break missingId;
      }

      id = R.id.trnno;
      EditText trnno = ViewBindings.findChildViewById(rootView, id);
      if (trnno == null) {
        break missingId;
      }

      // The cast needs rootView to be the RelativeLayout root of this layout, otherwise it throws
      // ClassCastException.
      return new ActivityTrnstatusBinding((RelativeLayout) rootView, btnTrnstatus, container1,
          trnCustMob, trnSmspin, trnno);
    }
    // id holds the first id that was not found, for example R.id.trn_smspin when the first three
    // lookups succeed, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
