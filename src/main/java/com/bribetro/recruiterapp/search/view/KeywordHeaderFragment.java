/*
 * Header card for one keyword type. The type is read from the fragment arguments and, through
 * SearchTextUtils, chooses the hint colour, the card colour and the description text. An
 * is_keyword flag in the arguments switches the container background to the primary colour.
 * Tapping the search prompt asks the registered SuggesterListener to open a suggester for that
 * type. The listener must be set before the prompt is tapped.
 */
package com.bribetro.recruiterapp.search.view;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.OnClick;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.search.service.SearchTextUtils;

/**
 * KeywordHeaderFragment Screen
 */

public class KeywordHeaderFragment extends BaseFragment {

    private SuggesterListener suggesterListener;
    /**
     * Stays 0 when there are no arguments, and 0 is then used for the colours and the description.
     */
    private int keywordType;

    public void setSuggesterListener(SuggesterListener suggesterListener) {
        // A null argument is ignored, so any listener set earlier is kept.
        if(suggesterListener != null) {
            this.suggesterListener = suggesterListener;
        }
    }

    @Override
    @LayoutRes
    protected int getLayout() {
        return R.layout.search_keyword_header;
    }

    @Override
    public String getScreenName() {
        return KeywordHeaderFragment.class.getSimpleName();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Read under the key "KEY TYPE", which contains a space. A missing key gives 0.
            keywordType = bundle.getInt("KEY TYPE");
            boolean isKeywordType = bundle.getBoolean("is_keyword");
            if(isKeywordType) {
                RelativeLayout container = (RelativeLayout) view.findViewById(R.id.view_pager_container);
                container.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.primary_color));
            }
        }
        TextView searchText = (TextView) view.findViewById(R.id.tv_search_select_keywords);
        searchText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search, 0);
        searchText.setTextColor(ContextCompat.getColor(getActivity(),SearchTextUtils.getHintColor(keywordType)));
        final CardView cardView = (CardView) view.findViewById(R.id.card_view_key);
        cardView.setCardBackgroundColor(ContextCompat.getColor(getActivity(),
                SearchTextUtils.getBackgroundColor(keywordType)));
        // The description comes from the same keywordType used for both colours, so the text and
        // the colours always match one type.
        TextView textView = (TextView) view.findViewById(R.id.tv_keyword);
        textView.setText(SearchTextUtils.getKeywordDescription(keywordType));
    }

    @OnClick(R.id.tv_search_select_keywords)
    public void startSuggester() {
        // Passes the type read in onViewCreated. It requires setSuggesterListener to have stored a
        // listener first.
        suggesterListener.onSuggesterRequested(keywordType);
    }

    public interface SuggesterListener {
        void onSuggesterRequested(int key_type);
    }
}
