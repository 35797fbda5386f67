/*
 * Binds the scan_pay_report_item layout: a CardView root holding one Button and sixteen TextViews.
 * Both inflate methods end in bind. bind resolves every child in a fixed order and either returns
 * a binding whose fields are all set or throws, naming the first absent id. The root is reachable
 * two ways, through getRoot and through the public cardView field, and both refer to one object.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class ScanPayReportItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * cardView is the root itself, not a child. bind passes the same cast object for both rootView
   * and cardView, so anything set through either field applies to the whole card.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final Button downloadBtn;

  @NonNull
  public final TextView mtAmount;

  @NonNull
  public final TextView mtBankAcMode;

  @NonNull
  public final TextView mtBankName;

  @NonNull
  public final TextView mtCustName;

  @NonNull
  public final TextView mtRecMono;

  @NonNull
  public final TextView mtRecName;

  @NonNull
  public final TextView mtRefno;

  @NonNull
  public final TextView mtRemark;

  @NonNull
  public final TextView mtSenderMobno;

  @NonNull
  public final TextView mtStatus;

  @NonNull
  public final TextView mtTransfertype;

  @NonNull
  public final TextView mtTrndate;

  @NonNull
  public final TextView mtTrnfee;

  @NonNull
  public final TextView mtTrnid;

  @NonNull
  public final TextView transactionfeetxt;

  @NonNull
  public final TextView tvPaySuccessHeader;

  /**
   * Argument order in bind must match this parameter list exactly. Nearly every parameter is a
   * TextView, so swapping two would still compile and would wire a field to the wrong view.
   */
  private ScanPayReportItemBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull Button downloadBtn, @NonNull TextView mtAmount, @NonNull TextView mtBankAcMode,
      @NonNull TextView mtBankName, @NonNull TextView mtCustName, @NonNull TextView mtRecMono,
      @NonNull TextView mtRecName, @NonNull TextView mtRefno, @NonNull TextView mtRemark,
      @NonNull TextView mtSenderMobno, @NonNull TextView mtStatus,
      @NonNull TextView mtTransfertype, @NonNull TextView mtTrndate, @NonNull TextView mtTrnfee,
      @NonNull TextView mtTrnid, @NonNull TextView transactionfeetxt,
      @NonNull TextView tvPaySuccessHeader) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.downloadBtn = downloadBtn;
    this.mtAmount = mtAmount;
    this.mtBankAcMode = mtBankAcMode;
    this.mtBankName = mtBankName;
    this.mtCustName = mtCustName;
    this.mtRecMono = mtRecMono;
    this.mtRecName = mtRecName;
    this.mtRefno = mtRefno;
    this.mtRemark = mtRemark;
    this.mtSenderMobno = mtSenderMobno;
    this.mtStatus = mtStatus;
    this.mtTransfertype = mtTransfertype;
    this.mtTrndate = mtTrndate;
    this.mtTrnfee = mtTrnfee;
    this.mtTrnid = mtTrnid;
    this.transactionfeetxt = transactionfeetxt;
    this.tvPaySuccessHeader = tvPaySuccessHeader;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanPayReportItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanPayReportItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false because inflating with true would return parent, not the CardView that
    // bind expects as its root.
    View root = inflater.inflate(R.layout.scan_pay_report_item, parent, false);
    if (attachToParent) {
      // Reaching addView requires a non-null parent; the nullable parent is only safe to omit when
      // attachToParent is false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanPayReportItemBinding bind(@NonNull View rootView) {
    // When the block is left early, id holds the view that was not found.
    int id;
    missingId: {
      // findChildViewById never returns the root itself, so the root-level cardView is obtained by
      // cast. Because this cast runs before any lookup, a root that is not a CardView throws
      // ClassCastException before a missing child could be reported.
      CardView cardView2 = (CardView) rootView;
      id = R.id.download_btn;
      Button downloadBtn = ViewBindings.findChildViewById(rootView, id);
      if (downloadBtn == null) {
        break missingId;
      }

      // Lookups run top to bottom. If mt_amount and mt_trnid are both absent, the first break
      // happens here and the message names mt_amount.
      id = R.id.mt_amount;
      TextView mtAmount = ViewBindings.findChildViewById(rootView, id);
      if (mtAmount == null) {
        break missingId;
      }

      id = R.id.mt_bank_ac_mode;
      TextView mtBankAcMode = ViewBindings.findChildViewById(rootView, id);
      if (mtBankAcMode == null) {
        break missingId;
      }

      id = R.id.mt_bank_name;
      TextView mtBankName = ViewBindings.findChildViewById(rootView, id);
      if (mtBankName == null) {
        break missingId;
      }

      id = R.id.mt_cust_name;
      TextView mtCustName = ViewBindings.findChildViewById(rootView, id);
      if (mtCustName == null) {
        break missingId;
      }

      id = R.id.mt_rec_mono;
      TextView mtRecMono = ViewBindings.findChildViewById(rootView, id);
      if (mtRecMono == null) {
        break missingId;
      }

      id = R.id.mt_rec_name;
      TextView mtRecName = ViewBindings.findChildViewById(rootView, id);
      if (mtRecName == null) {
        break missingId;
      }

      id = R.id.mt_refno;
      TextView mtRefno = ViewBindings.findChildViewById(rootView, id);
      if (mtRefno == null) {
        break missingId;
      }

      id = R.id.mt_remark;
      TextView mtRemark = ViewBindings.findChildViewById(rootView, id);
      if (mtRemark == null) {
        break missingId;
      }

      id = R.id.mt_sender_mobno;
      TextView mtSenderMobno = ViewBindings.findChildViewById(rootView, id);
      if (mtSenderMobno == null) {
        break missingId;
      }

      id = R.id.mt_status;
      TextView mtStatus = ViewBindings.findChildViewById(rootView, id);
      if (mtStatus == null) {
        break missingId;
      }

      id = R.id.mt_transfertype;
      TextView mtTransfertype = ViewBindings.findChildViewById(rootView, id);
      if (mtTransfertype == null) {
        break missingId;
      }

      id = R.id.mt_trndate;
      TextView mtTrndate = ViewBindings.findChildViewById(rootView, id);
      if (mtTrndate == null) {
        break missingId;
      }

      id = R.id.mt_trnfee;
      TextView mtTrnfee = ViewBindings.findChildViewById(rootView, id);
      if (mtTrnfee == null) {
        break missingId;
      }

      id = R.id.mt_trnid;
      TextView mtTrnid = ViewBindings.findChildViewById(rootView, id);
      if (mtTrnid == null) {
        break missingId;
      }

      id = R.id.transactionfeetxt;
      TextView transactionfeetxt = ViewBindings.findChildViewById(rootView, id);
      if (transactionfeetxt == null) {
        break missingId;
      }

      // Passing this check means all seventeen lookups after the cast have found a view of the
      // expected type.
      id = R.id.tv_PaySuccessHeader;
      TextView tvPaySuccessHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvPaySuccessHeader == null) {
        break missingId;
      }

      // The second cast yields the same object as cardView2, so rootView and cardView end up
      // identical.
      return new ScanPayReportItemBinding((CardView) rootView, cardView2, downloadBtn, mtAmount,
          mtBankAcMode, mtBankName, mtCustName, mtRecMono, mtRecName, mtRefno, mtRemark,
          mtSenderMobno, mtStatus, mtTransfertype, mtTrndate, mtTrnfee, mtTrnid, transactionfeetxt,
          tvPaySuccessHeader);
    }
    // getResourceName turns the int into a readable name such as com.obdero:id/mt_trnid. It
    // throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so bind and both inflate methods declare nothing. A
    // caller that wants to recover from a mismatched layout must catch it explicitly.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
