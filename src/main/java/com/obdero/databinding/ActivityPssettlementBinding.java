/*
 * Holds typed references to the views of the activity_pssettlement layout, whose root is a
 * ScrollView exposed both through getRoot and through the Scroll field. The inflate overloads
 * create the layout and hand the root to bind. bind looks up six children by id, casts the root
 * for Scroll and passes all of them to the private constructor. A missing child stops binding with
 * a NullPointerException naming that id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class ActivityPssettlementBinding implements ViewBinding {
  /**
   * Same object as Scroll, since bind passes the one cast root for both.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText AccountName;

  @NonNull
  public final EditText AccountNo;

  @NonNull
  public final ScrollView Scroll;

  @NonNull
  public final AutoCompleteTextView bankList;

  @NonNull
  public final RecyclerView bankListLv;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText ifscCode;

  private ActivityPssettlementBinding(@NonNull ScrollView rootView,
      @NonNull EditText AccountName, @NonNull EditText AccountNo, @NonNull ScrollView Scroll,
      @NonNull AutoCompleteTextView bankList, @NonNull RecyclerView bankListLv,
      @NonNull Button btnSubmit, @NonNull EditText ifscCode) {
    this.rootView = rootView;
    this.AccountName = AccountName;
    this.AccountNo = AccountNo;
    this.Scroll = Scroll;
    this.bankList = bankList;
    this.bankListLv = bankListLv;
    this.btnSubmit = btnSubmit;
    this.ifscCode = ifscCode;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPssettlementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPssettlementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params. The attaching below requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_pssettlement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPssettlementBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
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

      // Scroll is the root itself rather than a child, so it is not searched for. This cast runs
      // after the two account fields are found, so a non-ScrollView root with those present fails
      // here with ClassCastException.
      ScrollView Scroll = (ScrollView) rootView;

      id = R.id.bankList;
      AutoCompleteTextView bankList = ViewBindings.findChildViewById(rootView, id);
      if (bankList == null) {
        break missingId;
      }

      // The id bankList_lv fills the field bankListLv; it is a separate view from the bankList
      // text field.
      id = R.id.bankList_lv;
      RecyclerView bankListLv = ViewBindings.findChildViewById(rootView, id);
      if (bankListLv == null) {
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

      return new ActivityPssettlementBinding((ScrollView) rootView, AccountName, AccountNo, Scroll,
          bankList, bankListLv, btnSubmit, ifscCode);
    }
    // Lookups stop at the first break, so with both ifscCode and btnSubmit absent, the message
    // names btnSubmit, which is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
