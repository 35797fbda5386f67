/*
 * Binds the selfbank layout, a ConstraintLayout root holding five EditTexts, an
 * AutoCompleteTextView and a Button. inflate builds the tree and passes it to bind. bind resolves
 * the children in a fixed order, from acc_type through ifsc, and either returns a binding holding
 * all of them or throws a NullPointerException naming the first ID it could not find. The fields
 * are final and set once in the private constructor, so a binding never changes which views it
 * points at.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class SelfbankBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up by R.id.acc_type. Field names drop the underscores of their IDs, as btnSumbit does
   * for btn_sumbit.
   */
  @NonNull
  public final EditText accType;

  @NonNull
  public final EditText accnm;

  @NonNull
  public final EditText accno;

  @NonNull
  public final AutoCompleteTextView bankList;

  @NonNull
  public final EditText branch;

  @NonNull
  public final Button btnSumbit;

  @NonNull
  public final EditText ifsc;

  private SelfbankBinding(@NonNull ConstraintLayout rootView, @NonNull EditText accType,
      @NonNull EditText accnm, @NonNull EditText accno, @NonNull AutoCompleteTextView bankList,
      @NonNull EditText branch, @NonNull Button btnSumbit, @NonNull EditText ifsc) {
    this.rootView = rootView;
    this.accType = accType;
    this.accnm = accnm;
    this.accno = accno;
    this.bankList = bankList;
    this.branch = branch;
    this.btnSumbit = btnSumbit;
    this.ifsc = ifsc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelfbankBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes are not applied as layout params until a
    // container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelfbankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params at this point. The real attach is the addView below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.selfbank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelfbankBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.acc_type;
      EditText accType = ViewBindings.findChildViewById(rootView, id);
      if (accType == null) {
        break missingId;
      }

      id = R.id.accnm;
      EditText accnm = ViewBindings.findChildViewById(rootView, id);
      if (accnm == null) {
        break missingId;
      }

      id = R.id.accno;
      EditText accno = ViewBindings.findChildViewById(rootView, id);
      if (accno == null) {
        break missingId;
      }

      id = R.id.bankList;
      AutoCompleteTextView bankList = ViewBindings.findChildViewById(rootView, id);
      if (bankList == null) {
        break missingId;
      }

      id = R.id.branch;
      EditText branch = ViewBindings.findChildViewById(rootView, id);
      if (branch == null) {
        break missingId;
      }

      // btn_sumbit is reached only after acc_type through branch were all found. Because ifsc is
      // checked after it, a layout missing both btn_sumbit and ifsc reports btn_sumbit.
      id = R.id.btn_sumbit;
      Button btnSumbit = ViewBindings.findChildViewById(rootView, id);
      if (btnSumbit == null) {
        break missingId;
      }

      id = R.id.ifsc;
      EditText ifsc = ViewBindings.findChildViewById(rootView, id);
      if (ifsc == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeded, so a wrong root type surfaces as a
      // ClassCastException, not as the missing-view message.
      return new SelfbankBinding((ConstraintLayout) rootView, accType, accnm, accno, bankList,
          branch, btnSumbit, ifsc);
    }
    // id holds the last ID assigned before the break. For a missing bankList, the message ends in
    // id/bankList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
