/*
 * Turns the npp_confirmtrn_layout layout into one object holding its ten required child views. The
 * inflate overloads inflate that layout and forward the root to bind(). bind() looks up the ids
 * one by one and throws on the first absent view. Otherwise it stores every view through the
 * private constructor. The root is then available from getRoot() and the children from public
 * final fields.
 */
package com.sybevo.databinding;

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

import com.sybevo.R;

public final class NppConfirmtrnLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnsumbit;

  @NonNull
  public final CardView cardViewItemRecyclerView;

  @NonNull
  public final EditText pPin;

  /**
   * Despite its name, this field is typed LinearLayout, and bind() looks it up as one. The
   * RadioGroup is the separate field radioGroup1.
   */
  @NonNull
  public final LinearLayout radioGroup;

  @NonNull
  public final RadioGroup radioGroup1;

  /**
   * rdImps and rdNeft are found by their own ids anywhere under the root; bind() does not check
   * that they sit inside radioGroup1.
   */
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

  /**
   * Called only from bind() once all ten lookups succeeded, so no field is ever null.
   */
  private NppConfirmtrnLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button btnsumbit,
      @NonNull CardView cardViewItemRecyclerView, @NonNull EditText pPin,
      @NonNull LinearLayout radioGroup, @NonNull RadioGroup radioGroup1, @NonNull RadioButton rdImps,
      @NonNull RadioButton rdNeft, @NonNull EditText recepientAmt, @NonNull TextView txtRecepientNM,
      @NonNull TextView txtRecepientNO) {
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
  public static NppConfirmtrnLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no container supplies layout params and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NppConfirmtrnLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the result as the layout root, which is what bind() searches under. The
    // parent, when given, still shapes the layout params. Attaching is done by hand afterwards,
    // and a true attachToParent with a null parent makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.npp_confirmtrn_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NppConfirmtrnLayoutBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // id tracks the lookup under way, so a break leaves it on the first missing view in this
    // order. For example, a layout lacking rd_imps passes the first five lookups and reports
    // R.id.rd_imps; later ids are not searched.
    missingId: {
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

      // The cast requires the bound view to be a LinearLayout; any other root type fails here with
      // a ClassCastException.
      return new NppConfirmtrnLayoutBinding((LinearLayout) rootView, btnsumbit,
          cardViewItemRecyclerView, pPin, radioGroup, radioGroup1, rdImps, rdNeft, recepientAmt,
          txtRecepientNM, txtRecepientNO);
    }
    // getResourceName turns the id into package:type/entry text, for example
    // "<package>:id/rd_imps", which is appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
