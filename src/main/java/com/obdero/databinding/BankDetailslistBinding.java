/*
 * Binds the bank_detailslist layout to six TextViews and a TableLayout below a LinearLayout root.
 * Both inflate overloads go through bind, which checks the seven required ids in a fixed order. If
 * they all resolve, bind builds the binding; otherwise it throws and names the first id it did not
 * find.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class BankDetailslistBinding implements ViewBinding {
  /**
   * Root LinearLayout; the seven child fields are all found below it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView acName;

  @NonNull
  public final TextView acNumber;

  @NonNull
  public final TextView acType;

  @NonNull
  public final TextView bName;

  @NonNull
  public final TextView branch;

  /**
   * The one non-TextView child; it is found by id cardTable2 with the TableLayout type, so a view
   * with that id of another class fails with a ClassCastException rather than a missing-id error.
   */
  @NonNull
  public final TableLayout cardTable2;

  @NonNull
  public final TextView ifsc;

  /**
   * Only bind calls this, after every lookup has returned non-null.
   */
  private BankDetailslistBinding(@NonNull LinearLayout rootView, @NonNull TextView acName,
      @NonNull TextView acNumber, @NonNull TextView acType, @NonNull TextView bName,
      @NonNull TextView branch, @NonNull TableLayout cardTable2, @NonNull TextView ifsc) {
    this.rootView = rootView;
    this.acName = acName;
    this.acNumber = acNumber;
    this.acType = acType;
    this.bName = bName;
    this.branch = branch;
    this.cardTable2 = cardTable2;
    this.ifsc = ifsc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Hands back the stored root with the narrower LinearLayout type.
    return rootView;
  }

  @NonNull
  public static BankDetailslistBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to apply the root's layout_ attributes against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BankDetailslistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done manually below, so the value passed on to bind is always the inflated
    // root; asking to attach requires a non-null parent.
    View root = inflater.inflate(R.layout.bank_detailslist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Seven lookups from ac_name to ifsc; any null stops the sequence and turns into an exception
   * naming that id.
   */
  @NonNull
  public static BankDetailslistBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Leaving this block by break skips construction, and id still identifies the lookup that
    // failed.
    missingId: {
      id = R.id.ac_name;
      TextView acName = ViewBindings.findChildViewById(rootView, id);
      if (acName == null) {
        break missingId;
      }

      id = R.id.ac_number;
      TextView acNumber = ViewBindings.findChildViewById(rootView, id);
      if (acNumber == null) {
        break missingId;
      }

      id = R.id.ac_type;
      TextView acType = ViewBindings.findChildViewById(rootView, id);
      if (acType == null) {
        break missingId;
      }

      id = R.id.b_name;
      TextView bName = ViewBindings.findChildViewById(rootView, id);
      if (bName == null) {
        break missingId;
      }

      id = R.id.branch;
      TextView branch = ViewBindings.findChildViewById(rootView, id);
      if (branch == null) {
        break missingId;
      }

      // Example: if ac_name through branch resolve but cardTable2 does not, the break runs with id
      // equal to R.id.cardTable2, and ifsc is never looked up.
      id = R.id.cardTable2;
      TableLayout cardTable2 = ViewBindings.findChildViewById(rootView, id);
      if (cardTable2 == null) {
        break missingId;
      }

      id = R.id.ifsc;
      TextView ifsc = ViewBindings.findChildViewById(rootView, id);
      if (ifsc == null) {
        break missingId;
      }

      // Casts the root only after all children were found.
      return new BankDetailslistBinding((LinearLayout) rootView, acName, acNumber, acType, bName,
          branch, cardTable2, ifsc);
    }
    // Turns the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
