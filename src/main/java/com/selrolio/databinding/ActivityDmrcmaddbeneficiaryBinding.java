/*
 * Maps the activity_dmrcmaddbeneficiary layout, whose root is a ScrollView, to typed fields for
 * its ten required views. inflate builds the view tree and hands the root to bind. bind looks up
 * each id in a fixed order and constructs the binding only once all ten are found; otherwise it
 * throws. Callers then use fields such as accno or selectBank in place of their own findViewById
 * calls.
 */
package com.selrolio.databinding;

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

import com.selrolio.R;

public final class ActivityDmrcmaddbeneficiaryBinding implements ViewBinding {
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
   * Private, so every instance comes from bind with all views already checked to be non-null.
   */
  private ActivityDmrcmaddbeneficiaryBinding(@NonNull ScrollView rootView, @NonNull EditText accno,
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
  public static ActivityDmrcmaddbeneficiaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root has no parent and takes no layout
    // params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDmrcmaddbeneficiaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, so the parent only supplies layout params. Attaching is done by
    // the addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_dmrcmaddbeneficiary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDmrcmaddbeneficiaryBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each step sets id before its lookup, so a break leaves id holding the view that was not
    // found. For example, if accno resolves but btnSearch does not, id is R.id.btnSearch and the
    // later steps never run.
    missingId: {
      id = R.id.accno;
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

      // Reached only when all ten lookups succeeded. The cast requires the layout's root to be a
      // ScrollView and throws ClassCastException otherwise.
      return new ActivityDmrcmaddbeneficiaryBinding((ScrollView) rootView, accno, btnSearch,
          btnVerify, btnsumbit, recepientIfsc, recepientMobile, recepientName, selectBank,
          txtUpbanklist, txtVerify);
    }
    // getResourceName gives the full package:type/entry name, so in the example above the message
    // ends in id/btnSearch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
