/*
 * Holds typed references to the views of the activity_baaddbeneficiary layout, so callers avoid
 * repeated lookups. The inflate methods build the layout and hand its root to bind. bind finds all
 * ten views by id in a fixed order and either returns a binding holding them or throws, naming the
 * first one not found. A binding is therefore never created with a missing view.
 */
package com.misanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misanex.R;

public final class ActivityBaaddbeneficiaryBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText accno;

  @NonNull
  public final TextView btnSearch;

  @NonNull
  public final Button btnVerify;

  @NonNull
  public final Button btnsumbit;

  @NonNull
  public final EditText recepientIfsc;

  @NonNull
  public final EditText recepientMobile;

  @NonNull
  public final EditText recepientName;

  @NonNull
  public final AutoCompleteTextView selectBank;

  @NonNull
  public final TextView txtUpbanklist;

  @NonNull
  public final TextView txtVerify;

  /**
   * Private, so the only way to get an instance is bind, after every lookup has succeeded.
   */
  private ActivityBaaddbeneficiaryBinding(@NonNull ScrollView rootView, @NonNull EditText accno,
      @NonNull TextView btnSearch, @NonNull Button btnVerify, @NonNull Button btnsumbit,
      @NonNull EditText recepientIfsc, @NonNull EditText recepientMobile,
      @NonNull EditText recepientName, @NonNull AutoCompleteTextView selectBank,
      @NonNull TextView txtUpbanklist, @NonNull TextView txtVerify) {
    this.rootView = rootView;
    this.accno = accno;
    this.btnSearch = btnSearch;
    this.btnVerify = btnVerify;
    this.btnsumbit = btnsumbit;
    this.recepientIfsc = recepientIfsc;
    this.recepientMobile = recepientMobile;
    this.recepientName = recepientName;
    this.selectBank = selectBank;
    this.txtUpbanklist = txtUpbanklist;
    this.txtVerify = txtVerify;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaaddbeneficiaryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params against, so the root's
    // layout_ attributes from XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaaddbeneficiaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here and the view is added below instead; passing parent still lets
    // the inflater build matching layout params.
    View root = inflater.inflate(R.layout.activity_baaddbeneficiary, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaaddbeneficiaryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.accno;
      // The generic result is cast to the variable's type at this assignment, so a view of another
      // type under this id throws ClassCastException.
      EditText accno = ViewBindings.findChildViewById(rootView, id);
      if (accno == null) {
        break missingId;
      }

      id = R.id.btnSearch;
      TextView btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.btnVerify;
      Button btnVerify = ViewBindings.findChildViewById(rootView, id);
      if (btnVerify == null) {
        break missingId;
      }

      id = R.id.btnsumbit;
      Button btnsumbit = ViewBindings.findChildViewById(rootView, id);
      if (btnsumbit == null) {
        break missingId;
      }

      id = R.id.recepient_ifsc;
      EditText recepientIfsc = ViewBindings.findChildViewById(rootView, id);
      if (recepientIfsc == null) {
        break missingId;
      }

      id = R.id.recepient_mobile;
      EditText recepientMobile = ViewBindings.findChildViewById(rootView, id);
      if (recepientMobile == null) {
        break missingId;
      }

      id = R.id.recepient_name;
      EditText recepientName = ViewBindings.findChildViewById(rootView, id);
      if (recepientName == null) {
        break missingId;
      }

      id = R.id.select_bank;
      AutoCompleteTextView selectBank = ViewBindings.findChildViewById(rootView, id);
      if (selectBank == null) {
        break missingId;
      }

      id = R.id.txt_upbanklist;
      TextView txtUpbanklist = ViewBindings.findChildViewById(rootView, id);
      if (txtUpbanklist == null) {
        break missingId;
      }

      id = R.id.txt_verify;
      TextView txtVerify = ViewBindings.findChildViewById(rootView, id);
      if (txtVerify == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed; a root that is not a ScrollView throws
      // ClassCastException at this cast.
      return new ActivityBaaddbeneficiaryBinding((ScrollView) rootView, accno, btnSearch, btnVerify,
          btnsumbit, recepientIfsc, recepientMobile, recepientName, selectBank, txtUpbanklist,
          txtVerify);
    }
    // Gives the full name for the message, e.g. "com.misanex:id/accno".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers get either a complete binding or an exception, never a partly
    // filled one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
