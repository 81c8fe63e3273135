/*
 * Saves a CV header into the similar-CV history off the main thread, then on the main thread
 * reports the resulting position. With no params it copies the header by cvId from the
 * search-result tables. Otherwise params[0] is a content URI and params[1] is the row _id within
 * it. onPostExecute passes the position to an optional listener and, when openOnSave is set and a
 * row was saved, opens SimilarCvContainer at that position.
 */
package com.bribetro.recruiterapp.similarcv.db;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.bribetro.recruiterapp.simCV.view.OnCvSelectedListener;
import com.bribetro.recruiterapp.simCV.view.SimilarCvContainer;

public class SaveSimilarCvTask extends AsyncTask<String, Void, Integer> {

    private Context context;
    private boolean openOnSave;
    private String cvId;
    private OnCvSelectedListener listener;

    public SaveSimilarCvTask(Context context, boolean openOnSave, String cvId, String sid) {
        this.context = context;
        this.openOnSave = openOnSave;
        this.cvId = cvId;
    }

    @Override
    protected Integer doInBackground(String... params) {
        SimilarCvStore store = new SimilarCvStore(context);
        // When params are given, both params[0] and params[1] must be present.
        if (params == null || params.length <= 0) {
            return store.saveFromCv(cvId);
        } else {
            Uri uri = Uri.parse(params[0]);
            String strUri = params[1];
            return store.saveFromUri(cvId, uri, strUri);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Integer position) {
        super.onPostExecute(position);
        // A position of -1 means nothing was saved; the listener still receives it, but no screen
        // is opened.
        if (position != null) {
            if (listener != null) {
                listener.selectPosition(position);
            }
            if (position != -1 && openOnSave) {
                Intent intent = new Intent(context, SimilarCvContainer.class);
                intent.putExtra("position", position);
                intent.putExtra("sim_cv_id", cvId);
                // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the screen, and
                // REORDER_TO_FRONT brings an existing instance forward instead of stacking another
                // one.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                context.startActivity(intent);
            }
        }
    }

    /**
     * The listener is read in onPostExecute, so it must be set before the task finishes to be told
     * of the position.
     */
    public void setListener(OnCvSelectedListener listener) {
        this.listener = listener;
    }
}
