/*
 * Shows keyword suggestions in a RecyclerView and reports the one tapped. Each item view carries
 * its holder as a tag, so the click listener can read the shown text, which it lowercases before
 * passing it to the SuggestionSelectionListener.
 */
package com.bribetro.recruiterapp.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.recruiterapp.R;

import java.util.ArrayList;

public class KeywordSuggestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<String>         keywords;

    private Context                   context;

    private SuggestionSelectionListener listener;

    /**
     * Keeps the given list by reference, so getItemCount follows that list.
     */
    public KeywordSuggestionAdapter(Context context, ArrayList<String> keywords) {
        this.context = context;
        this.keywords = keywords;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_keyword_suggestions, parent, false);
        RecyclerView.ViewHolder holder = new SuggestionViewHolder(view);
        view.setTag(holder);
        // A new listener is made for each view; it reaches the holder through the tag set on the
        // line above.
        view.setOnClickListener(new SuggestionClickListener());
        return holder;
    }

    @Override
    public int getItemCount() {
        return keywords.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SuggestionViewHolder suggestionViewHolder = (SuggestionViewHolder) holder;
        suggestionViewHolder.suggestionText.setText(keywords.get(position));
    }

    private static class SuggestionViewHolder extends RecyclerView.ViewHolder {
        TextView suggestionText;

        public SuggestionViewHolder(View view) {
            super(view);
            suggestionText = (TextView) view.findViewById(R.id.tv_keyword_suggestions);
        }
    }

    private class SuggestionClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            SuggestionViewHolder holder = (SuggestionViewHolder)v.getTag();
            // Example: a row showing "Java" is reported as "java". The listener is called
            // directly, so setListener must run before items are tapped.
            String keyword = holder.suggestionText.getText().toString().toLowerCase();
            listener.onSuggestionSelected(keyword);
        }
    }

    /**
     * Sets the listener for suggestion clicks
     */
    public void setListener(SuggestionSelectionListener listener) {
        // A null argument leaves the current listener in place.
        if (listener != null)
            this.listener = listener;
    }

    public interface SuggestionSelectionListener {

        void onSuggestionSelected(String keyword);
    }
}
