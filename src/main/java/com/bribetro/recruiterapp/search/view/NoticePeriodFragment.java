/*
 * Lets the user pick notice period codes with seven checkboxes and hands the picked codes back to
 * a search callback. On view creation, codes passed in the "notice_period" argument are copied
 * into searchPojo and the matching boxes are checked; only after that are the change listeners
 * attached. Each later toggle adds or removes one code string in searchPojo.noticePeriod, and the
 * apply button passes searchPojo to the listener and pops the back stack. The box-to-code mapping
 * is not in box order: checkboxNp1 stands for code "6", and checkboxNp2 to checkboxNp6 stand for
 * codes "1" to "5".
 */
package com.bribetro.recruiterapp.search.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.search.vo.SearchPojo;

import java.util.ArrayList;

public class NoticePeriodFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private CheckBox checkboxNp0;
    private CheckBox checkboxNp1;
    private CheckBox checkboxNp2;
    private CheckBox checkboxNp3;
    private CheckBox checkboxNp4;
    private CheckBox checkboxNp5;
    private CheckBox checkboxNp6;
    private Button   applyButton;

    private SearchResultCallback listener;
    /**
     * Holds the selected codes across toggles; it is the object handed to the listener on apply.
     */
    SearchPojo                                                                     searchPojo = new SearchPojo();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.notice_period_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        checkboxNp0 = (CheckBox) view
                .findViewById(R.id.checkbox_selected_np0);
        checkboxNp1 = (CheckBox) view
                .findViewById(R.id.checkbox_selected_np1);
        checkboxNp2 = (CheckBox) view
                .findViewById(R.id.checkbox_selected_np2);
        checkboxNp3 = (CheckBox) view
                .findViewById(R.id.checkbox_selected_np3);
        checkboxNp4 = (CheckBox) view
                .findViewById(R.id.checkbox_selected_np4);
        checkboxNp5 = (CheckBox) view
                .findViewById(R.id.checkbox_selected_np5);
        checkboxNp6 = (CheckBox) view
                .findViewById(R.id.checkbox_selected_np6);
        applyButton = (Button) view.findViewById(R.id.button_selected_np);
        applyButton.setOnClickListener(NoticePeriodFragment.this);

        // Must run before the change listeners are attached, otherwise each setChecked(true) here
        // would fire onCheckedChanged and add a second copy of a code that addAll has already put
        // in the list.
        restoreSelections(getArguments());

        checkboxNp0.setOnCheckedChangeListener(NoticePeriodFragment.this);
        checkboxNp1.setOnCheckedChangeListener(NoticePeriodFragment.this);
        checkboxNp2.setOnCheckedChangeListener(NoticePeriodFragment.this);
        checkboxNp3.setOnCheckedChangeListener(NoticePeriodFragment.this);
        checkboxNp4.setOnCheckedChangeListener(NoticePeriodFragment.this);
        checkboxNp5.setOnCheckedChangeListener(NoticePeriodFragment.this);
        checkboxNp6.setOnCheckedChangeListener(NoticePeriodFragment.this);

        setToolbarProperties("Notice Period");

    }

    // Checks the boxes matching the notice period codes passed in the arguments.
    private void restoreSelections(Bundle args) {
        // With no arguments or no "notice_period" key, the list is left as the new SearchPojo
        // holds it and no box is checked.
        if (args != null && args.containsKey("notice_period")) {
            ArrayList<String> noticePeriod = args.getStringArrayList("notice_period");
            // Clearing first makes the passed list replace, not extend, any codes already held.
            searchPojo.noticePeriod.clear();
            searchPojo.noticePeriod.addAll(noticePeriod);
            for (int i = 0; i < searchPojo.noticePeriod.size(); i++) {
                // Each code is parsed as an integer; a value outside 0 to 6 checks no box but
                // stays in the list, and a non-numeric string throws NumberFormatException.
                switch (Integer.valueOf(searchPojo.noticePeriod.get(i))) {
                    case 0:
                        checkboxNp0.setChecked(true);
                        break;
                    case 1:
                        // Mirrors onCheckedChanged: code "1" belongs to checkboxNp2, not
                        // checkboxNp1.
                        checkboxNp2.setChecked(true);
                        break;
                    case 2:
                        checkboxNp3.setChecked(true);
                        break;
                    case 3:
                        checkboxNp4.setChecked(true);
                        break;
                    case 4:
                        checkboxNp5.setChecked(true);
                        break;
                    case 5:
                        checkboxNp6.setChecked(true);
                        break;
                    // Code 6 belongs to checkboxNp1, which is why it sits out of order.
                    case 6:
                        checkboxNp1.setChecked(true);
                        break;
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each checkbox maps to a notice period code.
        String code = "";
        // Example: unchecking checkboxNp1 yields code "6", which updateNoticePeriod then removes
        // from the list.
        switch (buttonView.getId()) {
            case R.id.checkbox_selected_np0:
                code = "0";
                break;
            case R.id.checkbox_selected_np1:
                code = "6";
                break;
            case R.id.checkbox_selected_np2:
                code = "1";
                break;
            case R.id.checkbox_selected_np3:
                code = "2";
                break;
            case R.id.checkbox_selected_np4:
                code = "3";
                break;
            case R.id.checkbox_selected_np6:
                code = "5";
                break;
            // Covers checkbox_selected_np5, giving code "4", and would also give "4" for any other
            // view id that reaches here.
            default:
                code = "4";
                break;
        }

        updateNoticePeriod(isChecked, code);
    }

    private void updateNoticePeriod(boolean isChecked, String noticePeriod) {
        if (isChecked) {
            // No duplicate check, so correctness depends on each box firing at most one checked
            // event per state change.
            searchPojo.noticePeriod.add(noticePeriod);
        } else {
            // List.remove(Object) drops only the first equal string and does nothing if the code
            // is absent.
            searchPojo.noticePeriod.remove(noticePeriod);
        }
    }

    @Override
    public void onClick(View v) {
        // listener is only set through setListener, which must be called before the apply button
        // is clicked.
        listener.onSearchResult(searchPojo);
        popBackstack();
    }

    @Override
    public String getScreenName() {
        return "Notice Period";
    }

    public void setListener(SearchResultCallback listener){
        this.listener = listener;
    }
}
