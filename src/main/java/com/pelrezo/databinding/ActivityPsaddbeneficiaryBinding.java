/*
 * Binds the views of the activity_psaddbeneficiary layout to typed, final fields so callers need
 * no lookups by id. An instance comes from inflate, which builds the tree and passes its root to
 * bind, or from bind on a tree the caller already has. bind checks every required id in a fixed
 * order and stops at the first one missing, so a binding only exists once all ten fields hold a
 * view.
 */
package com.pelrezo.databinding;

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

import com.pelrezo.R;

public final class ActivityPsaddbeneficiaryBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given root to ScrollView only after every lookup passes,
   * so a root of another type fails with ClassCastException rather than a missing-view error.
   */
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
   * Private, so bind is the sole way to build one; it only stores references that bind has already
   * checked for null.
   */
  private ActivityPsaddbeneficiaryBinding(@NonNull ScrollView rootView, @NonNull EditText accno,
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

  /**
   * Same as the three-argument form with no parent and no attaching, so the returned root has no
   * parent-derived layout params.
   */
  @NonNull
  public static ActivityPsaddbeneficiaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because attaching calls addView on it.
   */
  @NonNull
  public static ActivityPsaddbeneficiaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, because with attaching it would return the parent rather
    // than the layout root, and bind needs the layout root; a non-null parent still supplies
    // layout params.
    View root = inflater.inflate(R.layout.activity_psaddbeneficiary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The first id not found, in the order below, is the one reported: if btnVerify and txtVerify
   * are both absent, only btnVerify is named, since its check runs first.
   */
  @NonNull
  public static ActivityPsaddbeneficiaryBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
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

      return new ActivityPsaddbeneficiaryBinding((ScrollView) rootView, accno, btnSearch, btnVerify,
          btnsumbit, recepientIfsc, recepientMobile, recepientName, selectBank, txtUpbanklist,
          txtVerify);
    }
    // getResourceName turns the int id into a readable name of the form package:id/entry, such as
    // one ending in id/btnVerify for the case above.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so code that wants to handle a malformed layout must catch
    // that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
