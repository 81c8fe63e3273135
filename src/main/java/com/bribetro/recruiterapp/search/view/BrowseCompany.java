/*
 * Lets the user pick companies to include or exclude. Typed text fetches company suggestions, and
 * these fill a checkable list. Confirming hands the chosen names back and pops the screen. The
 * selection list comes from the fragment arguments, is passed to the adapter and is later handed
 * to the callback. setSelectionCallback must be called before the confirm button is pressed, and
 * the arguments must carry the selected list and the exclude flag.
 */
package com.bribetro.recruiterapp.search.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.network.SuggestCallback;
import com.bribetro.recruiterapp.network.SuggestHelper;
import com.bribetro.recruiterapp.search.service.SearchTextUtils;
import com.bribetro.recruiterapp.search.service.SelectionCallback;

import java.util.ArrayList;

/**
 * BrowseCompany Screen
 */
public class BrowseCompany extends BaseFragment implements SuggestCallback, SelectionCallback {

    @BindView(R.id.et_browse_current_location)
    EditText etBrowseCurrentLocation;
    @BindView(R.id.button_selected_loc)
    Button buttonSelectedLoc;
    @BindView(R.id.recycler_view_company)
    ListView recyclerViewCompany;
    /**
     * Backing list given to the adapter. onSuggestionsLoaded refills it in place rather than
     * replacing it, so the adapter keeps pointing at the same object.
     */
    private ArrayList<String> companyList;
    /**
     * onViewCreated replaces this with the list from the arguments, so the initial empty list only
     * applies until then.
     */
    ArrayList<String> selectedList = new ArrayList<>();
    private CheckableListAdapter companyAdapter;
    /**
     * Set when an item is removed through the list and cleared on the next text change. While it
     * is set, confirming does not add the typed text.
     */
    private boolean suppressSuggestions;
    /**
     * True when the screen was opened to exclude companies. It chooses the toolbar title and is
     * passed back with the selection.
     */
    private boolean excludeMode;
    private StringListCallback selectionCallback;
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.browse_company, container, false);
        // The returned Unbinder is kept so onDestroyView can release the bound views, because the
        // fragment can outlive its view.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public String getScreenName() {
        return "Browse Company";
    }

    @OnClick(R.id.button_selected_loc)
    public void onViewClicked() {
        // Typed text becomes a selection only if no list item was removed since the last edit.
        // Input that is blank after trimming is dropped. Example: typing " Acme " and confirming
        // adds "Acme".
        if (!suppressSuggestions) {
            String text = etBrowseCurrentLocation.getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                selectedList.add(text);
            }
        }
        // Reports the whole list together with the mode before leaving, which requires
        // setSelectionCallback to have been called.
        selectionCallback.onSelectionChanged(selectedList, excludeMode);
        popBackstack();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        companyList = new ArrayList<>();
        // The caller's selection list from the arguments is the same object passed to the adapter
        // below, so the adapter and the fragment work on one list.
        selectedList = getArguments().getStringArrayList("selected_list");
        companyAdapter = new CheckableListAdapter(getContext(), companyList, selectedList, this);
        excludeMode = getArguments().getBoolean("search_company_type");
        recyclerViewCompany.setAdapter(companyAdapter);
        etBrowseCurrentLocation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String query = s.toString();
                if (!TextUtils.isEmpty(query)) {
                    // Each non-empty edit starts a fetch under the "company" category, with the
                    // query passed through stripQuotes. The results arrive in onSuggestionsLoaded.
                    // Clearing the field fetches nothing and leaves the old rows showing.
                    SuggestHelper.fetchAutoSuggest(getActivity(), BrowseCompany
                            .this, "company", SearchTextUtils.stripQuotes(query, true));
                }
                // Any edit, including clearing the field, re-enables adding the typed text on
                // confirm.
                suppressSuggestions = false;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        if (!excludeMode) {
            setToolbarProperties("Select Company");
        } else {
            setToolbarProperties("Exclude Company");
        }

        // Posted so it runs once the view is attached, which lets the focus request and the
        // soft-keyboard request take effect.
        etBrowseCurrentLocation.post(new Runnable() {
            @Override
            public void run() {
                etBrowseCurrentLocation.requestFocus();
                InputMethodManager mgr = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.showSoftInput(etBrowseCurrentLocation, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    @Override
    public void onItemRemoved(String item) {
        // Stops the typed text from being added on confirm until the next edit.
        suppressSuggestions = true;
        selectedList.add(item);
    }

    @Override
    public void onItemAdded(String item) {
        selectedList.remove(item);
    }

    public void setSelectionCallback(StringListCallback callback) {
        selectionCallback = callback;
    }

    @Override
    public void onSuggestionsLoaded(ArrayList<String> suggestions) {
        // Clears and refills the adapter's list, then refreshes the adapter. An empty suggestion
        // list therefore empties the view.
        companyList.clear();
        companyList.addAll(suggestions);
        companyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onConceptsLoaded(ArrayList<String> concepts) {

    }

    @Override
    public void onSuggestFailure() {

    }

    @Override
    public void onFailure() {

    }
}
