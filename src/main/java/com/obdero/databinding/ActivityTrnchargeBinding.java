/*
 * Wraps the views of the activity_trncharge layout in one object whose final fields hold its
 * LinearLayout root and eleven child views. Both inflate overloads end in bind, and bind can also
 * be called directly with a root that is already inflated. bind looks up each child id in a fixed
 * order and builds the object only when every lookup succeeds. The first id that is not found ends
 * the search with a NullPointerException that names it.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class ActivityTrnchargeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancleBtn;

  @NonNull
  public final TableLayout cardTable2;

  @NonNull
  public final TableRow dmrRow;

  @NonNull
  public final Button downlaodBtn;

  @NonNull
  public final EditText etAmt;

  @NonNull
  public final TextView txtamt;

  @NonNull
  public final TextView txtcid;

  @NonNull
  public final TextView txtsername;

  @NonNull
  public final TextView txtstatus;

  @NonNull
  public final TextView txttrndate;

  @NonNull
  public final TextView txttrnid;

  /**
   * Private, so bind is the only way to build an instance, and bind passes only views it has
   * already checked for null, which keeps the NonNull field annotations true.
   */
  private ActivityTrnchargeBinding(@NonNull LinearLayout rootView, @NonNull Button cancleBtn,
      @NonNull TableLayout cardTable2, @NonNull TableRow dmrRow, @NonNull Button downlaodBtn,
      @NonNull EditText etAmt, @NonNull TextView txtamt, @NonNull TextView txtcid,
      @NonNull TextView txtsername, @NonNull TextView txtstatus, @NonNull TextView txttrndate,
      @NonNull TextView txttrnid) {
    this.rootView = rootView;
    this.cancleBtn = cancleBtn;
    this.cardTable2 = cardTable2;
    this.dmrRow = dmrRow;
    this.downlaodBtn = downlaodBtn;
    this.etAmt = etAmt;
    this.txtamt = txtamt;
    this.txtcid = txtcid;
    this.txtsername = txtsername;
    this.txtstatus = txtstatus;
    this.txttrndate = txttrndate;
    this.txttrnid = txttrnid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrnchargeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root is not attached to any view group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrnchargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with false and attaches afterwards, so root is the layout's own root and not
    // parent. Parent is still passed so the root gets layout parameters that suit it. When
    // attachToParent is true, parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.activity_trncharge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrnchargeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Ids are checked in this order, so when several views are missing only the first one is
      // reported.
      id = R.id.cancle_btn;
      Button cancleBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancleBtn == null) {
        break missingId;
      }

      id = R.id.cardTable2;
      TableLayout cardTable2 = ViewBindings.findChildViewById(rootView, id);
      if (cardTable2 == null) {
        break missingId;
      }

      id = R.id.dmr_row;
      TableRow dmrRow = ViewBindings.findChildViewById(rootView, id);
      if (dmrRow == null) {
        break missingId;
      }

      id = R.id.downlaod_btn;
      Button downlaodBtn = ViewBindings.findChildViewById(rootView, id);
      if (downlaodBtn == null) {
        break missingId;
      }

      id = R.id.et_amt;
      EditText etAmt = ViewBindings.findChildViewById(rootView, id);
      if (etAmt == null) {
        break missingId;
      }

      id = R.id.txtamt;
      TextView txtamt = ViewBindings.findChildViewById(rootView, id);
      if (txtamt == null) {
        break missingId;
      }

      id = R.id.txtcid;
      TextView txtcid = ViewBindings.findChildViewById(rootView, id);
      if (txtcid == null) {
        break missingId;
      }

      id = R.id.txtsername;
      TextView txtsername = ViewBindings.findChildViewById(rootView, id);
      if (txtsername == null) {
        break missingId;
      }

      id = R.id.txtstatus;
      TextView txtstatus = ViewBindings.findChildViewById(rootView, id);
      if (txtstatus == null) {
        break missingId;
      }

      id = R.id.txttrndate;
      TextView txttrndate = ViewBindings.findChildViewById(rootView, id);
      if (txttrndate == null) {
        break missingId;
      }

      id = R.id.txttrnid;
      TextView txttrnid = ViewBindings.findChildViewById(rootView, id);
      if (txttrnid == null) {
        break missingId;
      }

      // The cast assumes rootView is the LinearLayout root of activity_trncharge. A root of
      // another type throws ClassCastException even when every child was found.
      return new ActivityTrnchargeBinding((LinearLayout) rootView, cancleBtn, cardTable2, dmrRow,
          downlaodBtn, etAmt, txtamt, txtcid, txtsername, txtstatus, txttrndate, txttrnid);
    }
    // Only reached through a break. For example, if cancle_btn and cardTable2 are found but
    // dmr_row is not, id still holds R.id.dmr_row, and getResourceName turns it into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
