/*
 * Shows question-and-answer rows from a provider cursor in a RecyclerView, capped at three rows
 * unless the adapter was built to show all. swapCursor stores the cursor and sets the row count,
 * and getItemCount reports that count. onBindViewHolder moves the shared cursor to each position
 * and copies its question and answer columns into a holder built by onCreateViewHolder. Until
 * swapCursor receives a non-empty cursor the count stays zero, so no row is bound.
 */
package com.bribetro.recruiterapp.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.util.AppUtils;

public class QuestionnaireAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private Cursor cursor;
    /**
     * When false, the visible count is clipped to the first three rows of the cursor.
     */
    private boolean showAll;
    private int itemCount;

    public QuestionnaireAdapter(Context context, boolean showAll) {
        this.context = context;
        this.showAll = showAll;
    }

    public void swapCursor(Cursor cursor) {

        // moveToFirst doubles as an emptiness test: a null or empty cursor is not stored and the
        // count drops to zero. Example: 5 rows with showAll false gives 3, and 2 rows gives 2.
        if (cursor != null && cursor.moveToFirst()) {
            this.cursor = cursor;
            int cursorCount = cursor.getCount();
            itemCount = (!showAll && cursorCount > 3) ? 3 : cursorCount;
        } else {
            itemCount = 0;
        }

        // A full refresh is used since the whole row set may have changed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // One cursor serves every row, so it is moved to the row before its columns are read.
        cursor.moveToPosition(position);

        QuestionViewHolder questionViewHolder = (QuestionViewHolder) holder;

        String question = AppUtils.getStringColumn(cursor, "question");
        String answer = AppUtils.getStringColumn(cursor, "answer");

        // If either value is empty the holder's views are cleared, so a reused holder does not
        // keep the text it showed before.
        if (TextUtils.isEmpty(question) || TextUtils.isEmpty(answer)) {
            questionViewHolder.questionView.setText("");
            questionViewHolder.answerView.setText("");
            return;
        }

        questionViewHolder.questionView.setText(question);
        questionViewHolder.answerView.setText(answer);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_questionnaire, parent, false);
        return new QuestionViewHolder(view);
    }

    /**
     * Holds the two text views, looked up once per inflated row so binding does not search the
     * view tree again.
     */
    private static class QuestionViewHolder extends RecyclerView.ViewHolder {

        TextView questionView;
        TextView answerView;

        public QuestionViewHolder(View itemView) {
            super(itemView);

            questionView = (TextView) itemView.findViewById(R.id.tv_question);
            answerView = (TextView) itemView.findViewById(R.id.tv_answer);
        }
    }
}
