/*
 * Binds one row of the top-up reversal list (R.layout.topuprev_cust_row) to twelve typed views
 * under a LinearLayout root. inflate builds the row and hands it to bind. bind resolves each view
 * by id in declaration order and throws on the first id it cannot find, so a row binding holds
 * either all twelve views or none.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class TopuprevCustRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * btnReverse, edtRemarks and layoutReverse are separate fields; the remaining nine are TextViews
   * for display.
   */
  @NonNull
  public final Button btnReverse;

  @NonNull
  public final EditText edtRemarks;

  @NonNull
  public final LinearLayout layoutReverse;

  @NonNull
  public final TextView ordamt;

  /**
   * In this layout the remarks id resolves to a TextView, whereas the top-up request form and the
   * dialog bind an id of the same name as an EditText; each binding searches only its own root, so
   * the shared name causes no mix-up.
   */
  @NonNull
  public final TextView remarks;

  @NonNull
  public final TextView topupamt;

  @NonNull
  public final TextView topupby;

  @NonNull
  public final TextView topupdate;

  @NonNull
  public final TextView trndate;

  @NonNull
  public final TextView trnstatus;

  @NonNull
  public final TextView txtMode;

  @NonNull
  public final TextView txtWallet;

  /**
   * Private; bind calls it only after all twelve lookups return non-null.
   */
  private TopuprevCustRowBinding(@NonNull LinearLayout rootView, @NonNull Button btnReverse,
      @NonNull EditText edtRemarks, @NonNull LinearLayout layoutReverse, @NonNull TextView ordamt,
      @NonNull TextView remarks, @NonNull TextView topupamt, @NonNull TextView topupby,
      @NonNull TextView topupdate, @NonNull TextView trndate, @NonNull TextView trnstatus,
      @NonNull TextView txtMode, @NonNull TextView txtWallet) {
    this.rootView = rootView;
    this.btnReverse = btnReverse;
    this.edtRemarks = edtRemarks;
    this.layoutReverse = layoutReverse;
    this.ordamt = ordamt;
    this.remarks = remarks;
    this.topupamt = topupamt;
    this.topupby = topupby;
    this.topupdate = topupdate;
    this.trndate = trndate;
    this.trnstatus = trnstatus;
    this.txtMode = txtMode;
    this.txtWallet = txtWallet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopuprevCustRowBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the row without layout params from a list container, so list adapters
    // usually call the three-argument overload with the parent and false instead.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopuprevCustRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach false lets the row take layout params from the
    // list's container without being added to it here.
    View root = inflater.inflate(R.layout.topuprev_cust_row, parent, false);
    // addView on parent runs only when attachToParent is true, and then parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopuprevCustRowBinding bind(@NonNull View rootView) {
    // Holds the id currently being resolved, so after a break it names the missing view.
    int id;
    // A break from anywhere in this block skips the return and lands on the throw.
    missingId: {
      id = R.id.btnReverse;
      Button btnReverse = ViewBindings.findChildViewById(rootView, id);
      if (btnReverse == null) {
        break missingId;
      }

      id = R.id.edtRemarks;
      EditText edtRemarks = ViewBindings.findChildViewById(rootView, id);
      if (edtRemarks == null) {
        break missingId;
      }

      // The field is layoutReverse, but the id used here is layout_reverse.
      id = R.id.layout_reverse;
      LinearLayout layoutReverse = ViewBindings.findChildViewById(rootView, id);
      if (layoutReverse == null) {
        break missingId;
      }

      id = R.id.ordamt;
      TextView ordamt = ViewBindings.findChildViewById(rootView, id);
      if (ordamt == null) {
        break missingId;
      }

      id = R.id.remarks;
      TextView remarks = ViewBindings.findChildViewById(rootView, id);
      if (remarks == null) {
        break missingId;
      }

      id = R.id.topupamt;
      TextView topupamt = ViewBindings.findChildViewById(rootView, id);
      if (topupamt == null) {
        break missingId;
      }

      id = R.id.topupby;
      TextView topupby = ViewBindings.findChildViewById(rootView, id);
      if (topupby == null) {
        break missingId;
      }

      id = R.id.topupdate;
      TextView topupdate = ViewBindings.findChildViewById(rootView, id);
      if (topupdate == null) {
        break missingId;
      }

      id = R.id.trndate;
      TextView trndate = ViewBindings.findChildViewById(rootView, id);
      if (trndate == null) {
        break missingId;
      }

      id = R.id.trnstatus;
      TextView trnstatus = ViewBindings.findChildViewById(rootView, id);
      if (trnstatus == null) {
        break missingId;
      }

      id = R.id.txt_mode;
      TextView txtMode = ViewBindings.findChildViewById(rootView, id);
      if (txtMode == null) {
        break missingId;
      }

      id = R.id.txt_wallet;
      TextView txtWallet = ViewBindings.findChildViewById(rootView, id);
      if (txtWallet == null) {
        break missingId;
      }

      // The cast requires the row root to be a LinearLayout; any other type throws
      // ClassCastException after all lookups have passed.
      return new TopuprevCustRowBinding((LinearLayout) rootView, btnReverse, edtRemarks,
          layoutReverse, ordamt, remarks, topupamt, topupby, topupdate, trndate, trnstatus, txtMode,
          txtWallet);
    }
    // For example, if txt_mode is missing, id equals R.id.txt_mode and the message ends with its
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
