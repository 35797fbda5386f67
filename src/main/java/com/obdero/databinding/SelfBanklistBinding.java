/*
 * Binds the self_banklist layout, whose root is a CardView, to a TableLayout and eight TextViews.
 * inflate creates the tree and passes it to bind. bind resolves each child by ID in a fixed order,
 * starting with cardTable2 and ending with txtUPI. It stops at the first child that is absent and
 * reports it by resource name. The root itself fills both rootView and cardView, so those two
 * fields hold the same object.
 */
package com.obdero.databinding;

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

import com.obdero.R;

public final class SelfBanklistBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TableLayout cardTable2;

  /**
   * Holds the same object as rootView. bind takes it from the root instead of looking it up, so it
   * can never be the view reported as missing.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView edit;

  @NonNull
  public final TextView txtAccNo;

  @NonNull
  public final TextView txtAccType;

  @NonNull
  public final TextView txtAccountHolderName;

  @NonNull
  public final TextView txtBankName;

  @NonNull
  public final TextView txtBranchName;

  @NonNull
  public final TextView txtIFSCCode;

  @NonNull
  public final TextView txtUPI;

  private SelfBanklistBinding(@NonNull CardView rootView, @NonNull TableLayout cardTable2,
      @NonNull CardView cardView, @NonNull TextView edit, @NonNull TextView txtAccNo,
      @NonNull TextView txtAccType, @NonNull TextView txtAccountHolderName,
      @NonNull TextView txtBankName, @NonNull TextView txtBranchName, @NonNull TextView txtIFSCCode,
      @NonNull TextView txtUPI) {
    this.rootView = rootView;
    this.cardTable2 = cardTable2;
    this.cardView = cardView;
    this.edit = edit;
    this.txtAccNo = txtAccNo;
    this.txtAccType = txtAccType;
    this.txtAccountHolderName = txtAccountHolderName;
    this.txtBankName = txtBankName;
    this.txtBranchName = txtBranchName;
    this.txtIFSCCode = txtIFSCCode;
    this.txtUPI = txtUPI;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SelfBanklistBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not turned into layout params, so the
    // container it is later added to decides its size.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelfBanklistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens at addView, so attachToParent
    // set to true with a null parent fails there with a NullPointerException.
    View root = inflater.inflate(R.layout.self_banklist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelfBanklistBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.cardTable2;
      TableLayout cardTable2 = ViewBindings.findChildViewById(rootView, id);
      if (cardTable2 == null) {
        break missingId;
      }

      // This cast comes after the cardTable2 check. If cardTable2 is missing, the method throws
      // the NullPointerException first. A root that is not a CardView causes a ClassCastException
      // only once cardTable2 has been found.
      CardView cardView = (CardView) rootView;

      id = R.id.edit;
      TextView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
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

      id = R.id.txtBranchName;
      TextView txtBranchName = ViewBindings.findChildViewById(rootView, id);
      if (txtBranchName == null) {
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

      // The root is cast a second time for the rootView argument, so rootView and cardView receive
      // the same reference.
      return new SelfBanklistBinding((CardView) rootView, cardTable2, cardView, edit, txtAccNo,
          txtAccType, txtAccountHolderName, txtBankName, txtBranchName, txtIFSCCode, txtUPI);
    }
    // getResourceName returns a name of the form package:type/entry. For a layout lacking only
    // txtUPI, id still holds R.id.txtUPI, and the message ends in id/txtUPI.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
