/*
 * Binds the serlistrpt_custom_row layout, a RelativeLayout root with seven TextViews and a
 * TableLayout. The layout can be inflated detached or into a parent, or an existing view can be
 * passed to bind. bind resolves the children by ID in the order c_id, c_type, cardTable2, cdate,
 * description, reply, status, txttrnNo. It either returns a binding holding all of them or throws
 * for the first one absent.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class SerlistrptCustomRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Looked up by R.id.c_id. cId and cType drop the underscore of their IDs.
   */
  @NonNull
  public final TextView cId;

  @NonNull
  public final TextView cType;

  @NonNull
  public final TableLayout cardTable2;

  @NonNull
  public final TextView cdate;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView reply;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView txttrnNo;

  private SerlistrptCustomRowBinding(@NonNull RelativeLayout rootView, @NonNull TextView cId,
      @NonNull TextView cType, @NonNull TableLayout cardTable2, @NonNull TextView cdate,
      @NonNull TextView description, @NonNull TextView reply, @NonNull TextView status,
      @NonNull TextView txttrnNo) {
    this.rootView = rootView;
    this.cId = cId;
    this.cType = cType;
    this.cardTable2 = cardTable2;
    this.cdate = cdate;
    this.description = description;
    this.reply = reply;
    this.status = status;
    this.txttrnNo = txttrnNo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SerlistrptCustomRowBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the row's root layout_ attributes are not applied until the row is added
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SerlistrptCustomRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for the row while leaving it
    // unattached. attachToParent then decides whether addView runs, and that requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.serlistrpt_custom_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SerlistrptCustomRowBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.c_id;
      TextView cId = ViewBindings.findChildViewById(rootView, id);
      if (cId == null) {
        break missingId;
      }

      id = R.id.c_type;
      TextView cType = ViewBindings.findChildViewById(rootView, id);
      if (cType == null) {
        break missingId;
      }

      // The same R.id.cardTable2 constant is looked up by SelfBanklistBinding. Each bind searches
      // only under the root it receives, so the two layouts do not interfere.
      id = R.id.cardTable2;
      TableLayout cardTable2 = ViewBindings.findChildViewById(rootView, id);
      if (cardTable2 == null) {
        break missingId;
      }

      id = R.id.cdate;
      TextView cdate = ViewBindings.findChildViewById(rootView, id);
      if (cdate == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.reply;
      TextView reply = ViewBindings.findChildViewById(rootView, id);
      if (reply == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.txttrnNo;
      TextView txttrnNo = ViewBindings.findChildViewById(rootView, id);
      if (txttrnNo == null) {
        break missingId;
      }

      // The RelativeLayout cast happens only after all eight lookups succeed. A root of another
      // type fails here with a ClassCastException.
      return new SerlistrptCustomRowBinding((RelativeLayout) rootView, cId, cType, cardTable2, cdate,
          description, reply, status, txttrnNo);
    }
    // If both cdate and status are absent, the search stops at cdate because it comes first. The
    // message then ends in id/cdate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
