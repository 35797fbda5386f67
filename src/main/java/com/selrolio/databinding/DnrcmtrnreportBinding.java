/*
 * Gives typed, final references to the views of layout dnrcmtrnreport so callers can reach them
 * without doing their own id lookups. Callers start with one of the inflate methods, which inflate
 * the layout and hand the root to bind. They can also call bind directly on a view they already
 * have. bind resolves every required child id in a fixed order and either builds the binding or
 * throws, naming the first id it could not find. The fields are set once in the private
 * constructor and never change, and the root CoordinatorLayout is reachable both through getRoot()
 * and through the coordinatorLayout field.
 */
package com.selrolio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrolio.R;

public final class DnrcmtrnreportBinding implements ViewBinding {
  /**
   * Returned by getRoot(). bind casts the same view for this field and for coordinatorLayout, so
   * both refer to one object.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RelativeLayout allstatus;

  /**
   * Not looked up by id like the others: bind fills it with the root view itself.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ImageView imgsearch;

  @NonNull
  public final AutoCompleteTextView memberAutocomplete;

  @NonNull
  public final EditText mtTrnId;

  @NonNull
  public final EditText recepientMob;

  @NonNull
  public final RecyclerView rvRpt;

  @NonNull
  public final EditText senderMob;

  @NonNull
  public final TextView setTrnFromdate;

  @NonNull
  public final TextView setTrnTodate;

  @NonNull
  public final TextView trStatus;

  @NonNull
  public final TextView tvnodata;

  /**
   * Private, so instances only come from bind, which has already checked that every argument is
   * non-null.
   */
  private DnrcmtrnreportBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RelativeLayout allstatus, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull ImageView imgsearch, @NonNull AutoCompleteTextView memberAutocomplete,
      @NonNull EditText mtTrnId, @NonNull EditText recepientMob, @NonNull RecyclerView rvRpt,
      @NonNull EditText senderMob, @NonNull TextView setTrnFromdate, @NonNull TextView setTrnTodate,
      @NonNull TextView trStatus, @NonNull TextView tvnodata) {
    this.rootView = rootView;
    this.allstatus = allstatus;
    this.coordinatorLayout = coordinatorLayout;
    this.imgsearch = imgsearch;
    this.memberAutocomplete = memberAutocomplete;
    this.mtTrnId = mtTrnId;
    this.recepientMob = recepientMob;
    this.rvRpt = rvRpt;
    this.senderMob = senderMob;
    this.setTrnFromdate = setTrnFromdate;
    this.setTrnTodate = setTrnTodate;
    this.trStatus = trStatus;
    this.tvnodata = tvnodata;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DnrcmtrnreportBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the view comes back detached, and the caller adds
    // getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DnrcmtrnreportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached, so inflate returns the layout's own root and not the parent, which
    // is the view bind expects. The parent, when given, still supplies layout params.
    View root = inflater.inflate(R.layout.dnrcmtrnreport, parent, false);
    // Callers passing true must also pass a parent, because the root is added to it here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DnrcmtrnreportBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labelled block while id still holds the id being
    // searched. For example, if allstatus is found but imgsearch is not, id equals R.id.imgsearch
    // at the break, and the code after the block reports that name. Lookups stop at the first
    // missing view.
    missingId: {
      id = R.id.allstatus;
      // Searches rootView's descendants for the id and yields null when none matches, which is the
      // signal for the break.
      RelativeLayout allstatus = ViewBindings.findChildViewById(rootView, id);
      if (allstatus == null) {
        break missingId;
      }

      // Assumes the inflated root is a CoordinatorLayout. Any other root type fails here with a
      // ClassCastException rather than the missing-view exception.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.imgsearch;
      ImageView imgsearch = ViewBindings.findChildViewById(rootView, id);
      if (imgsearch == null) {
        break missingId;
      }

      id = R.id.member_autocomplete;
      AutoCompleteTextView memberAutocomplete = ViewBindings.findChildViewById(rootView, id);
      if (memberAutocomplete == null) {
        break missingId;
      }

      id = R.id.mtTrnId;
      EditText mtTrnId = ViewBindings.findChildViewById(rootView, id);
      if (mtTrnId == null) {
        break missingId;
      }

      id = R.id.recepientMob;
      EditText recepientMob = ViewBindings.findChildViewById(rootView, id);
      if (recepientMob == null) {
        break missingId;
      }

      id = R.id.rv_rpt;
      RecyclerView rvRpt = ViewBindings.findChildViewById(rootView, id);
      if (rvRpt == null) {
        break missingId;
      }

      id = R.id.senderMob;
      EditText senderMob = ViewBindings.findChildViewById(rootView, id);
      if (senderMob == null) {
        break missingId;
      }

      id = R.id.setTrnFromdate;
      TextView setTrnFromdate = ViewBindings.findChildViewById(rootView, id);
      if (setTrnFromdate == null) {
        break missingId;
      }

      id = R.id.setTrnTodate;
      TextView setTrnTodate = ViewBindings.findChildViewById(rootView, id);
      if (setTrnTodate == null) {
        break missingId;
      }

      id = R.id.trStatus;
      TextView trStatus = ViewBindings.findChildViewById(rootView, id);
      if (trStatus == null) {
        break missingId;
      }

      id = R.id.tvnodata;
      TextView tvnodata = ViewBindings.findChildViewById(rootView, id);
      if (tvnodata == null) {
        break missingId;
      }

      return new DnrcmtrnreportBinding((CoordinatorLayout) rootView, allstatus, coordinatorLayout,
          imgsearch, memberAutocomplete, mtTrnId, recepientMob, rvRpt, senderMob, setTrnFromdate,
          setTrnTodate, trStatus, tvnodata);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException, so code that wants to handle it must
    // catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
