/*
 * Binds twelve view fields of the offer-details screen and hooks five views, both salary fields,
 * both date fields and the save button, to its onClick(View) through debouncing listeners. Views
 * that are both fields and click targets are found once with findRequiredView and then cast, so a
 * missing or wrongly typed view fails at bind time, naming the quoted field or method. unbind
 * clears every field and listener and throws IllegalStateException if called again.
 */
package com.bribetro.csm.requirements.view;

import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.bribetro.recruiterapp.R;

public class OfferedAndJoiningStatusDialog_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind uses null as the already-cleared marker.
   */
  private OfferedAndJoiningStatusDialog target;

  /**
   * The click-target views are kept so that unbind can remove their listeners.
   */
  private View salaryLacsView;
  private View salaryThousandsView;
  private View offerDateView;
  private View joiningDateView;
  private View saveButton;

  @UiThread
  public OfferedAndJoiningStatusDialog_ViewBinding(final OfferedAndJoiningStatusDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_sal_lac, "field 'tvSalaryLacs' and method 'onClick'");
    target.tvSalaryLacs = Utils.castView(view, R.id.tv_sal_lac, "field 'tvSalaryLacs'", EditText.class);
    salaryLacsView = view;
    // Each click view forwards itself, and onClick dispatches on its id; the debouncing wrapper
    // drops clicks that follow too closely.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sal_thousand, "field 'tvSalaryThousand' and method 'onClick'");
    target.tvSalaryThousand = Utils.castView(view, R.id.tv_sal_thousand, "field 'tvSalaryThousand'", EditText.class);
    salaryThousandsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Fields without click handling use findRequiredViewAsType, which finds and casts in one step.
    target.tvSalaryError = Utils.findRequiredViewAsType(source, R.id.tv_sal_err, "field 'tvSalaryError'", EditText.class);
    target.tvDesignation = Utils.findRequiredViewAsType(source, R.id.tv_desig, "field 'tvDesignation'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_offer_date, "field 'tvOfferDate' and method 'onClick'");
    target.tvOfferDate = Utils.castView(view, R.id.tv_offer_date, "field 'tvOfferDate'", EditText.class);
    offerDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_joining_date, "field 'tvJoiningDate' and method 'onClick'");
    target.tvJoiningDate = Utils.castView(view, R.id.tv_joining_date, "field 'tvJoiningDate'", EditText.class);
    joiningDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.currencySwitch = Utils.findRequiredViewAsType(source, R.id.button_switch_requirement_filter, "field 'currencySwitch'", Switch.class);
    target.tiOfferDate = Utils.findRequiredViewAsType(source, R.id.ti_offer_date, "field 'tiOfferDate'", TextInputLayout.class);
    target.tiJoiningDate = Utils.findRequiredViewAsType(source, R.id.ti_joining_date, "field 'tiJoiningDate'", TextInputLayout.class);
    target.tiDesignation = Utils.findRequiredViewAsType(source, R.id.ti_desig, "field 'tiDesignation'", TextInputLayout.class);
    target.currencyInr = Utils.findRequiredViewAsType(source, R.id.currency_inr, "field 'currencyInr'", TextView.class);
    target.currencyDollar = Utils.findRequiredViewAsType(source, R.id.currency_dollar, "field 'currencyDollar'", TextView.class);
    // The save button has no field of its own; it is kept only so its listener can be removed on
    // unbind.
    view = Utils.findRequiredView(source, R.id.btn_offer_Detail_save, "method 'onClick'");
    saveButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Subclasses that override unbind must call this one.
   */
  @Override
  @CallSuper
  public void unbind() {
    OfferedAndJoiningStatusDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSalaryLacs = null;
    target.tvSalaryThousand = null;
    target.tvSalaryError = null;
    target.tvDesignation = null;
    target.tvOfferDate = null;
    target.tvJoiningDate = null;
    target.currencySwitch = null;
    target.tiOfferDate = null;
    target.tiJoiningDate = null;
    target.tiDesignation = null;
    target.currencyInr = null;
    target.currencyDollar = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the target.
    salaryLacsView.setOnClickListener(null);
    salaryLacsView = null;
    salaryThousandsView.setOnClickListener(null);
    salaryThousandsView = null;
    offerDateView.setOnClickListener(null);
    offerDateView = null;
    joiningDateView.setOnClickListener(null);
    joiningDateView = null;
    saveButton.setOnClickListener(null);
    saveButton = null;
  }
}
