/*
 * Binds the views of the activity_selfbankmaster layout: a ScrollView root containing five
 * EditText fields, an AutoCompleteTextView, an AppCompatCheckBox, a Material TextInputLayout and a
 * submit button. inflate creates the layout and forwards its root to bind. bind fetches all nine
 * children by ID in a fixed order and throws on the first one that is absent, so an instance
 * exists only with every field non-null.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.obdero.R;

public final class ActivitySelfbankmasterBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Field names match the R.id names used in bind, including the capitalised AccountName and
   * AccountNo.
   */
  @NonNull
  public final EditText AccountName;

  @NonNull
  public final EditText AccountNo;

  @NonNull
  public final EditText accType;

  @NonNull
  public final AutoCompleteTextView bankList;

  @NonNull
  public final EditText branchName;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText ifscCode;

  @NonNull
  public final AppCompatCheckBox upichk;

  /**
   * upiid refers to the TextInputLayout wrapper, not to a text field. Reading its text goes
   * through getEditText(), which returns null when the layout holds no EditText child.
   */
  @NonNull
  public final TextInputLayout upiid;

  /**
   * Private and unchecked; bind supplies the nine views already verified as non-null.
   */
  private ActivitySelfbankmasterBinding(@NonNull ScrollView rootView,
      @NonNull EditText AccountName, @NonNull EditText AccountNo, @NonNull EditText accType,
      @NonNull AutoCompleteTextView bankList, @NonNull EditText branchName,
      @NonNull Button btnSubmit, @NonNull EditText ifscCode, @NonNull AppCompatCheckBox upichk,
      @NonNull TextInputLayout upiid) {
    this.rootView = rootView;
    this.AccountName = AccountName;
    this.AccountNo = AccountNo;
    this.accType = accType;
    this.bankList = bankList;
    this.branchName = branchName;
    this.btnSubmit = btnSubmit;
    this.ifscCode = ifscCode;
    this.upichk = upichk;
    this.upiid = upiid;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the same ScrollView instance that bind received.
    return rootView;
  }

  @NonNull
  public static ActivitySelfbankmasterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelfbankmasterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here, since the inflater is told not to attach. A
    // null parent with attachToParent true fails at the addView below.
    View root = inflater.inflate(R.layout.activity_selfbankmaster, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws while the root stays added to the
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivitySelfbankmasterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before each lookup. The first null result breaks out with id naming that
    // view, and the remaining lookups are skipped.
    missingId: {
      id = R.id.AccountName;
      EditText AccountName = ViewBindings.findChildViewById(rootView, id);
      if (AccountName == null) {
        break missingId;
      }

      id = R.id.AccountNo;
      EditText AccountNo = ViewBindings.findChildViewById(rootView, id);
      if (AccountNo == null) {
        break missingId;
      }

      id = R.id.accType;
      EditText accType = ViewBindings.findChildViewById(rootView, id);
      if (accType == null) {
        break missingId;
      }

      id = R.id.bankList;
      AutoCompleteTextView bankList = ViewBindings.findChildViewById(rootView, id);
      if (bankList == null) {
        break missingId;
      }

      id = R.id.branchName;
      EditText branchName = ViewBindings.findChildViewById(rootView, id);
      if (branchName == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.ifscCode;
      EditText ifscCode = ViewBindings.findChildViewById(rootView, id);
      if (ifscCode == null) {
        break missingId;
      }

      id = R.id.upichk;
      AppCompatCheckBox upichk = ViewBindings.findChildViewById(rootView, id);
      if (upichk == null) {
        break missingId;
      }

      id = R.id.upiid;
      // The cast to TextInputLayout happens on assignment. A view with the ID upiid but a
      // different class throws ClassCastException here rather than yielding null.
      TextInputLayout upiid = ViewBindings.findChildViewById(rootView, id);
      if (upiid == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. Five of the arguments are EditText, so their
      // order must follow the constructor's parameters; a swap would still compile.
      return new ActivitySelfbankmasterBinding((ScrollView) rootView, AccountName, AccountNo,
          accType, bankList, branchName, btnSubmit, ifscCode, upichk, upiid);
    }
    // getResourceName turns the numeric ID into its resource name. For example, a missing ifscCode
    // gives a message ending in id/ifscCode.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
