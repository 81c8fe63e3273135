/*
 * Shows a keyword search screen: the user types a query, sees suggestions and builds lists of
 * chosen keywords. A KeywordManager presenter holds the logic, and this fragment serves as both
 * its KeywordView and its SuggestCallback. Text typed in the search box reaches the presenter
 * through the text watcher. The presenter answers through onSuggestionsLoaded, onSuggestFailure,
 * showTypeSelector and the add, remove and has methods, which edit keyword lists inherited from
 * BaseSearchFragment. The presenter must exist before bindViews runs, and on confirm the collected
 * lists go to the ListUpdateCallback passed to setKeywordFilterController before the fragment pops
 * itself off the back stack.
 */
package com.bribetro.recruiterapp.keyword.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.network.SuggestCallback;
import com.bribetro.recruiterapp.search.adapter.KeywordSuggestionAdapter;
import com.bribetro.recruiterapp.search.service.SearchTextUtils;
import com.bribetro.recruiterapp.search.view.BaseSearchFragment;
import com.bribetro.recruiterapp.search.view.ListUpdateCallback;
import com.bribetro.recruiterapp.util.DividerDecoration;

import java.util.ArrayList;

public class KeywordSuggestorFragment extends BaseSearchFragment
        implements View.OnClickListener, KeywordView, SuggestCallback {
    /**
     * Created in onViewCreated before any view is bound, because bindViews, the text watcher and
     * every listener below call it.
     */
    KeywordManager keywordPresenter;
    private CardView cardView;
    private LinearLayout keywordContainer, typeContainer;
    private EditText searchEditText;
    private Button fabSelect;
    private TextView notFoundText, addedKeywordText;
    private RelativeLayout addKeywordsLayout;
    private RecyclerView suggestionList;
    /**
     * Receives the final keyword lists; it is set from outside, and a later null never replaces
     * it.
     */
    private ListUpdateCallback keywordFilterController;
    private ViewPager viewPager;
    private ImageView anyKeyIcon, allKeyIcon, excludeKeyIcon;

    /**
     * Marks the icon for the selected pager page. The all and exclude icons are re-tinted with
     * their own colors on every call. Positions 0, 1 and 2 highlight the any, all and exclude
     * icon; any other position leaves the images as they were.
     */
    private void setIndicator(int position) {
        allKeyIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.all_key_background));
        excludeKeyIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.exclude_key_background));

        switch (position) {
            case 0:
                setIndicatorImages(anyKeyIcon, allKeyIcon, excludeKeyIcon);
                break;
            case 1:
                setIndicatorImages(allKeyIcon, anyKeyIcon, excludeKeyIcon);
                break;
            case 2:
                setIndicatorImages(excludeKeyIcon, anyKeyIcon, allKeyIcon);
                break;
        }
    }

    /**
     * Focuses the search box and toggles the soft keyboard in forced mode, so it comes up as the
     * suggester opens.
     */
    private void showKeyboard3() {
        searchEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    @Override
    public void onFilterChanged(String name, boolean shouldAdd) {
        keywordPresenter.onSuggestionSelected(name, shouldAdd);

    }

    @Override
    public void onSuggestionsLoaded(ArrayList<String> strings) {
        if (strings.size() > 0) {
            // A query starting with a double quote switches the presenter to exact match.
            // The box may already be cleared when suggestions arrive.
            if (searchEditText.getText().toString().trim().startsWith("\""))
                keywordPresenter.setExactMatch(true);
            suggestionList.setVisibility(View.VISIBLE);
            fabSelect.setVisibility(View.GONE);
            KeywordSuggestionAdapter suggestionAdapter = new KeywordSuggestionAdapter(getActivity(), strings);
            suggestionList.setLayoutManager(new LinearLayoutManager(getActivity()));
            suggestionList.addItemDecoration(new DividerDecoration(getActivity()));
            suggestionList.setAdapter(suggestionAdapter);
            typeContainer.setVisibility(View.GONE);
            addKeywordsLayout.setVisibility(View.GONE);
            suggestionAdapter.setListener(new SuggestionClickListener());
        } else {
            showKeywordNotFound();
        }
    }

    /**
     * Offers to add the raw query when nothing matched. One view shows the presenter's query; the
     * other shows it in quotes followed by the add_keyword string. The texts are set only while
     * the fragment is attached and both views were found, since getString needs an attached
     * fragment.
     */
    private void showKeywordNotFound() {
        addKeywordsLayout.setVisibility(View.VISIBLE);
        suggestionList.setVisibility(View.GONE);
        fabSelect.setVisibility(View.VISIBLE);
        if (addedKeywordText != null && notFoundText != null
                && getActivity() != null && isAdded()) {
            addedKeywordText.setText(keywordPresenter.getQuery());
            String notFound = SearchTextUtils.addQuotes(keywordPresenter.getQuery()) + " " + getString(R.string.add_keyword);
            notFoundText.setText(notFound);
        }
        typeContainer.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the rows from scratch from allKeywords, so removed keywords disappear; rows are
     * never updated in place.
     */
    @Override
    public void refreshSelectedKeywords() {
        keywordContainer.removeAllViews();
        addKeywordRows(keywordContainer, allKeywords);
    }

    @Override
    public void onTextSelected(String value) {
        keywordPresenter.onSuggestionSelected(value, false);
    }

    @Override
    public void onFailure() {

    }

    /**
     * A failed lookup is shown the same way as an empty result, so the user can still add the
     * typed query.
     */
    @Override
    public void onSuggestFailure() {
        showKeywordNotFound();
    }

    @Override
    public void showError(String errorMessage) {
        super.showError(errorMessage);
    }

    @Override
    public void onConceptsLoaded(ArrayList<String> concepts) {
        suggestionList.setVisibility(View.GONE);
        typeContainer.setVisibility(View.GONE);
        fabSelect.setVisibility(View.VISIBLE);
        allKeywords.addAll(concepts);
        keywordContainer.removeAllViews();
        addKeywordRows(keywordContainer, allKeywords);
    }

    @Override
    public void startSuggester(int type) {
        viewPager.setVisibility(View.GONE);
        showKeyboard3();
        cardView.setVisibility(View.VISIBLE);
        cardView.setCardBackgroundColor(ContextCompat.getColor(getActivity(), SearchTextUtils.getBackgroundColor(type)));
        searchEditText.setHintTextColor(ContextCompat.getColor(getActivity(), SearchTextUtils.getHintColor(type)));
    }


    @Override
    public void addKeywordToFilter(String keyword, int action) {
        keywordFilterController.onItemChanged(keyword, action);
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public void removeSelectedKeyword(String keyword) {
        allKeywords.remove(keyword);
    }

    /**
     * Ignores a null controller, so the one set earlier stays in use.
     */
    public void setKeywordFilterController(ListUpdateCallback controller) {
        if (controller != null) {
            keywordFilterController = controller;
        }
    }

    @Override
    public void removeAnyKeyword(String keyword) {
        anyKeywords.remove(keyword);
    }

    @Override
    public boolean hasAnyKeyword(String keyword) {
        return anyKeywords.contains(keyword);
    }

    @Override
    public void tintClearIcon() {
        setCrossIcon(searchEditText, android.R.color.white);
    }

    @Override
    public void setSearchItemClickFlag(boolean b) {
        editable = b;
    }


    @Override
    public void hideKeyboard() {
        super.hideKeyboard();
    }

    @Override
    public void onClick(View v) {
        if (v == fabSelect && searchEditText != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }


        if (allSelectedKeywords.size() > 0 || excludeKeywords.size() > 0 || anyKeywords.size() > 0) {
            keywordFilterController.onDataChanged();
            keywordFilterController.onItemsChanged(allSelectedKeywords, 1);
            keywordFilterController.onItemsChanged(excludeKeywords, 2);
            keywordFilterController.onItemsChanged(anyKeywords, 0);

        } else {
            if (searchEditText.getText().length() > 0) {
                // nothing selected yet: submit the typed text if present, else only call onDataChanged()
                keywordPresenter.submitKeyword(searchEditText.getText().toString());
            } else {
                keywordFilterController.onDataChanged();
            }
        }
        popBackstack();

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resize mode shrinks the layout when the soft keyboard opens instead of panning it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return inflater.inflate(R.layout.keyword_suggestor, container, false);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Shows the activity toolbar again, undoing the hiding done in bindViews.
        View toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments may be null. The presenter gets them either way, and the starting type is read
        // from the KEY TYPE argument only when a bundle exists.
        Bundle bundle = getArguments();
        keywordPresenter = new KeywordManager(bundle, this, getContext(), this);
        if (bundle != null) {
            keywordPresenter.setKeywordType(bundle.getInt("KEY TYPE"));
        }
        bindViews(view);
        // Runs after bindViews, so any view callbacks the presenter makes while restoring find the
        // views already bound.
        keywordPresenter.restoreKeywords();

    }

    /**
     * Finds the views, wires the listeners and applies the colors and labels of the presenter's
     * current keyword type. The pager opens on the page whose index equals that type, and the
     * activity toolbar stays hidden until onDestroyView. The method ends by opening the suggester
     * for the same type.
     */
    private void bindViews(View view) {
        int backgroundColor;
        viewPager = (ViewPager) view.findViewById(R.id.view_pager_keyword);
        fabSelect = (Button) view.findViewById(R.id.fab_select_keywords);
        anyKeyIcon = (ImageView) view.findViewById(R.id.iv_any_key);
        allKeyIcon = (ImageView) view.findViewById(R.id.iv_all_key);
        excludeKeyIcon = (ImageView) view.findViewById(R.id.iv_exclude_key);

        viewPager.setAdapter(keywordPresenter.createPagerAdapter(getChildFragmentManager()));
        viewPager.addOnPageChangeListener(new KeywordPageChangeListener());
        // Page index and keyword type share one numbering, which onPageSelected relies on when it
        // feeds the position back as the type.
        viewPager.setCurrentItem(keywordPresenter.getKeywordType());
        View toolbar = getActivity().findViewById(R.id.toolbar);
        fabSelect.setOnClickListener(this);
        toolbar.setVisibility(View.GONE);
        cardView = (CardView) view.findViewById(R.id.card_view_key);
        backgroundColor = SearchTextUtils.getBackgroundColor(keywordPresenter.getKeywordType());
        cardView.setCardBackgroundColor(ContextCompat.getColor(getActivity(), backgroundColor));
        TextView indicatorText = (TextView) view.findViewById(R.id.tv_keyword);
        indicatorText.setText(SearchTextUtils.getKeywordDescription(keywordPresenter.getKeywordType()));
        TextView keywordText = (TextView) view.findViewById(R.id.tv_key_type);
        keywordText.setText(keywordPresenter.getTypeLabel());
        TextView msgText = (TextView) view.findViewById(R.id.tv_key_msg);
        msgText.setText(keywordPresenter.getTypeHint());
        // These two views are read from getView() rather than the passed view; if it is null they
        // stay null, and showKeywordNotFound skips updating them.
        if (getView() != null) {
            addedKeywordText = (TextView) getView().findViewById(R.id.tv_added_keyword);
            notFoundText = (TextView) getView().findViewById(R.id.tv_keyword_not_found);
        }
        searchEditText = (EditText) view.findViewById(R.id.et_search_key_suggestor);
        searchEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search, 0);
        searchEditText.setHintTextColor(ContextCompat.getColor(getActivity(),
                SearchTextUtils.getHintColor(keywordPresenter.getKeywordType())));
        typeContainer = (LinearLayout) view.findViewById(R.id.ll_keyword_type);
        addKeywordsLayout = (RelativeLayout) view.findViewById(R.id.rl_add_keywords);
        suggestionList = (RecyclerView) view.findViewById(R.id.rv_keyword_suggestor);
        // The watcher is attached before the text is cleared, so clearing sends an empty query
        // through onQueryChanged.
        searchEditText.addTextChangedListener(textWatcher);
        searchEditText.setText("");
        searchEditText.setOnTouchListener(new BaseFragment.CrossTouchListener());
        searchEditText.setOnEditorActionListener(new SearchEditorActionListener());
        addKeywordsLayout.setOnClickListener(new AddKeywordClickListener());
        keywordContainer = (LinearLayout) view.findViewById(R.id.layout_search_container);
        startSuggester(keywordPresenter.getKeywordType());
    }

    /**
     * Forwards each edit of the search box to the presenter; only onTextChanged does any work.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            keywordPresenter.onQueryChanged(s);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    /**
     * Each add, remove and has method here only edits or reads a single inherited list for the
     * presenter.
     */
    @Override
    public void addExactKeyword(String keyword) {
        keywords.add(keyword);
    }

    @Override
    public void addAnyKeyword(String keyword) {
        anyKeywords.add(keyword);
    }

    @Override
    public void removeAllKeyword(String keyword) {
        allSelectedKeywords.remove(keyword);
    }

    @Override
    public void removeExcludeKeyword(String keyword) {
        excludeKeywords.remove(keyword);
    }

    @Override
    public boolean hasExactKeyword(String keyword) {
        return keywords.contains(keyword);
    }

    @Override
    public void showTypeSelector() {
        suggestionList.setVisibility(View.GONE);
        fabSelect.setVisibility(View.VISIBLE);
        addKeywordsLayout.setVisibility(View.GONE);
        typeContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean hasAllKeyword(String keyword) {
        return allSelectedKeywords.contains(keyword);
    }

    @Override
    public void addAllKeyword(String keyword) {
        allSelectedKeywords.add(keyword);
    }

    @Override
    public int getExactKeywordCount() {
        return keywords.size();
    }

    /**
     * Selected keywords live in allKeywords, the list drawn by refreshSelectedKeywords, while the
     * All methods use the separate allSelectedKeywords.
     */
    @Override
    public void addSelectedKeyword(String keyword) {
        allKeywords.add(keyword);
    }

    @Override
    public void addExcludeKeyword(String keyword) {
        excludeKeywords.add(keyword);
    }

    @Override
    public void showSearchResults() {
        suggestionList.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
        cardView.setVisibility(View.GONE);
    }

    @Override
    public boolean hasExcludeKeyword(String keyword) {
        return excludeKeywords.contains(keyword);
    }

    @Override
    public boolean hasSelectedKeyword(String keyword) {
        return allKeywords.contains(keyword);
    }

    /**
     * The first image gets the selected indicator; the other two get the plain indicator_any
     * image.
     */
    private void setIndicatorImages(ImageView imageView, ImageView imageView2, ImageView imageView3) {
        imageView.setImageResource(R.drawable.selected_fragment_indicator);
        imageView2.setImageResource(R.drawable.indicator_any);
        imageView3.setImageResource(R.drawable.indicator_any);
    }

    @Override
    public void removeExactKeyword(String keyword) {
        keywords.remove(keyword);
    }

    /**
     * Enter from a key event, or the keyboard's search action, submits the presenter's current
     * query rather than re-reading the box and consumes the event. Other actions fall through. The
     * null check covers actions that arrive without a key event.
     */
    private class SearchEditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                    || (actionId == EditorInfo.IME_ACTION_SEARCH)) {
                keywordPresenter.submitKeyword(keywordPresenter.getQuery());
                return true;
            }
            return false;
        }
    }

    /**
     * Only the add-keyword panel uses this listener; it submits the raw query from the not-found
     * state.
     */
    private class AddKeywordClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rl_add_keywords:
                    keywordPresenter.submitKeyword(keywordPresenter.getQuery());
                    break;
            }

        }
    }

    /**
     * Keeps the presenter's keyword type and the indicator icons in step with the visible page.
     */
    private class KeywordPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            keywordPresenter.setKeywordType(position);
            setIndicator(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Submits the tapped suggestion, then clears the box, which sends an empty query to the
     * presenter through the watcher.
     */
    private class SuggestionClickListener implements KeywordSuggestionAdapter.SuggestionSelectionListener {
        @Override
        public void onSuggestionSelected(String suggestion) {
            keywordPresenter.submitKeyword(suggestion);
            searchEditText.setText("");
        }
    }


}
