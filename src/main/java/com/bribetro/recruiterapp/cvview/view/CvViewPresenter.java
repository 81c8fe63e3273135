/*
 * Loads and presents one CV's details for a CvView. loadCvDetails stores the CV id, marks the CV
 * viewed and asks the cache manager to refresh its details. The refresh callback starts five
 * loaders through the view with this presenter as callback. An empty basic-details cursor sends a
 * network request; a non-empty one updates the similar count, name and availability, records the
 * view and is shown. The other cursors go to the view under section keys. Every query and request
 * binds cvId, so loadCvDetails must run first.
 */
package com.bribetro.recruiterapp.cvview.view;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;

import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.cvstore.CvDataWriter;
import com.bribetro.recruiterapp.database.CacheExpiryManager;
import com.bribetro.recruiterapp.database.RecruiterProviderUris;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.PerfLogger;
import com.bribetro.recruiterapp.helper.RequestFactory;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.recruiterapp.search.service.SearchRepository;
import com.bribetro.recruiterapp.search.view.IndexSelectedListener;
import com.bribetro.recruiterapp.similarcv.db.SaveSimilarCvTask;
import com.bribetro.recruiterapp.timing.TimingLogger;
import com.bribetro.recruiterapp.util.AppUtils;

public class CvViewPresenter implements androidx.loader.app.LoaderManager.LoaderCallbacks<Cursor> {

    private static final int LOADER_CV_BASIC = 100;
    private static final int LOADER_CV_EDU = 101;
    private static final int LOADER_CV_EXP = 102;
    private static final int LOADER_CV_COMMENTS = 103;
    private static final int LOADER_CV_LANGUAGE = 114;

    private final CvView view;
    private final Context context;
    /**
     * Sent with the CV id in the details request.
     */
    private final String htmlId;


    /**
     * Stays 0 until the basic-details cursor has a row, so showSimilarCvCount does nothing before
     * then.
     */
    private int similarCvCount;
    private String cvId;
    private String candidateName;

    /**
     * Read from the is_cv_avail column of the basic-details row.
     */
    protected boolean isCvAvailable;

    public CvViewPresenter(Context context, CvView view, String htmlId) {
        this.context = context;
        this.view = view;
        this.htmlId = htmlId;

    }

    /**
     * With null args the view shows its empty state and nothing is loaded. Otherwise showCvId runs
     * right after the refresh is started and does not wait for its callback.
     */
    public void loadCvDetails(Bundle args) {
        if (args != null) {
            cvId = args.getString("cvid");

            SearchRepository searchRepository = new SearchRepository(context);
            searchRepository.markCvViewed(cvId);

            new CacheExpiryManager(context).refreshCacheAsync(
                    CacheExpiryManager.CacheType.CVDETAILS,
                    cvId,
                    new CacheExpiryManager.CacheRefreshListener() {
                        @Override
                        public void onRefreshed(boolean success) {
                            view.initCvLoader(LOADER_CV_BASIC,
                                    null,
                                    CvViewPresenter.this
                            );
                            view.initCvLoader(LOADER_CV_EDU,
                                    null,
                                    CvViewPresenter.this
                            );

                            view.initCvLoader(LOADER_CV_EXP,
                                    null,
                                    CvViewPresenter.this
                            );

                            view.initCvLoader(LOADER_CV_COMMENTS,
                                    null,
                                    CvViewPresenter.this
                            );

                            view.initCvLoader(LOADER_CV_LANGUAGE,
                                    null,
                                    CvViewPresenter.this
                            );
                        }
                    }
            );

            view.showCvId(cvId);



        } else {
            view.showEmptyState();
        }

    }

    /**
     * Turns a selection index into a toast: 0 for success, 1 for an existing profile and 2 for
     * failure. Any other index shows nothing.
     */
    public IndexSelectedListener createAddProfileListener() {
        return new IndexSelectedListener() {
            @Override
            public void onIndexSelected(int index) {
                switch (index) {
                    case 0:
                        view.showToast(context.getString(R.string.d_add_profile_success_msg));
                        break;
                    case 1:
                        view.showToast(context.getString(R.string.d_add_profile_already_exists));
                        break;
                    case 2:
                        view.showToast(context.getString(R.string.d_add_profile_failure_msg));
                        break;
                }
            }
        };
    }

    /**
     * Requests the CV's details with service id 2, sending cvId and htmlId. On error the view gets
     * the status and flag, and showLoading is called with the error message.
     */
    public void sendCvDetailsRequest(){

        ServiceListener cvServiceListener = new ServiceListener() {
            @Override
            public void onServiceBegin(int serviceId) {
                view.showLoading(null);
            }

            @Override
            public void onServiceEnd(Object response, int serviceId, Object... requestObjects) {
                TimingLogger.logTiming("CV View", true);
                view.hideLoading();
                view.trackScreenEndTime();
            }

            @Override
            public void onRequestError(ErrorResult errorResult, int requestCode) {
                view.showCvStatus(errorResult.message,errorResult.hasErrors);
                view.showLoading(errorResult.message);
            }
        };

        RequestFactory.createRequest(context, 2, cvServiceListener).send(cvId, htmlId);
    }

    @Override
    public androidx.loader.content.Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
        if (loaderId == LOADER_CV_BASIC) {
            return new androidx.loader.content.CursorLoader(
                    context,
                    RecruiterProviderUris.cvBasicDetails,
                    null, // columns to return
                    BaseColumns._ID + " = ? ", // selection defining the row to return
                    new String[]{cvId}, // args for selection
                    null
            );
        } else if (loaderId == LOADER_CV_EDU) {
            return new androidx.loader.content.CursorLoader(
                    context,
                    RecruiterProviderUris.education,
                    null, // columns to return
                    "ed_cv_id = ? ", // selection defining the row to return
                    new String[]{cvId}, // args for selection
                    null
            );
        } else if (loaderId == LOADER_CV_EXP) {
            return new androidx.loader.content.CursorLoader(
                    context,
                    RecruiterProviderUris.workCvExperience,
                    null, // columns to return
                    "cv_id = ? ", // selection defining the row to return
                    new String[]{cvId}, // args for selection
                    null
            );
        } else if (loaderId == LOADER_CV_COMMENTS) {
            return new androidx.loader.content.CursorLoader(
                    context,
                    RecruiterProviderUris.recComments,
                    null, // columns to return
                    "rc_cv_id = ? ", // selection defining the row to return
                    new String[]{cvId}, // args for selection
                    "comment_time_stamp DESC"
            );
        }else if (loaderId == LOADER_CV_LANGUAGE) {
            return new androidx.loader.content.CursorLoader(
                    context,
                    RecruiterProviderUris.language,
                    null, // columns to return
                    BaseColumns._ID + " = ? ", // selection defining the row to return
                    new String[]{cvId}, // args for selection
                    null
            );
        }
        return null;
    }

    public String getCvId() {
        return cvId;
    }

    @Override
    public void onLoadFinished(androidx.loader.content.Loader<Cursor> loader, Cursor cursor) {
        int loaderId = loader.getId();
        if (loaderId == LOADER_CV_BASIC) {
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    similarCvCount = AppUtils.getIntColumn(cursor,"similar_cv_count");
                    candidateName = AppUtils.getStringColumn(cursor, "name");
                    view.showCvName(candidateName);
                    isCvAvailable = AppUtils.getBooleanColumn(cursor,"is_cv_avail");
                }
                CvDataWriter dataWriter = new CvDataWriter(context);
                dataWriter.recordView(dataWriter.cursorToViewDetail(cursor, false), false);

                view.showCvInfo(cursor);
                PerfLogger.log("CV View Form Visible", true);
            } else {
                sendCvDetailsRequest();
            }

        } else if (loaderId == LOADER_CV_EDU) {
            view.showCursorData(6,cursor);

        } else if (loaderId == LOADER_CV_EXP) {
            view.showCursorData(5,cursor);

        } else if (loaderId == LOADER_CV_COMMENTS) {
            view.showCursorData(2,cursor);

        }else if (loaderId == LOADER_CV_LANGUAGE) {
            view.showCursorData(7,cursor);
        }

    }

    /**
     * Only shows similar CVs once the basic-details cursor has set a positive count.
     */
    public void showSimilarCvCount(RecyclerView rvSimilarCv, int color) {
        if (similarCvCount > 0 ) {
            view.showSimilarCvs(rvSimilarCv, color, similarCvCount);
        }
    }

    /**
     * Creates a new task on every call and runs it for the current cvId.
     */
    public void trackCvView(){
        SaveSimilarCvTask task = new SaveSimilarCvTask(context, true, cvId,"");
        task.execute();
    }

    @Override
    public void onLoaderReset(androidx.loader.content.Loader<Cursor> loader) {

    }
}
