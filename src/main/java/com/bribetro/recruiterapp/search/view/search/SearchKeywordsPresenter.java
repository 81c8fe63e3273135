/*
 * Links the fragment, seen through SearchKeywordsView, to Android callbacks. It turns lifecycle
 * steps into view calls, builds the listeners the fragment attaches to its pager, icons, header
 * pages and Search child, and sends each keyword selection to the select method for its type.
 * KeywordsLoadTask recounts the length totals and reads recent keywords from SearchRepository off
 * the main thread. Then, on the main thread, it merges those keywords into the view and asks the
 * view to build its widgets. All keyword lists live in the view; the presenter keeps only the view
 * and the context.
 */
package com.bribetro.recruiterapp.search.view.search;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.analytics.AnalyticsTracker;
import com.bribetro.recruiterapp.helper.PerfLogger;
import com.bribetro.recruiterapp.search.service.SearchRepository;
import com.bribetro.recruiterapp.search.view.KeywordHeaderFragment;
import com.bribetro.recruiterapp.search.view.SearchResultCallback;
import com.bribetro.recruiterapp.search.view.TextSelectedListener;
import com.bribetro.recruiterapp.search.vo.SearchPojo;

import java.util.ArrayList;

public class SearchKeywordsPresenter {

    private SearchKeywordsView view;
    private Context context;


    public SearchKeywordsPresenter(SearchKeywordsView view, Context context) {
        this.view = view;
        this.context = context;
    }


    public SearchPojoListener createSearchPojoListener() {
        return new SearchPojoListener();
    }

    public KeywordTypeListener createKeywordTypeListener() {
        return new KeywordTypeListener();
    }

    public void initKeywords() {
        view.initializeSearchKeywords();
    }

    public void setSearchToolbar() {
        view.setToolbarText("Search");

    }


    public void showSearchFragment() {
        view.startSearchFragment();
    }

    /**
     * The lists are passed as references, so the task counts whatever they hold when it runs.
     */
    public void loadKeywords(View view, ArrayList<String> anyKeywords, ArrayList<String> allKeywords, ArrayList<String> excludeKeywords) {
        new KeywordsLoadTask(view, anyKeywords, allKeywords, excludeKeywords).execute();
    }

    public KeywordRemoveListener createKeywordRemoveListener() {
        return new KeywordRemoveListener();
    }


    /**
     * The length is measured untrimmed here. Types 0, 1 and 2 go to any, all and exclude, and any
     * other type is ignored; the type is also passed as the index argument.
     */
    public void selectKeyword(String keyword, int keywordType, boolean isEditable) {
        int keywordLength = keyword.length();
        switch (keywordType) {
            case 0:
                view.selectAnyAppropriateKeywords(keyword, keywordType, isEditable, keywordLength);
                break;
            case 1:
                view.selectAllAppropriateKeywords(keyword, keywordType, isEditable, keywordLength);
                break;
            case 2:
                view.selectExcludeAppropriateKeywords(keyword, keywordType, isEditable, keywordLength);
                break;
        }
    }

    public KeywordButtonClickListener createButtonListener(ArrayList<String> keywords) {
        return new KeywordButtonClickListener(keywords);
    }

    public KeywordPageChangeListener createPageChangeListener() {
        return new KeywordPageChangeListener();
    }

    class SearchPojoListener implements SearchResultCallback {

        @Override
        public void onSearchResult(SearchPojo pojo) {
            view.setSearchPojo(pojo);
        }
    }

    class KeywordRemoveListener implements TextSelectedListener {

        @Override
        public void onTextSelected(String key) {
            view.setSearchKeyValue(key);
            view.removeSelectedKey(key);
        }
    }


    class KeywordTypeListener implements KeywordHeaderFragment.SuggesterListener {
        @Override
        public void onSuggesterRequested(int keywordType) {
            view.setKeywordType(keywordType);
            view.startSuggester(keywordType);
        }
    }

    public class KeywordPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            view.setKeywordType(position);
            view.setIndicator(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    public class KeywordButtonClickListener implements View.OnClickListener {

        /**
         * Holds the list given at creation and checks its size at click time, so later additions
         * to that list count.
         */
        ArrayList<String> keywords = null;

        public KeywordButtonClickListener(ArrayList<String> keywords) {
            this.keywords = keywords;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.fab_select_keywords:
                    AnalyticsTracker.logClickCount("SearchArrowAction");
                    // The search runs only with at least one keyword; otherwise an error is shown.
                    if (keywords.size() > 0) {
                        SearchKeywordsPresenter.this.view.startAdvanceSearch();
                        SearchKeywordsPresenter.this.view.hideKeyboardWindow();
                    } else {
                        SearchKeywordsPresenter.this.view.showErrorMessage(context.getString(R.string.select_one_keyword));
                    }
                    break;
                case R.id.iv_any_key:
                    SearchKeywordsPresenter.this.view.setCurrentItem(0, true);
                    break;
                case R.id.iv_all_key:
                    SearchKeywordsPresenter.this.view.setCurrentItem(1, true);
                    break;
                case R.id.iv_exclude_key:
                    SearchKeywordsPresenter.this.view.setCurrentItem(2, true);
                    break;

            }
        }
    }


    class KeywordsLoadTask extends AsyncTask<String, Long, ArrayList<String>> {
        View view;
        ArrayList<String> anyKeywords;
        ArrayList<String> allKeywords;
        ArrayList<String> excludeKeywords;

        public KeywordsLoadTask(View view, ArrayList<String> anyKeywords, ArrayList<String> allKeywords, ArrayList<String> excludeKeywords) {
            this.view = view;

            this.anyKeywords = anyKeywords;
            this.allKeywords = allKeywords;
            this.excludeKeywords = excludeKeywords;
        }

        @Override
        protected ArrayList<String> doInBackground(String... strings) {
            SearchRepository searchRepository = new SearchRepository(context);
            SearchKeywordsPresenter.this.view.calculateKeywordsLength(anyKeywords, 0);
            SearchKeywordsPresenter.this.view.calculateKeywordsLength(allKeywords, 1);
            SearchKeywordsPresenter.this.view.calculateKeywordsLength(excludeKeywords, 2);
            return searchRepository.getRecentKeywords();
        }

        @Override
        protected void onPostExecute(ArrayList<String> recentKeywords) {
            super.onPostExecute(recentKeywords);

            PerfLogger.log("Select Keywords Visible", true);
            SearchKeywordsPresenter.this.view.setTitleString(context.getString(R.string.search));
            SearchKeywordsPresenter.this.view.setSearchItemClickFlag(true);

            SearchKeywordsPresenter.this.view.addSearchKeywords(recentKeywords);
            SearchKeywordsPresenter.this .view.initializeView(view);

        }


    }
}
