/*
 * Binds the child row of an expandable top-up list (R.layout.trl_child_item) to two buttons, a
 * nested LinearLayout and eleven TextViews. The static inflate methods create the row and delegate
 * to bind. bind resolves all fourteen views in a set order and stops at the first missing id with
 * an exception naming it. The private constructor then stores the views in public final fields.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class TrlChildItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btntopup;

  @NonNull
  public final Button downloadReceipt;

  /**
   * Holds the view whose id is R.id.layout; the field name and the constructor parameter name
   * layout2 do not match that id.
   */
  @NonNull
  public final LinearLayout layout_2;

  @NonNull
  public final TextView trlAmount;

  @NonNull
  public final TextView trlBankValue;

  @NonNull
  public final TextView trlDate;

  @NonNull
  public final TextView trlDiscper;

  @NonNull
  public final TextView trlDiscrs;

  @NonNull
  public final TextView trlMcode;

  @NonNull
  public final TextView trlOid;

  @NonNull
  public final TextView trlPmode;

  @NonNull
  public final TextView trlRefno;

  @NonNull
  public final TextView trlTopup;

  @NonNull
  public final TextView trlWallet;

  /**
   * The parameter is called layout2, while the field it fills is layout_2.
   */
  private TrlChildItemBinding(@NonNull LinearLayout rootView, @NonNull Button btntopup,
      @NonNull Button downloadReceipt, @NonNull LinearLayout layout2, @NonNull TextView trlAmount,
      @NonNull TextView trlBankValue, @NonNull TextView trlDate, @NonNull TextView trlDiscper,
      @NonNull TextView trlDiscrs, @NonNull TextView trlMcode, @NonNull TextView trlOid,
      @NonNull TextView trlPmode, @NonNull TextView trlRefno, @NonNull TextView trlTopup,
      @NonNull TextView trlWallet) {
    this.rootView = rootView;
    this.btntopup = btntopup;
    this.downloadReceipt = downloadReceipt;
    // The parameter layout2 is stored into the field layout_2; renaming either one means updating
    // this assignment.
    this.layout_2 = layout2;
    this.trlAmount = trlAmount;
    this.trlBankValue = trlBankValue;
    this.trlDate = trlDate;
    this.trlDiscper = trlDiscper;
    this.trlDiscrs = trlDiscrs;
    this.trlMcode = trlMcode;
    this.trlOid = trlOid;
    this.trlPmode = trlPmode;
    this.trlRefno = trlRefno;
    this.trlTopup = trlTopup;
    this.trlWallet = trlWallet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrlChildItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the row is not attached and gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrlChildItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from the parent while
    // attachment stays under the caller's control.
    View root = inflater.inflate(R.layout.trl_child_item, parent, false);
    // A true attachToParent with a null parent would fail at addView, so callers that attach must
    // supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrlChildItemBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup so the exception can report exactly which id failed.
    int id;
    // Labeled block used as a single exit point for any missing view; only the first gap in lookup
    // order is reported.
    missingId: {
      id = R.id.btntopup;
      Button btntopup = ViewBindings.findChildViewById(rootView, id);
      if (btntopup == null) {
        break missingId;
      }

      id = R.id.download_receipt;
      Button downloadReceipt = ViewBindings.findChildViewById(rootView, id);
      if (downloadReceipt == null) {
        break missingId;
      }

      // The id is R.id.layout, and the local holding the result is layout2.
      id = R.id.layout;
      LinearLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.trl_amount;
      TextView trlAmount = ViewBindings.findChildViewById(rootView, id);
      if (trlAmount == null) {
        break missingId;
      }

      // The id name keeps its mixed case, trl_bankValue, and maps to the field trlBankValue.
      id = R.id.trl_bankValue;
      TextView trlBankValue = ViewBindings.findChildViewById(rootView, id);
      if (trlBankValue == null) {
        break missingId;
      }

      id = R.id.trl_date;
      TextView trlDate = ViewBindings.findChildViewById(rootView, id);
      if (trlDate == null) {
        break missingId;
      }

      id = R.id.trl_discper;
      TextView trlDiscper = ViewBindings.findChildViewById(rootView, id);
      if (trlDiscper == null) {
        break missingId;
      }

      id = R.id.trl_discrs;
      TextView trlDiscrs = ViewBindings.findChildViewById(rootView, id);
      if (trlDiscrs == null) {
        break missingId;
      }

      id = R.id.trl_mcode;
      TextView trlMcode = ViewBindings.findChildViewById(rootView, id);
      if (trlMcode == null) {
        break missingId;
      }

      id = R.id.trl_oid;
      TextView trlOid = ViewBindings.findChildViewById(rootView, id);
      if (trlOid == null) {
        break missingId;
      }

      id = R.id.trl_pmode;
      TextView trlPmode = ViewBindings.findChildViewById(rootView, id);
      if (trlPmode == null) {
        break missingId;
      }

      id = R.id.trl_refno;
      TextView trlRefno = ViewBindings.findChildViewById(rootView, id);
      if (trlRefno == null) {
        break missingId;
      }

      id = R.id.trl_topup;
      TextView trlTopup = ViewBindings.findChildViewById(rootView, id);
      if (trlTopup == null) {
        break missingId;
      }

      id = R.id.trl_wallet;
      TextView trlWallet = ViewBindings.findChildViewById(rootView, id);
      if (trlWallet == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, which throws ClassCastException if the layout's root is of
      // another type.
      return new TrlChildItemBinding((LinearLayout) rootView, btntopup, downloadReceipt, layout2,
          trlAmount, trlBankValue, trlDate, trlDiscper, trlDiscrs, trlMcode, trlOid, trlPmode,
          trlRefno, trlTopup, trlWallet);
    }
    // Reached only after a break; getResourceName gives the readable name of the id that failed,
    // for example the one for download_receipt if that button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
