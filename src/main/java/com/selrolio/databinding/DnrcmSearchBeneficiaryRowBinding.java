/*
 * Gives typed access to the views of the dnrcm_search_beneficiary_row layout, whose top view is a
 * CardView. The inflate methods create the tree and hand its root to bind. bind finds nine
 * children by id in a fixed order and uses the root itself as the cardView field. The first
 * missing id raises a NullPointerException naming it, and no binding is built. Every field is
 * final and set once by the private constructor.
 */
package com.selrolio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrolio.R;

public final class DnrcmSearchBeneficiaryRowBinding implements ViewBinding {
  /**
   * Same object as cardView, since bind passes the root for both constructor arguments.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TableLayout cardTable2;

  /**
   * Never looked up by id, so it cannot cause the missing-view error; it is the root seen through
   * its own field.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView edit;

  @NonNull
  public final TextView recepientIsverify;

  @NonNull
  public final TextView txtAccNo;

  @NonNull
  public final TextView txtAccType;

  @NonNull
  public final TextView txtAccountHolderName;

  @NonNull
  public final TextView txtBankName;

  @NonNull
  public final TextView txtIFSCCode;

  @NonNull
  public final TextView txtUPI;

  private DnrcmSearchBeneficiaryRowBinding(@NonNull CardView rootView,
      @NonNull TableLayout cardTable2, @NonNull CardView cardView, @NonNull TextView edit,
      @NonNull TextView recepientIsverify, @NonNull TextView txtAccNo, @NonNull TextView txtAccType,
      @NonNull TextView txtAccountHolderName, @NonNull TextView txtBankName,
      @NonNull TextView txtIFSCCode, @NonNull TextView txtUPI) {
    this.rootView = rootView;
    this.cardTable2 = cardTable2;
    this.cardView = cardView;
    this.edit = edit;
    this.recepientIsverify = recepientIsverify;
    this.txtAccNo = txtAccNo;
    this.txtAccType = txtAccType;
    this.txtAccountHolderName = txtAccountHolderName;
    this.txtBankName = txtBankName;
    this.txtIFSCCode = txtIFSCCode;
    this.txtUPI = txtUPI;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DnrcmSearchBeneficiaryRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the CardView gets no layout parameters from a container until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DnrcmSearchBeneficiaryRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the CardView itself; with true, the inflater would return
    // parent and bind would receive the wrong view.
    View root = inflater.inflate(R.layout.dnrcm_search_beneficiary_row, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DnrcmSearchBeneficiaryRowBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // id is updated before every lookup, so the thrown message points at the first missing view.
      // For example, with txtAccType absent, the break leaves id equal to R.id.txtAccType and the
      // later views are never searched.
      id = R.id.cardTable2;
      TableLayout cardTable2 = ViewBindings.findChildViewById(rootView, id);
      if (cardTable2 == null) {
        break missingId;
      }

      // Cast rather than looked up, because the root is the card. A non-CardView root throws
      // ClassCastException here, after cardTable2 has already been found.
      CardView cardView = (CardView) rootView;

      id = R.id.edit;
      TextView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.recepient_isverify;
      TextView recepientIsverify = ViewBindings.findChildViewById(rootView, id);
      if (recepientIsverify == null) {
        break missingId;
      }

      id = R.id.txtAccNo;
      TextView txtAccNo = ViewBindings.findChildViewById(rootView, id);
      if (txtAccNo == null) {
        break missingId;
      }

      id = R.id.txtAccType;
      TextView txtAccType = ViewBindings.findChildViewById(rootView, id);
      if (txtAccType == null) {
        break missingId;
      }

      id = R.id.txtAccountHolderName;
      TextView txtAccountHolderName = ViewBindings.findChildViewById(rootView, id);
      if (txtAccountHolderName == null) {
        break missingId;
      }

      id = R.id.txtBankName;
      TextView txtBankName = ViewBindings.findChildViewById(rootView, id);
      if (txtBankName == null) {
        break missingId;
      }

      id = R.id.txtIFSCCode;
      TextView txtIFSCCode = ViewBindings.findChildViewById(rootView, id);
      if (txtIFSCCode == null) {
        break missingId;
      }

      id = R.id.txtUPI;
      TextView txtUPI = ViewBindings.findChildViewById(rootView, id);
      if (txtUPI == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed; rootView is cast again for the private root
      // field, so rootView and cardView hold the same reference.
      return new DnrcmSearchBeneficiaryRowBinding((CardView) rootView, cardTable2, cardView, edit,
          recepientIsverify, txtAccNo, txtAccType, txtAccountHolderName, txtBankName, txtIFSCCode,
          txtUPI);
    }
    // Yields a readable name like "com.selrolio:id/txtUPI" for the message instead
    // of the int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
