/*
 * Binds a dialog layout (R.layout.trl_customdialoglayout) that has accept and reject buttons, a
 * remarks EditText and several TextViews and LinearLayouts. inflate creates the tree and bind
 * resolves each child by id in order, throwing on the first one missing. The customdialog field is
 * not looked up by id; it is the root itself, so it shares its object with getRoot.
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

public final class TrlCustomdialoglayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout amntLayout;

  @NonNull
  public final Button btnAccept;

  @NonNull
  public final Button btnReject;

  /**
   * Same object as rootView, because bind assigns the cast root here rather than searching for a
   * child.
   */
  @NonNull
  public final LinearLayout customdialog;

  @NonNull
  public final TextView dialogOid;

  @NonNull
  public final LinearLayout idLayout;

  @NonNull
  public final EditText remarks;

  @NonNull
  public final TextView topupAmnt;

  @NonNull
  public final TextView tryAmnt;

  @NonNull
  public final TextView tryId;

  /**
   * Private; only bind constructs this class, and only once every looked-up view is non-null.
   */
  private TrlCustomdialoglayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout amntLayout, @NonNull Button btnAccept, @NonNull Button btnReject,
      @NonNull LinearLayout customdialog, @NonNull TextView dialogOid,
      @NonNull LinearLayout idLayout, @NonNull EditText remarks, @NonNull TextView topupAmnt,
      @NonNull TextView tryAmnt, @NonNull TextView tryId) {
    this.rootView = rootView;
    this.amntLayout = amntLayout;
    this.btnAccept = btnAccept;
    this.btnReject = btnReject;
    this.customdialog = customdialog;
    this.dialogOid = dialogOid;
    this.idLayout = idLayout;
    this.remarks = remarks;
    this.topupAmnt = topupAmnt;
    this.tryAmnt = tryAmnt;
    this.tryId = tryId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrlCustomdialoglayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the dialog root is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrlCustomdialoglayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent only for layout params; attachment, if asked for, is done next.
    View root = inflater.inflate(R.layout.trl_customdialoglayout, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrlCustomdialoglayoutBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so on a break it identifies the view that was
    // missing.
    int id;
    // Each failing check breaks out of this block to the throw; the return inside it is reached
    // only when every lookup succeeds.
    missingId: {
      id = R.id.amntLayout;
      LinearLayout amntLayout = ViewBindings.findChildViewById(rootView, id);
      if (amntLayout == null) {
        break missingId;
      }

      id = R.id.btnAccept;
      Button btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.btnReject;
      Button btnReject = ViewBindings.findChildViewById(rootView, id);
      if (btnReject == null) {
        break missingId;
      }

      // The root is cast here, partway through the sequence, so a root that is not a LinearLayout
      // throws ClassCastException before the later lookups run; id is not updated for this step
      // because nothing is looked up.
      LinearLayout customdialog = (LinearLayout) rootView;

      id = R.id.dialog_oid;
      TextView dialogOid = ViewBindings.findChildViewById(rootView, id);
      if (dialogOid == null) {
        break missingId;
      }

      id = R.id.idLayout;
      LinearLayout idLayout = ViewBindings.findChildViewById(rootView, id);
      if (idLayout == null) {
        break missingId;
      }

      id = R.id.remarks;
      EditText remarks = ViewBindings.findChildViewById(rootView, id);
      if (remarks == null) {
        break missingId;
      }

      id = R.id.topup_amnt;
      TextView topupAmnt = ViewBindings.findChildViewById(rootView, id);
      if (topupAmnt == null) {
        break missingId;
      }

      id = R.id.try_amnt;
      TextView tryAmnt = ViewBindings.findChildViewById(rootView, id);
      if (tryAmnt == null) {
        break missingId;
      }

      id = R.id.try_id;
      TextView tryId = ViewBindings.findChildViewById(rootView, id);
      if (tryId == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as customdialog, and both are cast to
      // LinearLayout.
      return new TrlCustomdialoglayoutBinding((LinearLayout) rootView, amntLayout, btnAccept,
          btnReject, customdialog, dialogOid, idLayout, remarks, topupAmnt, tryAmnt, tryId);
    }
    // For example, if try_amnt is missing, id equals R.id.try_amnt and its resource name ends the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
