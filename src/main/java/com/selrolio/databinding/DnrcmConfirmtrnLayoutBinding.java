/*
 * Gives typed access to the views of the dnrcm_confirmtrn_layout layout. The inflate methods
 * create the tree and pass its top view to bind, which looks up ten child views in a fixed order.
 * Each lookup result is assigned to the field's declared view type, and the root is cast to
 * LinearLayout. The first id not found ends the lookups with a NullPointerException naming it;
 * otherwise the private constructor stores all ten views in final fields.
 */
package com.selrolio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrolio.R;

public final class DnrcmConfirmtrnLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnsumbit;

  @NonNull
  public final CardView cardViewItemRecyclerView;

  @NonNull
  public final EditText pPin;

  /**
   * Its type is LinearLayout even though radioGroup1 below is a RadioGroup. The lookup in bind is
   * assigned to this declared type, so a layout whose view class differs fails with
   * ClassCastException rather than returning null.
   */
  @NonNull
  public final LinearLayout radioGroup;

  @NonNull
  public final RadioGroup radioGroup1;

  @NonNull
  public final RadioButton rdImps;

  @NonNull
  public final RadioButton rdNeft;

  @NonNull
  public final EditText recepientAmt;

  @NonNull
  public final TextView txtRecepientNM;

  @NonNull
  public final TextView txtRecepientNO;

  private DnrcmConfirmtrnLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button btnsumbit,
      @NonNull CardView cardViewItemRecyclerView, @NonNull EditText pPin,
      @NonNull LinearLayout radioGroup, @NonNull RadioGroup radioGroup1,
      @NonNull RadioButton rdImps, @NonNull RadioButton rdNeft, @NonNull EditText recepientAmt,
      @NonNull TextView txtRecepientNM, @NonNull TextView txtRecepientNO) {
    this.rootView = rootView;
    this.btnsumbit = btnsumbit;
    this.cardViewItemRecyclerView = cardViewItemRecyclerView;
    this.pPin = pPin;
    this.radioGroup = radioGroup;
    this.radioGroup1 = radioGroup1;
    this.rdImps = rdImps;
    this.rdNeft = rdNeft;
    this.recepientAmt = recepientAmt;
    this.txtRecepientNM = txtRecepientNM;
    this.txtRecepientNO = txtRecepientNO;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DnrcmConfirmtrnLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created detached and without parent-derived layout parameters;
    // the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DnrcmConfirmtrnLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false because passing true would make the inflater return parent
    // instead of the inflated root. When attachToParent is set, the root is added by hand below
    // instead.
    View root = inflater.inflate(R.layout.dnrcm_confirmtrn_layout, parent, false);
    // When attachToParent is true, parent must be non-null, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DnrcmConfirmtrnLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // The lookup order decides which id is reported. If both pPin and rd_neft are missing, only
      // pPin is named, because the block is left at its check before rd_neft is searched.
      id = R.id.btnsumbit;
      Button btnsumbit = ViewBindings.findChildViewById(rootView, id);
      if (btnsumbit == null) {
        break missingId;
      }

      id = R.id.card_view_item_recycler_view;
      CardView cardViewItemRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (cardViewItemRecyclerView == null) {
        break missingId;
      }

      id = R.id.pPin;
      EditText pPin = ViewBindings.findChildViewById(rootView, id);
      if (pPin == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      LinearLayout radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.radioGroup1;
      RadioGroup radioGroup1 = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup1 == null) {
        break missingId;
      }

      id = R.id.rd_imps;
      RadioButton rdImps = ViewBindings.findChildViewById(rootView, id);
      if (rdImps == null) {
        break missingId;
      }

      id = R.id.rd_neft;
      RadioButton rdNeft = ViewBindings.findChildViewById(rootView, id);
      if (rdNeft == null) {
        break missingId;
      }

      id = R.id.recepient_amt;
      EditText recepientAmt = ViewBindings.findChildViewById(rootView, id);
      if (recepientAmt == null) {
        break missingId;
      }

      id = R.id.txt_recepientNM;
      TextView txtRecepientNM = ViewBindings.findChildViewById(rootView, id);
      if (txtRecepientNM == null) {
        break missingId;
      }

      id = R.id.txt_recepientNO;
      TextView txtRecepientNO = ViewBindings.findChildViewById(rootView, id);
      if (txtRecepientNO == null) {
        break missingId;
      }

      // The LinearLayout cast assumes rootView is the top view of this layout; a different root
      // type throws ClassCastException here even after all ten lookups succeed.
      return new DnrcmConfirmtrnLayoutBinding((LinearLayout) rootView, btnsumbit,
          cardViewItemRecyclerView, pPin, radioGroup, radioGroup1, rdImps, rdNeft, recepientAmt,
          txtRecepientNM, txtRecepientNO);
    }
    // Turns the int id into its "package:id/name" form, for example
    // "com.selrolio:id/pPin".
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, so id is the resource id of the view that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
