/*
 * Holds typed references to the views of the activity_nppaddbeneficiary layout: a ScrollView root
 * with text inputs, a bank picker, and search, verify and submit controls. Both inflate methods
 * end in bind, and bind can also be called on a tree inflated elsewhere. bind looks up the ten
 * required children by ID in a fixed order and stops at the first one that is absent, throwing an
 * exception that names it. Only when all ten are found does it call the private constructor. The
 * instance keeps no other state; each field points into the view tree it was bound from.
 */
package com.sybevo.databinding;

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

import com.sybevo.R;

public final class ActivityNppaddbeneficiaryBinding implements ViewBinding {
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

  private ActivityNppaddbeneficiaryBinding(@NonNull ScrollView rootView, @NonNull EditText accno,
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
  public static ActivityNppaddbeneficiaryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNppaddbeneficiaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that fit its type;
    // attachToRoot stays false so the call returns the layout's own root for bind, not the parent.
    View root = inflater.inflate(R.layout.activity_nppaddbeneficiary, parent, false);
    // A true flag requires a non-null parent, because addView is called on it here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNppaddbeneficiaryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup stores its ID in id first, so after a break id still names the view that
      // failed; with accno present and btnSearch absent, id holds R.id.btnSearch.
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

      // Reached only when all ten lookups succeeded; the cast throws ClassCastException if the
      // root given to bind is not a ScrollView.
      return new ActivityNppaddbeneficiaryBinding((ScrollView) rootView, accno, btnSearch, btnVerify,
          btnsumbit, recepientIfsc, recepientMobile, recepientName, selectBank, txtUpbanklist,
          txtVerify);
    }
    // getResourceName turns the numeric ID into a readable name of the form package:id/entry for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
