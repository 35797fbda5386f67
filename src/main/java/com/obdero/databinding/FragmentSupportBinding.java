/*
 * Holds typed references to the views of the fragment_support layout, so callers reach them
 * without repeated id lookups. An instance comes from one of the inflate methods, which inflate
 * the layout and pass its root to bind, or from calling bind on a root the caller already holds.
 * bind searches for thirteen children in a fixed order and either builds the object or throws on
 * the first absent id.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class FragmentSupportBinding implements ViewBinding {
  /**
   * Root of the layout, reachable only through getRoot; bind casts the incoming root to
   * LinearLayout, so a root of another type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cuAddress;

  @NonNull
  public final TextView cumob;

  @NonNull
  public final TextView gmail;

  @NonNull
  public final ImageView imgAddress;

  @NonNull
  public final ImageView imgBank;

  @NonNull
  public final ImageView imgComentry;

  @NonNull
  public final ImageView imgComstatus;

  @NonNull
  public final ImageView imgGmail;

  @NonNull
  public final ImageView imgPhone;

  @NonNull
  public final TextView itemText;

  @NonNull
  public final LinearLayout llBankdetail;

  @NonNull
  public final LinearLayout llCompentry;

  @NonNull
  public final LinearLayout llCompstatus;

  /**
   * Private, so bind is the only way to create an instance; it stores views that bind has already
   * checked for null.
   */
  private FragmentSupportBinding(@NonNull LinearLayout rootView, @NonNull TextView cuAddress,
      @NonNull TextView cumob, @NonNull TextView gmail, @NonNull ImageView imgAddress,
      @NonNull ImageView imgBank, @NonNull ImageView imgComentry, @NonNull ImageView imgComstatus,
      @NonNull ImageView imgGmail, @NonNull ImageView imgPhone, @NonNull TextView itemText,
      @NonNull LinearLayout llBankdetail, @NonNull LinearLayout llCompentry,
      @NonNull LinearLayout llCompstatus) {
    this.rootView = rootView;
    this.cuAddress = cuAddress;
    this.cumob = cumob;
    this.gmail = gmail;
    this.imgAddress = imgAddress;
    this.imgBank = imgBank;
    this.imgComentry = imgComentry;
    this.imgComstatus = imgComstatus;
    this.imgGmail = imgGmail;
    this.imgPhone = imgPhone;
    this.itemText = itemText;
    this.llBankdetail = llBankdetail;
    this.llCompentry = llCompentry;
    this.llCompstatus = llCompstatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root gets no layout parameters from a container and stays
   * detached until the caller adds getRoot() somewhere.
   */
  @NonNull
  public static FragmentSupportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout parameters and inflate returns the
    // layout's own root rather than the parent, which is the view bind must receive.
    View root = inflater.inflate(R.layout.fragment_support, parent, false);
    // If attachToParent is true while parent is null, addView is called on null and throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSupportBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup, so after a break it still holds the id of the view
    // that was not found.
    int id;
    // Lookups run in the listed order and the first null result breaks out, so later views are
    // never searched. For example, if cu_address is found but cumob is not, control leaves with id
    // equal to R.id.cumob. A view found with the wrong widget type fails at its assignment with
    // ClassCastException instead.
    missingId: {
      id = R.id.cu_address;
      TextView cuAddress = ViewBindings.findChildViewById(rootView, id);
      if (cuAddress == null) {
        break missingId;
      }

      id = R.id.cumob;
      TextView cumob = ViewBindings.findChildViewById(rootView, id);
      if (cumob == null) {
        break missingId;
      }

      id = R.id.gmail;
      TextView gmail = ViewBindings.findChildViewById(rootView, id);
      if (gmail == null) {
        break missingId;
      }

      id = R.id.img_address;
      ImageView imgAddress = ViewBindings.findChildViewById(rootView, id);
      if (imgAddress == null) {
        break missingId;
      }

      id = R.id.img_bank;
      ImageView imgBank = ViewBindings.findChildViewById(rootView, id);
      if (imgBank == null) {
        break missingId;
      }

      id = R.id.img_comentry;
      ImageView imgComentry = ViewBindings.findChildViewById(rootView, id);
      if (imgComentry == null) {
        break missingId;
      }

      id = R.id.img_comstatus;
      ImageView imgComstatus = ViewBindings.findChildViewById(rootView, id);
      if (imgComstatus == null) {
        break missingId;
      }

      id = R.id.img_gmail;
      ImageView imgGmail = ViewBindings.findChildViewById(rootView, id);
      if (imgGmail == null) {
        break missingId;
      }

      id = R.id.img_phone;
      ImageView imgPhone = ViewBindings.findChildViewById(rootView, id);
      if (imgPhone == null) {
        break missingId;
      }

      id = R.id.item_text;
      TextView itemText = ViewBindings.findChildViewById(rootView, id);
      if (itemText == null) {
        break missingId;
      }

      id = R.id.ll_bankdetail;
      LinearLayout llBankdetail = ViewBindings.findChildViewById(rootView, id);
      if (llBankdetail == null) {
        break missingId;
      }

      id = R.id.ll_compentry;
      LinearLayout llCompentry = ViewBindings.findChildViewById(rootView, id);
      if (llCompentry == null) {
        break missingId;
      }

      id = R.id.ll_compstatus;
      LinearLayout llCompstatus = ViewBindings.findChildViewById(rootView, id);
      if (llCompstatus == null) {
        break missingId;
      }

      return new FragmentSupportBinding((LinearLayout) rootView, cuAddress, cumob, gmail,
          imgAddress, imgBank, imgComentry, imgComstatus, imgGmail, imgPhone, itemText, llBankdetail,
          llCompentry, llCompstatus);
    }
    // getResourceName turns the numeric id back into a package:id/entry name, so in the cumob
    // example the message ends with id/cumob.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
