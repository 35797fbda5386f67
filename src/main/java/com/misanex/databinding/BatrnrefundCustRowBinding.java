/*
 * Binds the fifteen child views of the batrnrefund_cust_row layout, one Button and fourteen
 * TextViews, to public fields under a LinearLayout root. inflate creates the row and hands its
 * root to bind. bind resolves each id in field order and builds the binding only when all fifteen
 * are found; otherwise it throws, naming the first missing id. The binding only stores the views
 * and sets none of their content or behaviour.
 */
package com.misanex.databinding;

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

import com.misanex.R;

public final class BatrnrefundCustRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The field and its id share the spelling btnsumbit. Renaming the id in the layout changes the
   * R.id constant that bind looks up, so both must change together.
   */
  @NonNull
  public final Button btnsumbit;

  @NonNull
  public final TextView recepientAcno;

  @NonNull
  public final TextView recepientAmt;

  @NonNull
  public final TextView recepientBank;

  @NonNull
  public final TextView recepientMobile;

  @NonNull
  public final TextView recepientMode;

  @NonNull
  public final TextView recepientName;

  @NonNull
  public final TextView recepientRefno;

  @NonNull
  public final TextView recepientSmsg;

  @NonNull
  public final TextView remarks;

  @NonNull
  public final TextView senderMobile;

  @NonNull
  public final TextView senderName;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView trnDate;

  @NonNull
  public final TextView trnid;

  /**
   * Only bind calls this, after checking that every argument is non-null.
   */
  private BatrnrefundCustRowBinding(@NonNull LinearLayout rootView, @NonNull Button btnsumbit,
      @NonNull TextView recepientAcno, @NonNull TextView recepientAmt,
      @NonNull TextView recepientBank, @NonNull TextView recepientMobile,
      @NonNull TextView recepientMode, @NonNull TextView recepientName,
      @NonNull TextView recepientRefno, @NonNull TextView recepientSmsg, @NonNull TextView remarks,
      @NonNull TextView senderMobile, @NonNull TextView senderName, @NonNull TextView status,
      @NonNull TextView trnDate, @NonNull TextView trnid) {
    this.rootView = rootView;
    this.btnsumbit = btnsumbit;
    this.recepientAcno = recepientAcno;
    this.recepientAmt = recepientAmt;
    this.recepientBank = recepientBank;
    this.recepientMobile = recepientMobile;
    this.recepientMode = recepientMode;
    this.recepientName = recepientName;
    this.recepientRefno = recepientRefno;
    this.recepientSmsg = recepientSmsg;
    this.remarks = remarks;
    this.senderMobile = senderMobile;
    this.senderName = senderName;
    this.status = status;
    this.trnDate = trnDate;
    this.trnid = trnid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BatrnrefundCustRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes have nothing to be resolved against and are
    // dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BatrnrefundCustRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. The manual attach below needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.batrnrefund_cust_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so a lookup failure throws while the root is already inside
    // parent.
    return bind(root);
  }

  @NonNull
  public static BatrnrefundCustRowBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id holding the missing view's id.
    int id;
    // For example, if every view up to recepient_smsg is found but remarks is not, id is
    // R.id.remarks when the block is left, and the five later lookups never run.
    missingId: {
      id = R.id.btnsumbit;
      Button btnsumbit = ViewBindings.findChildViewById(rootView, id);
      if (btnsumbit == null) {
        break missingId;
      }

      id = R.id.recepient_acno;
      TextView recepientAcno = ViewBindings.findChildViewById(rootView, id);
      if (recepientAcno == null) {
        break missingId;
      }

      id = R.id.recepient_amt;
      TextView recepientAmt = ViewBindings.findChildViewById(rootView, id);
      if (recepientAmt == null) {
        break missingId;
      }

      id = R.id.recepient_bank;
      TextView recepientBank = ViewBindings.findChildViewById(rootView, id);
      if (recepientBank == null) {
        break missingId;
      }

      id = R.id.recepient_mobile;
      TextView recepientMobile = ViewBindings.findChildViewById(rootView, id);
      if (recepientMobile == null) {
        break missingId;
      }

      id = R.id.recepient_mode;
      TextView recepientMode = ViewBindings.findChildViewById(rootView, id);
      if (recepientMode == null) {
        break missingId;
      }

      id = R.id.recepient_name;
      TextView recepientName = ViewBindings.findChildViewById(rootView, id);
      if (recepientName == null) {
        break missingId;
      }

      id = R.id.recepient_refno;
      TextView recepientRefno = ViewBindings.findChildViewById(rootView, id);
      if (recepientRefno == null) {
        break missingId;
      }

      id = R.id.recepient_smsg;
      TextView recepientSmsg = ViewBindings.findChildViewById(rootView, id);
      if (recepientSmsg == null) {
        break missingId;
      }

      id = R.id.remarks;
      TextView remarks = ViewBindings.findChildViewById(rootView, id);
      if (remarks == null) {
        break missingId;
      }

      id = R.id.sender_mobile;
      TextView senderMobile = ViewBindings.findChildViewById(rootView, id);
      if (senderMobile == null) {
        break missingId;
      }

      id = R.id.sender_name;
      TextView senderName = ViewBindings.findChildViewById(rootView, id);
      if (senderName == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.trn_date;
      TextView trnDate = ViewBindings.findChildViewById(rootView, id);
      if (trnDate == null) {
        break missingId;
      }

      id = R.id.trnid;
      TextView trnid = ViewBindings.findChildViewById(rootView, id);
      if (trnid == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout and throws ClassCastException for
      // any other root type.
      return new BatrnrefundCustRowBinding((LinearLayout) rootView, btnsumbit, recepientAcno,
          recepientAmt, recepientBank, recepientMobile, recepientMode, recepientName,
          recepientRefno, recepientSmsg, remarks, senderMobile, senderName, status, trnDate, trnid);
    }
    // The full package:type/entry name makes the exception identify exactly which id the layout
    // lacks, for instance "<package>:id/remarks".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
