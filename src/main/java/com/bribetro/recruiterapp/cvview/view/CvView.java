/*
 * Contract between CvViewPresenter and the screen showing a CV: the presenter starts loaders
 * through it and pushes names, status, cursors and similar-CV data to it.
 */
package com.bribetro.recruiterapp.cvview.view;

import android.database.Cursor;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

public interface CvView {

    void trackScreenEndTime();

    void showCvName(String cvName);

    void initCvLoader(int loaderId, Bundle args, androidx.loader.app.LoaderManager.LoaderCallbacks<Cursor> callbacks);

    void showLoading(String message);

    void showToast(String message);

    void hideLoading();

    void showCvId(String cvId);

    void showCvInfo(Cursor cvDetailCursor);

    void showCvStatus(String errorMessage, boolean hasErrors);

    void showEmptyState();

    void showSimilarCvs(RecyclerView rvSimilarCv, int color, int similarCvCount);

    /**
     * loaderId here is the presenter's section key (2, 5, 6 or 7), not the loader's own id.
     */
    void showCursorData(int loaderId, Cursor cursor);
}
