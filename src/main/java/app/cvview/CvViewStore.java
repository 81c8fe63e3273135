package app.cvview;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bribetro.csm.cvview.vo.CvViewPojo;
import com.bribetro.recruiterapp.database.RecruiterProviderUris;

/**
 * Declares the cv-view tables' store; it also inherits RecruiterProviderUris for cv-view code.
 */
public interface CvViewStore extends RecruiterProviderUris {

    void createTables(SQLiteDatabase db);

    void dropTables(SQLiteDatabase db);

    void saveCvBasic(CvViewPojo pojo);

    Cursor queryWorkExperience(String cvId, String resId);

    boolean touchCv(String uniqueId, long lastModified);
}
