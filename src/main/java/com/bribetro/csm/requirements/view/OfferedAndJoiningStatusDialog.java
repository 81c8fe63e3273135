/*
 * Collects an offer's salary, currency, designation, offer date and joining date, validates them
 * and sends them as an UpdateInterviewStatus request. The two salary parts are picked from two
 * ListPopupWindow lists built in setupToolbar, and onItemClick tells them apart by the id given to
 * each popup's list view. Dates come from a DatePickerDialog whose done button writes the chosen
 * day into a text field and a millisecond timestamp. Save runs validateForm, which flags every
 * empty field at once, and only then submitStatus, whose callbacks show a loading indicator, then
 * pop the screen on success or show a generic error on failure.
 */
package com.bribetro.csm.requirements.view;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.bribetro.csm.requirements.vo.OfferedSalary;
import com.bribetro.csm.requirements.vo.UpdateInterviewStatus;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.RequestFactory;
import com.bribetro.recruiterapp.helper.RequestSender;
import com.bribetro.recruiterapp.helper.ServiceListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class OfferedAndJoiningStatusDialog extends BaseRequirementScreen implements AdapterView.OnItemClickListener,
        ServiceListener {

    /**
     * These hold the last date read from the picker and are used only inside the done-button
     * listener.
     */
    private int selectedDay;
    private int selectedMonth;
    private int selectedYear;

    /**
     * This holds the most recently shown picker; the done-button listener reads the chosen date
     * from this field, not from the dialog passed to it.
     */
    private DatePickerDialog datePicker;
    @BindView(R.id.tv_sal_lac)
    EditText tvSalaryLacs;
    @BindView(R.id.tv_sal_thousand)
    EditText tvSalaryThousand;
    @BindView(R.id.tv_sal_err)
    EditText tvSalaryError;
    @BindView(R.id.tv_desig)
    EditText tvDesignation;
    @BindView(R.id.tv_offer_date)
    EditText tvOfferDate;
    @BindView(R.id.tv_joining_date)
    EditText tvJoiningDate;
    @BindView(R.id.button_switch_requirement_filter)
    Switch currencySwitch;
    @BindView(R.id.ti_offer_date)
    TextInputLayout tiOfferDate;
    @BindView(R.id.ti_joining_date)
    TextInputLayout tiJoiningDate;
    @BindView(R.id.ti_desig)
    TextInputLayout tiDesignation;

    @BindView(R.id.currency_inr)
    TextView currencyInr;

    @BindView(R.id.currency_dollar)
    TextView currencyDollar;

    /**
     * Both popups are created in setupToolbar during onViewCreated; onClick and onItemClick use
     * them afterwards.
     */
    private ListPopupWindow lacsPopup;
    private ListPopupWindow thousandsPopup;

    /**
     * These are parsed from the picked option text, so "05" becomes 5. They stay 0 until a value
     * is picked, but validateForm rejects an empty field before anything is sent.
     */
    private int salaryLacs;
    private int salarySaThousands;

    /**
     * Both start at the construction time, so a picker opened before any choice shows the current
     * day; each is later replaced by the picked day's timestamp.
     */
    private long offerDateMillis;
    private long joiningDateMillis;

    List<String> thousandsOptions = new ArrayList<>();
    List<String> lacsOptions = new ArrayList<>();
    /**
     * The first ten lacs options are zero-padded strings; setupLacsPopup puts them before 10
     * through 100, giving 101 options.
     */
    List<String> lowLacsOptions = Arrays.asList("0", "01", "02", "03", "04", "05", "06", "07", "08", "09");

    /**
     * Checked means USD: the dollar label gets the highlight colour and the INR label the plain
     * text colour, and unchecked reverses them. This matches the currency chosen in submitStatus.
     */
    CompoundButton.OnCheckedChangeListener currencyCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            if (isChecked) {
                currencyDollar.setTextColor(ContextCompat.getColor(getActivity(), R
                        .color.color_lt_green));
                currencyInr.setTextColor(ContextCompat.getColor(getActivity(), R
                        .color.keyword_text_color));
            } else {
                currencyInr.setTextColor(ContextCompat.getColor(getActivity(), R
                        .color.color_lt_green));
                currencyDollar.setTextColor(ContextCompat.getColor(getActivity(), R
                        .color.keyword_text_color));
            }

        }
    };


    public OfferedAndJoiningStatusDialog() {
        offerDateMillis = System.currentTimeMillis();
        joiningDateMillis = System.currentTimeMillis();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.offered_and_joining_status_screen, null);
    }

    @OnClick({R.id.tv_offer_date, R.id.tv_joining_date, R.id.tv_sal_lac, R.id.tv_sal_thousand, R.id.btn_offer_Detail_save})
    public void onClick(View view) {
        // Each salary popup is sized to half the width of this fragment's root view.
        int mView = getView().getWidth();
        switch (view.getId()) {
            case R.id.tv_offer_date:
                showDatePicker(2);
                break;
            case R.id.tv_joining_date:
                showDatePicker(3);
                break;
            case R.id.tv_sal_lac:
                lacsPopup.setWidth(mView / 2);
                // The list id is assigned after show(), once the popup's list view exists, and it
                // is set again on every open.
                lacsPopup.show();
                // the list id tells onItemClick which popup was used
                lacsPopup.getListView().setId(0);
                break;
            case R.id.tv_sal_thousand:
                thousandsPopup.setWidth(mView / 2);
                // Id 1 routes picks to the thousands branch of onItemClick.
                thousandsPopup.show();
                thousandsPopup.getListView().setId(1);
                break;
            case R.id.btn_offer_Detail_save:

                // Nothing is sent unless every field passes; otherwise validateForm has already
                // shown the errors.
                if (validateForm()) {
                    submitStatus();
                }
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        readArguments();
        // setupToolbar also binds the currency listener and builds both popups, so the salary
        // fields only respond after this method has run.
        setupToolbar(view);
    }



    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    protected String getToolbarTitle() {
        return getResources().getString(R.string.set_offer_detail);
    }

    @Override
    protected void setupToolbar(View view) {
        super.setupToolbar(view);

        // The same tinted arrow drawable instance is set as the right-hand compound drawable of
        // both salary fields.
        Drawable drawable =  ResourcesCompat.getDrawable(getResources(), R.drawable
                .arrow_down, null);
        drawable.setColorFilter(ContextCompat.getColor(getActivity(), R
                .color.black_333333), PorterDuff.Mode.SRC_ATOP);
        tvSalaryLacs.setCompoundDrawablesWithIntrinsicBounds(null, null,
                drawable, null);
        tvSalaryThousand.setCompoundDrawablesWithIntrinsicBounds(null,
                null, drawable, null);

        currencySwitch.setOnCheckedChangeListener(currencyCheckedListener);

        setupLacsPopup();
        setupThousandsPopup();
    }

    private void setupLacsPopup() {
        lacsOptions.clear();
        lacsOptions.addAll(lowLacsOptions);
        // The loop adds "10" through "100" inclusive after the ten padded entries.
        for (int index = 10; index <= 100; index++) {
            lacsOptions.add(String.valueOf(index));
        }
        lacsPopup = new ListPopupWindow(getActivity());
        lacsPopup.setAdapter(new ArrayAdapter<>(getActivity(), R.layout
                .pop_up_list_item, lacsOptions));
        lacsPopup.setAnchorView(tvSalaryLacs);
        lacsPopup.setModal(true);
        lacsPopup.setOnItemClickListener(this);

    }

    private void setupThousandsPopup() {

        thousandsOptions.clear();
        thousandsOptions.add("0");
        thousandsOptions.add("05");
        // Steps of five run from 10 to 95 after "0" and "05", so there are 20 options in all, and
        // index 2 is "10".
        for (int index = 10; index < 100; index += 5) {
            thousandsOptions.add(String.valueOf(index));
        }

        thousandsPopup = new ListPopupWindow(getActivity());
        thousandsPopup.setAdapter(new ArrayAdapter<>(getActivity(), R.layout
                .pop_up_list_item, thousandsOptions));
        thousandsPopup.setAnchorView(tvSalaryThousand);
        thousandsPopup.setModal(true);
        thousandsPopup.setOnItemClickListener(this);
    }

    // requestCode 2 picks the offer date, 3 the joining date
    private void showDatePicker(int requestCode) {

        // The picker opens on the stored timestamp of the field being edited; any other request
        // code leaves the calendar at the current time.
        Calendar calendar =  Calendar.getInstance(Locale.ENGLISH);

        if (2 == requestCode) {
            calendar.setTimeInMillis(offerDateMillis);
        } else if (3 == requestCode) {
            calendar.setTimeInMillis(joiningDateMillis);
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);


        // From Lollipop up, the app's dialog style is used; older versions fall back to the device
        // default theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            datePicker = new DatePickerDialog(getActivity(), R.style.MyAlertDialogStyle, null, year, month,
                    day);
        } else {
            datePicker = new DatePickerDialog(getActivity(), android.R.style.Theme_DeviceDefault, null, year, month,
                    day);
        }

        // No date-set listener is given to the constructor. Instead the positive button is
        // replaced with a listener bound to this request code, so a date is applied only when that
        // button is pressed.
        datePicker.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.don_btn_txt), new DatePickerClickListener(requestCode));
        datePicker.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Routing relies on the ids set in onClick: 0 for the lacs list and 1 for the thousands
        // list. Any other id is ignored.
        switch (parent.getId()) {
            case 0:
                lacsPopup.dismiss();
                // For example, position 3 in the lacs list is "03", which is stored as 3 and shown
                // as "03".
                salaryLacs = Integer.valueOf(lacsOptions.get(position));
                tvSalaryLacs.setText(lacsOptions.get(position));
                break;
            case 1:
                thousandsPopup.dismiss();
                // For example, position 2 in the thousands list is "10", which is stored as 10.
                salarySaThousands = Integer.valueOf(thousandsOptions.get(position));
                tvSalaryThousand.setText(thousandsOptions.get(position));
                break;
        }
    }

    /**
     * Every failure shows the same generic message, whatever errorResult holds.
     */
    @Override
    public void onRequestError(ErrorResult errorResult, int requestCode) {
        hideLoadingIndicator();
        showError(getString(R.string.unknown_err));
    }

    @Override
    public void onServiceBegin(int requestCode) {
        showLoadingIndicator(getResources().getString(R.string.save_status));
    }

    /**
     * On success the loading indicator is hidden and the screen is popped; the result object is
     * not read.
     */
    @Override
    public void onServiceEnd(Object result, int requestCode, Object... arguments) {
        hideLoadingIndicator();
        popBackstack();
    }


    /**
     * Carries the request code into the picker's done button: 2 updates the offer-date views and 3
     * the joining-date views.
     */
    public class DatePickerClickListener implements DialogInterface.OnClickListener {

        int requestCode;

        public DatePickerClickListener(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            selectedMonth = datePicker.getDatePicker().getMonth();
            selectedDay = datePicker.getDatePicker().getDayOfMonth();
            selectedYear = datePicker.getDatePicker().getYear();
            // A fresh Calendar keeps the current time of day, because only year, month and day are
            // replaced, so the stored millis carry the clock time at the moment of the press.
            Calendar calendar = Calendar.getInstance();
            calendar.set(selectedYear, selectedMonth, selectedDay);

            // The date is formatted as a two-digit day, the full month name and a two-digit year,
            // in the default locale.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM yy");
            String date = simpleDateFormat.format(calendar.getTime());
            long tempMillisDate = calendar.getTimeInMillis();


            if (requestCode == 2) {
                tvOfferDate.setText(date);
                // Storing the value also makes the picker reopen on this day. Clearing the layout
                // error removes any message that validateForm set earlier.
                offerDateMillis = calendar.getTimeInMillis();
                tiOfferDate.setError(null);
            } else if (requestCode == 3) {
                tvJoiningDate.setText(date);
                joiningDateMillis = tempMillisDate;
                tiJoiningDate.setError(null);
            }
        }
    }

    /**
     * Checks every field without stopping at the first failure, so all errors show together. It
     * returns true only when both salary parts, the designation and both dates are non-empty.
     */
    private boolean validateForm() {
        boolean validate = true;

        // Salary errors share one text view and tint the field's background. mutate() keeps the
        // tint from spreading to other views that share the drawable's state.
        if (TextUtils.isEmpty(tvSalaryLacs.getText().toString())) {
            tvSalaryError.setText(getString(R.string.sal_lac_err));
            tvSalaryError.setVisibility(View.VISIBLE);
            tvSalaryLacs.getBackground().mutate().setColorFilter(ContextCompat.getColor
                    (getContext(), R.color.error), PorterDuff.Mode.SRC_ATOP);

            validate = false;
        } else {
            tvSalaryLacs.getBackground().mutate().setColorFilter(ContextCompat.getColor
                    (getContext(), R.color.grey_e2e2e1), PorterDuff.Mode.SRC_ATOP);
            tvSalaryError.setVisibility(View.INVISIBLE);
        }

        if (TextUtils.isEmpty(tvSalaryThousand.getText().toString())) {
            // Message choice: if both salary parts are empty the common message is shown; if only
            // thousands is empty, the thousands message is shown.
            if (!validate)
                tvSalaryError.setText(getString(R.string.sal_common_err));
            else
                tvSalaryError.setText(getString(R.string.sal_thousand_err));
            tvSalaryError.setVisibility(View.VISIBLE);
            tvSalaryThousand.getBackground().mutate().setColorFilter(ContextCompat.getColor
                    (getContext(), R.color.error), PorterDuff.Mode.SRC_ATOP);
            validate = false;
        } else if (validate){
            tvSalaryThousand.getBackground().mutate().setColorFilter(ContextCompat.getColor
                    (getContext(), R.color.grey_e2e2e1), PorterDuff.Mode.SRC_ATOP);

            tvSalaryError.setVisibility(View.INVISIBLE);
        }

        // Designation and both dates report errors through their TextInputLayouts instead of the
        // shared salary text view.
        if (TextUtils.isEmpty(tvDesignation.getText().toString())) {
            tiDesignation.setError(getString(R.string.desig_err));
            validate = false;
        } else {
            tiDesignation.setError(null);
        }


        if (TextUtils.isEmpty(tvOfferDate.getText().toString())) {
            tiOfferDate.setError(getString(R.string.offer_detail_err));
            validate = false;
        } else {
            tiOfferDate.setError(null);
        }

        if (TextUtils.isEmpty(tvJoiningDate.getText().toString())) {
            tiJoiningDate.setError(getString(R.string.joining_detail_err));
            validate = false;
        } else {
            tiJoiningDate.setError(null);
        }
        return validate;
    }

    private void submitStatus() {

        // 52 is the request code for this call; the callbacks receive it but do not branch on it.
        RequestSender sender = RequestFactory.createRequest(getActivity(),
                52, this);

        UpdateInterviewStatus updateStatus = new UpdateInterviewStatus();
        // action, statusId, applicationId and header are not declared in this class; they are
        // inherited.
        updateStatus.action = action;
        updateStatus.statusId = statusId;

        // Both dates are sent as epoch milliseconds. An unpicked date would still hold the
        // construction time, but validateForm rejects empty date fields first.
        updateStatus.joiningDate = joiningDateMillis;
        updateStatus.offeredDate = offerDateMillis;
        updateStatus.designation = tvDesignation.getText().toString();
        // A new OfferedSalary is attached when none is present.
        if (updateStatus.salary == null)
            updateStatus.salary = new OfferedSalary();
        updateStatus.salary.lacs = salaryLacs;
        updateStatus.salary.thousands = salarySaThousands;
        // A checked switch sends "USD" and an unchecked one "INR", matching the label highlighting
        // in currencyCheckedListener.
        if (currencySwitch.isChecked())
            updateStatus.salary.currency = "USD";
        else
            updateStatus.salary.currency = "INR";

        // Results come back to this object, which was passed to createRequest as the
        // ServiceListener.
        sender.send(applicationId, updateStatus, header);
    }
}
