/*
 * Static helpers used across the recruiter app: dp and screen conversions, relative-date and
 * salary labels, cursor column readers, keyword highlight ranges, Java serialization to bytes and
 * private files, repeating service alarms and dialog builders. The session methods are the most
 * tightly linked. logoutUser reads the device ID, registration ID and first-time flag, clears the
 * basic preferences, writes those values back, then calls clearDatabaseTables and ends the chat
 * session on a new thread; saveLoginSession also wipes the tables and then logs the chat out and
 * back in. getRelativeDayLabel computes a day count and hands it to formatDays, and both
 * showTitledDialog and buildDialog wire the same two button ids to DialogResultListener. Both
 * repeating schedules go through getServicePendingIntent, which picks a foreground-service intent
 * from Android O on.
 */
package com.bribetro.recruiterapp.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.chat.ChatSession;
import pelbedex.settings.ReportSettings;
import crash.report.Pelbedex;
import tracker.util.TrackerUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.bribetro.firebase.FcmTokenManager;
import com.bribetro.firebase.RemoteConfigHelper;
import com.bribetro.recruiterapp.AppController;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.chat.ChatNotificationConfig;
import com.bribetro.recruiterapp.cvview.vo.DateDetails;
import com.bribetro.recruiterapp.database.RecruiterDatabaseHelper;
import com.bribetro.recruiterapp.database.RecruiterDatabaseHelper2;
import com.bribetro.recruiterapp.folder.data.FolderDao;
import com.bribetro.recruiterapp.helper.ToastHelper;
import com.bribetro.recruiterapp.network.SuggestHelper;
import com.bribetro.recruiterapp.preferencehelper.BasicPrefrence;
import com.bribetro.recruiterapp.preferencehelper.GCMPreference;
import com.bribetro.recruiterapp.preferencehelper.LoginPrefernce;
import com.bribetro.recruiterapp.preferencehelper.SettingsAppPreference;
import com.bribetro.recruiterapp.preferencehelper.UserPreference;
import com.bribetro.recruiterapp.rmj.database.RmjTemplateStore;
import com.bribetro.recruiterapp.search.service.DrawerNotification;
import com.bribetro.recruiterapp.search.service.SearchRepository;
import com.bribetro.recruiterapp.search.vo.KeywordMatch;
import com.bribetro.recruiterapp.search.vo.KeywordMatchedIndex;
import com.bribetro.recruiterapp.search.vo.SRPResult;
import com.bribetro.recruiterapp.search.vo.Salary;
import com.bribetro.recruiterapp.search.vo.VCard;
import com.bribetro.recruiterapp.startup.AppInitializer;
import com.bribetro.settings.PullBlockerService;
import com.bribetro.settings.SettingsPreference;
import com.bribetro.settings.UpdateNaukri;
import com.bribetro.volley.NaukriVolley;

import app.notifications.store.NotificationDao;
import app.requirements.RequirementsDao;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils
{

    /**
     * Converts density-independent pixels to pixels with the context's display metrics and
     * truncates toward zero; a null context gives 0. For example 10dp at density 2.75 is 27.5,
     * returned as 27.
     */
    public static final int dpToPx(Context context, float dp)
    {
        int px = 0;
        if (context != null) {
            px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        }
        return px;
    }


    /**
     * Adds 0.5 before the int cast so positive values round to nearest instead of truncating: 10dp
     * at density 2.75 gives 27.5 + 0.5 = 28. Unlike dpToPx it reads the context with no null
     * check.
     */
    public static int dpToPxRounded(Context context, int dpValue){
        float scale = context.getResources().getDisplayMetrics().density;
        int pixelValue = (int) (dpValue * scale + 0.5f);
        return pixelValue;
    }

    /**
     * Fills a Point from the activity's default display and returns its y; getScreenWidth below
     * does the same and returns x.
     */
    public static final int getScreenHeight(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }

    public static final int getScreenWidth(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    /**
     * Formats the current time with the caller's pattern in the default locale and time zone; an
     * invalid pattern makes SimpleDateFormat throw IllegalArgumentException.
     */
    public static final String formatCurrentDate(String dateStringFormat) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat(dateStringFormat);
        return format.format(calendar.getTime());
    }

    /**
     * Truncates both the given date and now to local midnight before subtracting, so only calendar
     * days count, and drops the sign. A date at 23:50 yesterday checked at 00:10 today gives 1,
     * though only 20 minutes have passed.
     */
    public static long daysBetween(Date one) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(one.getTime());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.set(Calendar.HOUR_OF_DAY, 0);
        calendar2.set(Calendar.MINUTE, 0);
        calendar2.set(Calendar.SECOND, 0);
        calendar2.set(Calendar.MILLISECOND, 0);
        long diffInMillis = calendar.getTimeInMillis() - calendar2.getTimeInMillis();
        TimeUnit timeUnit = TimeUnit.DAYS;
        // TimeUnit.convert truncates toward zero before abs is applied, so the result is a whole
        // number of days.
        return Math.abs(timeUnit.convert(diffInMillis, TimeUnit.MILLISECONDS));
    }

    /**
     * Whole hours between now and the given epoch milliseconds, truncated before abs is applied,
     * so 90 minutes in either direction gives 1.
     */
    public static long getHoursSince(long timeInMillis) {
        long diff = System.currentTimeMillis() - timeInMillis;
        return Math.abs(diff / (60*60*1000));
    }

    /**
     * Wraps epoch milliseconds in a Calendar in the default time zone; getRelativeDayLabel uses it
     * for both ends.
     */
    public static Calendar toCalendar(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        return calendar;
    }

    // Day count between two timestamps, turned into a relative label
    public static String getRelativeDayLabel(long fromMillis, long toMillis) {
        // Counts calendar days from start to end case by case. In the same month it subtracts the
        // day numbers. One month apart, it adds the days left in the start month to the end day,
        // so day 28 of a 31-day month to day 3 of the next gives 3 + (31 - 28) = 6. Two months
        // apart, it also adds the length of the month in between.
        Calendar startCalendar = toCalendar(fromMillis);
        Calendar endCalendar = toCalendar(toMillis);
        int startYear = startCalendar.get(Calendar.YEAR);
        int endYear = endCalendar.get(Calendar.YEAR);
        int startMonth = startCalendar.get(Calendar.MONTH);
        int endMonth = endCalendar.get(Calendar.MONTH);
        int startDay = startCalendar.get(Calendar.DAY_OF_MONTH);
        int endDay = endCalendar.get(Calendar.DAY_OF_MONTH);
        // Length of the start month, used by every branch that adds the days remaining after
        // startDay.
        int daysInStartMonth = startCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int days;

        if (startYear == endYear) {
            if (startMonth == endMonth) {
                days = endDay - startDay;
            } else {
                // A gap of 0 is handled above, so the final else here is reached only when the end
                // month is before the start month in the same year, and that count of 0 shows as
                // Today.
                int monthGap = endMonth - startMonth;
                if (monthGap == 1) {
                    days = endDay + (daysInStartMonth - startDay);
                } else if (monthGap == 2) {
                    // Example: day 30 of January to day 2 of March in a leap year gives 2 + (31 -
                    // 30 + 29) = 32, where 29 comes from getDaysInPreviousMonth for March.
                    days = endDay + (daysInStartMonth - startDay + getDaysInPreviousMonth(endYear, endMonth));
                } else if (monthGap >= 3) {
                    // From three months apart the exact millisecond difference is converted to
                    // whole days; formatDays prints any count above 34 as a date in any case.
                    days = (int) TimeUnit.MILLISECONDS.toDays(toMillis - fromMillis);
                } else {
                    days = 0;
                }
            }
        } else if (startMonth == startCalendar.getActualMaximum(Calendar.MONTH) && endMonth == 0) {
            // Year boundary from the last month to the first: getActualMaximum(MONTH) is 11 for a
            // Gregorian calendar, so day 30 of December to day 2 of January gives 2 + (31 - 30) =
            // 3.
            days = endDay + (daysInStartMonth - startDay);
        } else if (startMonth == startCalendar.getActualMaximum(Calendar.MONTH) && endMonth == 1
                || startMonth == startCalendar.getActualMaximum(Calendar.MONTH) - 1 && endMonth == 0) {
            // Year boundary with one month in between, either December to February or November to
            // January. The middle month is added as in the same-year case; for January,
            // getDaysInPreviousMonth sets month -1, which the calendar rolls back to December of
            // the year before.
            days = endDay + (daysInStartMonth - startDay + getDaysInPreviousMonth(endYear, endMonth));
        } else {
            // Any other change of year uses the plain millisecond difference.
            days = (int) TimeUnit.MILLISECONDS.toDays(toMillis - fromMillis);
        }
        // fromMillis is passed on so that counts above 34 days can print the start date instead of
        // a relative label.
        return formatDays(days, fromMillis);
    }

    /**
     * Labels both times against one shared now, so times with different day counts still match
     * when they land in the same bucket: 8 and 12 days ago both read 1 Week ago and give false.
     */
    public static boolean isDifferentRelativeDay(long firstMillis, long secondMillis) {
        long now = System.currentTimeMillis();
        return !getRelativeDayLabel(firstMillis, now).equals(getRelativeDayLabel(secondMillis, now));
    }

    // Number of days in the month before the given zero-based month
    private static int getDaysInPreviousMonth(int year, int month) {
        // Day 1 is set before year and month so that a current day such as the 31st cannot push a
        // shorter month forward when the calendar recomputes its fields. A month of 0 becomes -1,
        // which the lenient calendar treats as December of the year before.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Maps a day count to a label: 0 or below reads Today, 1 reads Yesterday, 2 to 6 read as a
     * number of days, and whole-week buckets of seven days run up to 34. Beyond that the date is
     * printed with the pattern EEE, MMM d. For example 20 gives 2 Weeks ago and 35 gives the date.
     */
    private static String formatDays(int days, long timeInMillis) {
        StringBuilder sbRelativeDate = new StringBuilder();
        if (days <= 0) {
            sbRelativeDate.append("Today");
        } else if (days <= 1) {
            sbRelativeDate.append("Yesterday");
        } else if (days >= 2 && days <= 6) {
            sbRelativeDate.append(days + " days ago");
        } else if (days >= 7 && days <= 13) {
            sbRelativeDate.append("1 Week ago");
        } else if (days >= 14 && days <= 20) {
            sbRelativeDate.append("2 Weeks ago");
        } else if (days >= 21 && days <= 27) {
            sbRelativeDate.append("3 Weeks ago");
        } else if (days >= 28 && days <= 34) {
            sbRelativeDate.append("4 Weeks ago");
        } else {
            Date date = new Date(timeInMillis);

            SimpleDateFormat df = new SimpleDateFormat("EEE, MMM d", Locale.ENGLISH);
            sbRelativeDate.append(df.format(date));
        }
        return sbRelativeDate.toString();
    }

    /**
     * Loads the resource through AppCompatDrawableManager; getTintedDrawable mutates the result
     * before tinting it.
     */
    public static final Drawable getDrawableById(Context context, int drawableId) {
        return AppCompatDrawableManager.get().getDrawable(context, drawableId);
    }

    /**
     * Starts the daily series now. scheduleRepeatingIntent sets the alarm only if no matching
     * PendingIntent exists, so repeated calls keep the first schedule.
     */
    public static void scheduleDrawerNotification(Context mContext){

        // Schedule DrawerNotification to run every day
        Intent mIntent = new Intent(mContext, DrawerNotification.class);

        long time = System.currentTimeMillis();

        long interval = AlarmManager.INTERVAL_DAY;
        scheduleRepeatingIntent(mContext, mIntent, time, interval);
    }

    /**
     * Same once-only daily alarm as above, through scheduleServiceRepeating with an interval of
     * one day in milliseconds.
     */
    public static void schedulePullBlockerService(Context context){
        long diff = TimeUnit.DAYS.toMillis(1);

        // run every day
        scheduleServiceRepeating(context, PullBlockerService.class, diff);
    }

    /**
     * Calls TrackerUtils.onAppStart before storing the flag, in the same way logoutUser does at
     * its start.
     */
    public static void setLogoutResdex(Context context, boolean requiredStatus)
    {
        TrackerUtils.onAppStart(context);
        LoginPrefernce.setLogoutResdex(context, requiredStatus);
    }

    /**
     * Sends the request through FcmTokenManager only when a device ID was saved earlier; an empty
     * or missing ID skips it.
     */
    public static void unregisterGcmDevice(Context mContext) {
        String registerDeviceId = GCMPreference.getDeviceId(mContext);
        if (!TextUtils.isEmpty(registerDeviceId)) {
            FcmTokenManager tokenManager = new FcmTokenManager(mContext);
            tokenManager.sendLoginRequest(registerDeviceId);
        }
    }

 /**
  * Ends the session in a fixed order. The username, device ID, registration ID and first-time flag
  * are read before BasicPrefrence.clearAll, because the clear would wipe them.
  */
 public static void logoutUser(final Context mContext)
 {
     TrackerUtils.onAppStart(mContext);
     String username = UserPreference.getUsername(mContext);
     String registerDeviceId = GCMPreference.getDeviceId(mContext);
     String registerRegId = GCMPreference.getRegId(mContext);
     boolean isFirstTimeUser = SettingsPreference.isFirstTimeUser(mContext);

     BasicPrefrence.clearAll(mContext);
     // Writes the push IDs and first-time flag back right after the clear, so they survive logout.
     GCMPreference.saveDeviceId(mContext, registerDeviceId);
     GCMPreference.saveRegId(mContext, registerRegId);
     SettingsPreference.setIsFirstTimeUser(mContext, isFirstTimeUser);

     // The deletes run on an AsyncTask, so this method returns before the tables are empty.
     clearDatabaseTables(mContext);
     // The username is stored again through SharedPrefsHelper after the clear, under the key
     // username.
     SharedPrefsHelper.getInstance(mContext).putString("username", username);

     // The crash-report user id is blanked only when a config exists.
     ReportSettings config = Pelbedex.getConfig();
     if (config != null) config.setUserId("");

     // Removes every notification this app has posted, so none from the ended session remain.
     NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
     mNotificationManager.cancelAll();

     // The chat logout runs on its own thread. This catch only sees failures to create or start
     // the thread, not exceptions thrown inside logout.
     try {
         Thread session = new Thread(() -> ChatSession.getInstance().logout(mContext));
         session.start();
     } catch (Exception e) {
         e.printStackTrace();
     }
 }

 /**
  * Reads the tracking ID, auth token, device ID, registration ID and first-time flag and stores
  * the same values again before the table wipe. It then saves the new user id and username.
  */
 public static void saveLoginSession(final Context mContext,final String username,final String uId)
 {
     String odUrId = LoginPrefernce.getOdUrId(mContext);
     String registerDeviceId = GCMPreference.getDeviceId(mContext);
     String registerRegId = GCMPreference.getRegId(mContext);
     String authToken = LoginPrefernce.getAuthToken(mContext);
     boolean isFirstTimeUser = SettingsPreference.isFirstTimeUser(mContext);

     LoginPrefernce.setOdUrId(mContext, odUrId);
     LoginPrefernce.setAuthToken(mContext, authToken);
     GCMPreference.saveDeviceId(mContext, registerDeviceId);
     GCMPreference.saveRegId(mContext, registerRegId);
     SettingsPreference.setIsFirstTimeUser(mContext, isFirstTimeUser);

     // Starts the background table wipe and returns before the deletes finish. The store clears
     // further down run on this thread.
     clearDatabaseTables(mContext);
     UserPreference.saveUserId(mContext, uId);
     UserPreference.saveUsername(mContext, username);

     // Logout and init share one new thread, so init always follows logout. If the thread cannot
     // be started, init runs on the caller's thread without a logout first.
     try {
         Thread session = new Thread(() -> {
             ChatSession.getInstance().logout(mContext);
             ChatSession.getInstance().init(mContext, ChatNotificationConfig.getInstance());
         });

         session.start();
     } catch (Exception e) {
         e.printStackTrace();
         ChatSession.getInstance().init(mContext, ChatNotificationConfig.getInstance());
     }


     // Tags crash reports with the new user id when a config exists.
     ReportSettings config = Pelbedex.getConfig();
     if (config != null) config.setUserId(uId);


     NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
     mNotificationManager.cancelAll();

     // Empties every store the new session should start without. All calls share one try block, so
     // one failing call skips the ones after it and the error is only printed.
     try {
         RequirementsDao requirementsDao = new RequirementsDao(mContext);

         requirementsDao.clearNewApplies();
         requirementsDao.clearRequirements();
         requirementsDao.clearNewAppliesRequirements();
         requirementsDao.clearInterviewers();
         requirementsDao.clearStatusUpdates();
         requirementsDao.deleteSearchRequirements();
         // clearSources is called with 1, 2 and 0, one call per value.
         requirementsDao.clearSources(1);
         requirementsDao.clearSources(2);
         requirementsDao.clearSources(0);

         NotificationDao notificationDao = new NotificationDao(mContext);
         notificationDao.deleteAll();

         RmjTemplateStore rmjTemplateStore = new RmjTemplateStore(mContext);
         rmjTemplateStore.clearTemplates();

         SearchRepository searchRepository = new SearchRepository(mContext);
         searchRepository.clearCvTable();

         FolderDao folderDao = new FolderDao(mContext);
         folderDao.deleteAllFolders();
     } catch (Exception e){
         e.printStackTrace();
     }
 }

 /**
  * Passes the flag to AppInitializer.checkForceUba; nothing is stored here.
  */
 public static void setLogoutFlag(Context mCOntext,boolean flag)
 {
     AppInitializer.checkForceUba(mCOntext,flag);

 }


    /**
     * Lists every table in sqlite_master of the database from RecruiterDatabaseHelper2 and deletes
     * all of its rows, keeping the table definitions.
     */
    private static void clearDatabaseTables(final Context mContext)
    {

        new AsyncTask<Void, Void, Void>()
        {
            @Override
            protected Void doInBackground(Void... voids)
            {
                SQLiteDatabase db = RecruiterDatabaseHelper2.getInstance(mContext).getReadableDatabase();
                Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
                final ArrayList<String> tables = new ArrayList<String>();
                while (c.moveToNext()) {
                    String table = c.getString(0);
                    // Names containing sqlite are skipped, which covers internal tables such as
                    // sqlite_sequence.
                    if(table.contains("sqlite"))
                        continue;
                    // drawer_list keeps its rows through logout and login.
                    if (table.equalsIgnoreCase("drawer_list")) {
                        continue;
                    }

                    // The name comes from sqlite_master and is concatenated, so each statement
                    // empties one whole table.
                    db.execSQL("Delete from " + table);
                }
                c.close();

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid)
            {
                super.onPostExecute(aVoid);
                // Both helper singletons are closed on the main thread once every delete has
                // finished.
                RecruiterDatabaseHelper.getInstance(mContext).close();
                RecruiterDatabaseHelper2.getInstance(mContext).close();
            }
        }.execute();

    }


    /**
     * Runs on a new thread: clears the network request cache and the app cache directory, then
     * sets two session flags in LoginPrefernce to false. Nothing happens if the application
     * context is not yet available.
     */
    public static void resetSessionState() {
        Thread resetSession = new Thread(() -> {
            Context mContext = AppController.getAppContext();
            if (mContext != null) {
                NaukriVolley.getInstance(mContext).clearCache();
                clearAppCache(mContext);
                LoginPrefernce.setATRunning(mContext, false);
                LoginPrefernce.setIsInSessionRunning(mContext, false);
            }
        });
        resetSession.start();
    }
    public static boolean isLollipopOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isMarshmallowOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isOreoOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * Strictly greater than O_MR1, so this is true from API 28 on.
     */
    public static boolean isAboveOreoMr1() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1;
    }

    public static boolean isBelowLollipop() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Returns whether Play services are usable. When they are missing or outdated and the user
     * can fix that, Google's own dialog is shown.
     */
    public static boolean checkPlayServices(Activity activity) {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(activity);
        // The fix-it dialog appears only for errors the user can resolve; every other failure
        // returns false with no UI.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(activity, resultCode, 9000).show();
            }
            return false;
        }
        return true;
    }

    /**
     * Starts what a logged-in session runs in the background, as AppController does at start for
     * a user who is already logged in.
     */
    public static void onUserLoggedIn(Context context) {
        SuggestHelper.schedulePrefetch(context);
    }

    /**
     * Runs ProviderInstaller only below Lollipop. Both failure types are logged and swallowed, so
     * the caller continues with no updated provider installed.
     */
    public static void installSecurityProviderIfNeeded(Activity activity) {
        if (isBelowLollipop()) {
            try {
                ProviderInstaller.installIfNeeded(activity);
            } catch (GooglePlayServicesRepairableException e) {
                Log.e("SecurityException", "Google Play Services not available.");
            } catch (GooglePlayServicesNotAvailableException e) {
                Log.e("SecurityException", "Google Play Services not available.");
            }
        }
    }

    /**
     * Re-encodes the file in place with a growing sample size while it stays over expectedSize.
     * Each pass decodes at inSampleSize 2, 3, 4 and so on, deletes the file and writes the bitmap
     * back at quality 100, as PNG when the path ends in png and as JPEG otherwise. Returns true if
     * at least one pass wrote the file, even if the file is still too large. Returns false if it
     * was already small enough or the first decode failed.
     */
    public static boolean compressImageToSize(File file, long expectedSize) {
        boolean status = false;
        String expectedPath = file.getAbsolutePath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (file.length() > expectedSize) {
            // The decoder rounds inSampleSize down to a power of two, so 2 and 3 decode to the
            // same size and only 4 shrinks further.
            options.inSampleSize++;
            Bitmap bitmap = BitmapFactory.decodeFile(expectedPath, options);
            if (bitmap == null) {
                break;
            }
            file.delete();
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(expectedPath);
                bitmap.compress(expectedPath.toLowerCase().endsWith("png") ?  Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
                status = true;
            }catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeQuietly(out);
            }
        }
        return status;
    }

    /**
     * Deletes children depth first and stops at the first failure, returning false and leaving the
     * rest in place; a null or missing path also gives false.
     */
    private static boolean deleteRecursively(File file) {
        if (file != null && file.isDirectory()) {
            for (String f : file.list()) {
                boolean success = deleteRecursively(new File(file, f));
                if (!success) {
                    return false;
                }
            }

            // The directory itself goes last, because File.delete fails on a directory that is not
            // empty.
            return file.delete();
        }
        else if (file != null && file.isFile()) {
            return file.delete();
        }

        return false;
    }

    /**
     * Deletes the cache directory and everything in it. Exceptions are printed and swallowed, and
     * a partial delete is not reported to the caller.
     */
    public static void clearAppCache(Context context) {
        try {
            deleteRecursively(context.getCacheDir());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty or N/A input returns a DateDetails with its default fields. Each side is read as
     * seconds when it is all digits, since toLocalDate multiplies by 1000; otherwise it is parsed
     * with dateFormat. A side that fails to parse falls back to now.
     */
    public static final DateDetails getDateDifferenceFromStrings(String date1, String date2, String dateFormat) {
        DateDetails dateM = new DateDetails();

        if (TextUtils.isEmpty(date1) || TextUtils.isEmpty(date2) || "N/A".equals(date1) || "N/A".equals(date2)) {
            return dateM;
        }

        Date startDate = null;
        if (TextUtils.isDigitsOnly(date1)) {
            startDate =  toLocalDate(Long.valueOf(date1), dateFormat);
        } else {
            startDate = parseDate(date1, dateFormat);
        }

        Date endDate = null;
        if (TextUtils.isDigitsOnly(date2)) {
            endDate =  toLocalDate(Long.valueOf(date2), dateFormat);
        } else {
            endDate = parseDate(date2, dateFormat);
        }

        Calendar d_calendar = new GregorianCalendar();
        d_calendar.setTime(startDate != null ? startDate : new Date());

        Calendar d_calendar2 = new GregorianCalendar();
        d_calendar2.setTime(endDate != null ? endDate : new Date());

        int weeks;
        // year is the plain difference of calendar years and month is the total month difference,
        // ignoring days. January of one year to March of the next gives year 1 and month 1 * 12 +
        // 2 - 0 = 14.
        weeks = d_calendar2.get(Calendar.YEAR) - d_calendar.get(Calendar.YEAR);
        int month =  weeks*12 + d_calendar2.get(Calendar.MONTH) - d_calendar.get(Calendar.MONTH) ;
        int finalyear = weeks;
        dateM.month = month;
        dateM.year = finalyear;

        return dateM;
    }

    /**
     * Serializes the whole object in memory first, then writes the bytes to a private app file and
     * replaces any old contents. Any failure, including an object that is not serializable, is
     * printed and swallowed, so the caller gets no signal.
     */
    public static final void writeObjectToFile(String fileName, Object object,Context applicationContext)
    {
        FileOutputStream outputStream = null;

        try
        {
            outputStream = applicationContext.openFileOutput(fileName, Context.MODE_PRIVATE);
            outputStream.write(serialize(object));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally{
            closeQuietly(outputStream);
        }

    }

    /**
     * Reads back one object in the form writeObjectToFile writes. A missing file surfaces to the
     * caller as FileNotFoundException, which is an IOException.
     */
    public static final Object readObjectFromFile(String fileName,Context _context) throws IOException, ClassNotFoundException
    {
        ObjectInputStream objectIn  = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = _context.openFileInput(fileName);
            objectIn = new ObjectInputStream(new BufferedInputStream(fileInputStream));
            return objectIn.readObject();
        }
        finally {
            closeQuietly(fileInputStream);
            closeQuietly(objectIn);
        }
    }

    /**
     * Reads one object from the bytes; the caller casts the result, as parseMatchIndexes does.
     */
    public static Object deserialize(byte[] data) throws IOException, ClassNotFoundException
    {
        ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
        ObjectInputStream objectIn = new ObjectInputStream(byteIn);
        return objectIn.readObject();
    }

    /**
     * An object that is not serializable throws NotSerializableException, an IOException, to the
     * caller instead of returning partial bytes.
     */
    public static byte[] serialize(Object mObject) throws IOException
    {

        ByteArrayOutputStream byteOut = null;
        ObjectOutputStream objectOut = null;
        try {
            byteOut = new ByteArrayOutputStream();
            objectOut = new ObjectOutputStream(byteOut);
            objectOut.writeObject(mObject);

            // The bytes are taken from byteOut before the finally block closes both streams.
            return byteOut.toByteArray();
        }
        finally {
            closeQuietly(objectOut);
            closeQuietly(byteOut);
        }
    }

    /**
     * Flushes before closing and ignores an IOException from either call, so a failed final write
     * goes unreported; null is ignored.
     */
    public static void closeQuietly(OutputStream output)
    {
        if(output!=null) {
            try {
                output.flush();
                output.close();
            } catch (IOException ioe) {

            }
        }
    }

    /**
     * Closes the stream and ignores null and any IOException, so it can be called from finally
     * blocks without hiding the exception already in flight.
     */
    public static void closeQuietly(InputStream input)
    {
        if(input!=null)
        {
            try
            {
                input.close();
            }catch (IOException ioe)
            {

            }
        }

    }

    public static void ellipsizeToOneLine(TextView tv) {
        // getLineCount returns 0 while the TextView has no layout, so a view that has not been
        // measured is left alone and getLayout is read only once a layout exists.
        if (tv.getLineCount() > 1) {
            final int lineEnd = tv.getLayout().getLineEnd(0);
            // Keeps the first line's text minus its last three characters and appends a single
            // ellipsis character.
            tv.setText(tv.getText().subSequence(0, lineEnd - 3) + "\u2026");
        }
    }

    /**
     * Takes epoch seconds and returns true only when the time is strictly in the past and within
     * the remote-config window. With a 300-second window, 120 seconds ago gives true, while now, a
     * future time or 301 seconds ago gives false.
     */
    public static boolean isWithinRecentWindow(long timeInSecs)
    {
        boolean isRecent = false;
        long currentTimeSecs = System.currentTimeMillis()/1000;

        long difference = currentTimeSecs - timeInSecs;

        long recencyTimespan = RemoteConfigHelper.getInstance().getShowUserOnlineTimeInSeconds();

        if(difference > 0 && difference <= recencyTimespan)
            isRecent = true;
        return isRecent;
    }

    public static final String joinWithComma(String first, String second) {
        if (!TextUtils.isEmpty(first) && !TextUtils.isEmpty(second)) {
            return first + ", " + second;
        }
        if (TextUtils.isEmpty(second)) {
            return first;
        }
        return "";
    }

    public static String formatDurationHours(String duration)
    {
        if(TextUtils.isEmpty(duration))
            return duration;
        long hours = parseLongOrZero(duration);

        if(hours > 0)
        {
            long days = (long) Math.ceil(hours / 60f);

            if(days > 0 && days <= 6)
            {
                return days + " hour";
            }
            else if(days > 6 && days <= 24)
            {
                return "1 day";
            }
            else if(days > 24 && days <= 168)
            {
                return (int) Math.ceil(days / 24f) + " days";
            }
        }

        return "";
    }

    /**
     * Takes epoch seconds, multiplied by 1000 for Date, and puts prefix before every label. The
     * buckets match formatDays, with two differences: today shows the 24-hour time followed by
     * today, and the four-week bucket ends at 31.
     */
    public static String formatRelativeDate(long canvasViewDate, String prefix) {
        StringBuilder sbRelativeDate = new StringBuilder();
        Date date = new Date(canvasViewDate * 1000);
        long differenceDays = daysBetween(date);

        if (differenceDays <= 0) {
            sbRelativeDate.append(prefix);
            SimpleDateFormat df = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
            sbRelativeDate.append(df.format(date));
            sbRelativeDate.append(" today");

        } else if (differenceDays <= 1) {

            sbRelativeDate.append(prefix);
            sbRelativeDate.append("Yesterday");

        } else if (differenceDays >= 2 && differenceDays <= 6) {
            sbRelativeDate.append(prefix);
            sbRelativeDate.append(differenceDays);
            sbRelativeDate.append(" days ago");

        } else if (differenceDays >= 7 && differenceDays <= 13) {

            sbRelativeDate.append(prefix);
            sbRelativeDate.append("1 Week ago");

        } else if (differenceDays >= 14 && differenceDays <= 20) {

            sbRelativeDate.append(prefix);
            sbRelativeDate.append("2 Weeks ago");

        } else if (differenceDays >= 21 && differenceDays <= 27) {

            sbRelativeDate.append(prefix);
            sbRelativeDate.append("3 Weeks ago");

        } else if(differenceDays >= 28 && differenceDays <= 31){

            sbRelativeDate.append(prefix);
            sbRelativeDate.append("4 Weeks ago");

        } else {
            // Past the buckets the full date is shown with the pattern d MMM yyyy in English.
            SimpleDateFormat df = new SimpleDateFormat("d MMM yyyy", Locale.ENGLISH);
            sbRelativeDate.append(prefix);
            sbRelativeDate.append(df.format(date));
        }
        return sbRelativeDate.toString();
    }

    /**
     * Returns 0 for null, empty or non-numeric input and for values out of int range, because
     * Integer.parseInt throws NumberFormatException in each of these cases.
     */
    public static int parseIntOrZero(String intString)
    {
        int out = 0;
        try
        {
            out = Integer.parseInt(intString);
        } catch (NumberFormatException nfe)
        {
        }
        return out;
    }

    /**
     * Same rule as parseIntOrZero, with the long range.
     */
    public static long parseLongOrZero(String longString) {
        long out = 0;
        try {
            out = Long.parseLong(longString);
        } catch (NumberFormatException nfe) {
        }
        return out;
    }

    /**
     * Boxed form of parseIntOrZero that also prints the stack trace on a failed parse.
     */
    public static Integer parseIntegerOrZero(String integerString) {
        Integer out = 0;
        try {
            out = Integer.parseInt(integerString);
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
        return out;
    }

    /**
     * True only when the column holds exactly 1. Any other number gives false. The name is looked
     * up with getColumnIndex and not checked, unlike getStringColumn below, which tests for -1.
     */
    public static final boolean getBooleanColumn(Cursor cursor, String columnName) {
        final int index = cursor.getColumnIndex(columnName);
        return 1 == cursor.getInt(index);
    }

    public static final float getFloatColumn(Cursor cursor, String columnName) {
        final int index = cursor.getColumnIndex(columnName);
        return cursor.getFloat(index);
    }

    public static final int getIntColumn(Cursor cursor, String columnName) {
        final int index = cursor.getColumnIndex(columnName);
        return cursor.getInt(index);
    }

    public static final int getIntAt(Cursor cursor, int index) {
        return cursor.getInt(index);
    }

    public static final long getLongColumn(Cursor cursor, String columnName) {
        final int index = cursor.getColumnIndex(columnName);
        return cursor.getLong(index);
    }

    public static final long getLongColumnValue(Cursor cursor, String columnName) {
        final int index = cursor.getColumnIndex(columnName);
        return cursor.getLong(index);
    }

    /**
     * Returns an empty string, never null, for a missing column, a NULL value or an empty value,
     * so callers can use the result without null checks.
     */
    public static final String getStringColumn(Cursor cursor, String columnName) {
		/* Pass "" if invalid */
        String result = "";

        if (cursor.getColumnIndex(columnName) != -1)
            result = cursor.getString(cursor.getColumnIndex(columnName));

        final String value = result;
        return (TextUtils.isEmpty(value)) ? "" : value;
    }

    /**
     * GONE takes the view out of layout so its neighbours close the gap; setTextOrHide below uses
     * INVISIBLE, which keeps the space.
     */
    public static void setTextOrGone(TextView view, String value) {
        if (TextUtils.isEmpty(value)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(value);
        }
    }

    public static void setTextOrHide(TextView view, String value) {
        if (TextUtils.isEmpty(value)) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(value);
        }
    }

    /**
     * Splits on every comma with no trimming. String.split drops trailing empty strings, so a,,b,
     * gives a, an empty string and b. Null gives an empty list, and an empty string gives one
     * empty element.
     */
    public static ArrayList<String> splitCommaList(String value) {
        ArrayList<String> list = new ArrayList<>();

        if(value != null )
        {
            String[] split = value.split(",");
            for (String token : split) {
                list.add(token);
            }
        }

        return list;
    }

    /**
     * Builds highlight ranges for a search query. The split regex treats each quoted phrase, each
     * whitespace character and each comma as a separator, so the words outside quotes go to match.
     * The second regex collects the text inside each pair of quotes into exactMatch. For the query
     * java "spring boot", match receives java and exactMatch receives spring boot.
     */
    public static final KeywordMatch buildKeywordMatch(String text, String query) {
        KeywordMatch keywordMatch = new KeywordMatch();

        if (!TextUtils.isEmpty(query) && !TextUtils.isEmpty(text)) {
            String[] splitRegex = query.split("(\"([^\"]*)\")|\\s|,");
            for (String word : splitRegex) {
                keywordMatch.match.add(word);
            }

            Pattern regex = Pattern.compile("\"([^\"]*)\"");
            Matcher regexMatcher = regex.matcher(query);
            while (regexMatcher.find()) {
                keywordMatch.exactMatch.add(regexMatcher.group(1));
            }

            // Ranges for loose words come first and exact-phrase ranges follow; overlapping ranges
            // are all kept.
            keywordMatch.matchedIndexes.addAll(findKeywordMatches(text, keywordMatch.match, false));
            keywordMatch.matchedIndexes.addAll(findKeywordMatches(text, keywordMatch.exactMatch, true));
        }

        return keywordMatch;
    }

    /**
     * Each item, with slashes removed, becomes a loose word. Quoted phrases are then searched
     * across the comma-joined items, so an item written with quotes, such as "team lead", also
     * adds team lead to exactMatch. items must not be null.
     */
    public static final KeywordMatch buildKeywordMatchFromList(String text, List<String> items) {
        KeywordMatch keywordMatch = new KeywordMatch();

        String[] exactWords = items.toArray(new String[items.size()]);
        for (String word : exactWords) {
            keywordMatch.match.add(word.replace("/",""));
        }

        String joinString = TextUtils.join(",", items);
        String replacedString = joinString.replace("/", "");

        Pattern regex = Pattern.compile("\"([^\"]*)\"");
        Matcher regexMatcher = regex.matcher(replacedString);
        while (regexMatcher.find()) {
            keywordMatch.exactMatch.add(regexMatcher.group(1));
        }

        keywordMatch.matchedIndexes.addAll(findKeywordMatches(text, keywordMatch.match, false));
        keywordMatch.matchedIndexes.addAll(findKeywordMatches(text, keywordMatch.exactMatch, true));

        return keywordMatch;
    }

    /**
     * Each keyword is quoted so that regex characters match literally, and matching ignores case.
     * Every hit adds a start and an exclusive end, so java in the text Java and java gives 0 to 4
     * and 9 to 13.
     */
    private static final List<KeywordMatchedIndex> findKeywordMatches(String text, List<String> keywordMatch, boolean isExact) {
        List<KeywordMatchedIndex> keywordMatches = new ArrayList<>();

        if (TextUtils.isEmpty(text)) {
            return keywordMatches;
        }

        for (String word : keywordMatch) {
            Pattern REGEX = Pattern.compile(Pattern.quote(word), Pattern.CASE_INSENSITIVE);
            Matcher matcher = REGEX.matcher(text);

            while (matcher.find()) {
                keywordMatches.add(new KeywordMatchedIndex(matcher.start(), matcher.end()));
            }
        }

        return keywordMatches;
    }

    /**
     * Null or empty becomes the string 0; anything else, including blank text, is returned
     * unchanged.
     */
    public static final String orZeroIfEmpty(String value) {
        final String newValue = TextUtils.isEmpty(value) ? "0" : value;
        return newValue;
    }

    /**
     * Uses an English locale so month and day names in the input must be English. A parse failure
     * returns null, which getDateDifferenceFromStrings replaces with now.
     */
    public static final Date parseDate(String value, String dateFormat) {
        SimpleDateFormat df = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
        Date date = null;

        try {
            date = df.parse(value);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * Same year and month arithmetic as getDateDifferenceFromStrings but with no empty checks.
     * Both values go through toLocalDate as seconds, and a null Long throws when it is unboxed.
     */
    public static DateDetails getDateDifference(Long canvasViewDate, Long canvasViewtoDate, String dateFormat) {
        DateDetails dateM = new DateDetails();
        Date date = toLocalDate(canvasViewDate, dateFormat);
        Date date2 = toLocalDate(canvasViewtoDate, dateFormat);
        Calendar d_calendar = new GregorianCalendar();
        d_calendar.setTime(date);
        Calendar d_calendar2 = new GregorianCalendar();
        d_calendar2.setTime(date2);
        int weeks;
        weeks = d_calendar2.get(Calendar.YEAR) - d_calendar.get(Calendar.YEAR);
        int month =  weeks*12 + d_calendar2.get(Calendar.MONTH) - d_calendar.get(Calendar.MONTH) ;
        int finalyear = weeks;
        dateM.month = month;
        dateM.year = finalyear;
        return dateM;
    }

    /**
     * Formats time * 1000 milliseconds with dateFormat in the default zone and parses the text
     * back, so the result keeps only the fields the pattern holds; with yyyy-MM-dd it is local
     * midnight of that day. If the parse fails, the current time is returned.
     */
    private static Date toLocalDate(final long time, String dateFormat) {
        TimeZone tz = Calendar.getInstance().getTimeZone();
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        sdf.setTimeZone(tz);
        String sTime = sdf.format(new Date(time).getTime() * 1000);
        Date finalDate = new Date();
        try
        {
            finalDate = sdf.parse(sTime);
        } catch (ParseException e)
        {
            e.printStackTrace();
        }
        return finalDate;
    }

    /**
     * Null is rejected. Otherwise the whole sequence must match the platform's EMAIL_ADDRESS
     * pattern, so surrounding spaces fail.
     */
    public static final boolean isValidEmail(CharSequence target) {
        if (target == null)
            return false;

        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public static String getAndroidId(Context mContext) {
        return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Normalises the salary in place before formatting: empty parts become null and 0 or 00 become
     * 0, so the caller's Salary object is changed. A null salary, or one with both parts empty,
     * reads Not Added.
     */
    public static String formatSalary(Context context, Salary salary) {
        String salaryText = "Not Added";
        if (salary != null) {
            if (TextUtils.isEmpty(salary.lacs)) {
                salary.lacs = null;
            } else if (salary.lacs.equals("0") || salary.lacs.equals("00")){
                salary.lacs = "0";
            }

            if (TextUtils.isEmpty(salary.thousands)) {
                salary.thousands = null;
            } else if (salary.thousands.equals("0") || salary.thousands.equals("00")){
                salary.thousands = "0";
            }

            if (!TextUtils.isEmpty(salary.lacs) || !TextUtils.isEmpty(salary.thousands)) {
                salaryText = formatSalaryString(context, salary);
            }
        }

        return salaryText;
    }

    /**
     * Builds the amount from lacs as the whole part and a numeric thousands value as two decimal
     * digits. For example, INR with lacs 5 and thousands 7 gives the R.string.Rs text followed by
     * 5.07 Lacs.
     */
    private static final String formatSalaryString(Context context, Salary salary) {
        String salaryText = "";

        int lacsValue = 0;

        if (!TextUtils.isEmpty(salary.lacs)) {
            salaryText = salary.lacs;
            if (TextUtils.isDigitsOnly(salaryText)) {
                lacsValue = Integer.parseInt(salary.lacs);
                // Above 50 the thousands part is dropped and a plus is appended, so INR with lacs
                // 60 reads 60+ Lacs.
                if (lacsValue > 50) {
                    salary.thousands = null;
                    salaryText += "+";
                }
            }
        }

        if (!TextUtils.isEmpty(salary.thousands)) {
            // A non-numeric thousands value is used, on its own, only for USD with no lacs part;
            // in every other case it is ignored.
            if (!TextUtils.isDigitsOnly(salary.thousands)) {
                if (TextUtils.isEmpty(salaryText) 
                        && !TextUtils.isEmpty(salary.thousands)
                        && "USD".equals(salary.type)) {
                    salaryText = salary.thousands;
                }
            } else if (lacsValue <= 50){
                int thousandsValue = Integer.valueOf(salary.thousands);
                if (lacsValue > 0) {
                    if (thousandsValue != 0) {
                        salaryText = salaryText + "."
                                + (thousandsValue < 10 ? "0"+thousandsValue : thousandsValue);
                    }
                } else if (thousandsValue > 0 && "INR".equals(salary.type)) {
                    // With no whole part, INR shows the thousands as a fraction: lacs 0 and
                    // thousands 50 give 0.50, which later gets the suffix Lac.
                    salaryText = salaryText + "."
                            + (thousandsValue < 10 ? "0"+thousandsValue : thousandsValue);
                } else if (salaryText.equals("0")) {
                    // For other types a lacs value of 0 is replaced by the bare thousands number,
                    // and an empty lacs takes that number directly.
                    salaryText = "" + thousandsValue;
                } else if (TextUtils.isEmpty(salaryText)) {
                    salaryText += "" + thousandsValue;
                }
            }
        }

        if (!TextUtils.isEmpty(salaryText)) {
            if ("INR".equals(salary.type)) {
                String suffix = "Lacs";
                // The singular Lac is used only for one lakh or less without a plus, as in 1.20
                // Lac; 2 or more, or any amount with a plus, reads Lacs.
                if (lacsValue > 1 || salaryText.contains("+")) {
                    // do nothing
                } else {
                    suffix = "Lac";
                }
                salaryText = context.getResources().getString(R.string.Rs) + salaryText + " "+suffix;
            } else if ("USD".equals(salary.type)) {
                String suffix = "Lacs";
                // USD keeps Lacs when there is a whole part and uses K when the amount came from
                // thousands alone, so lacs 0 and thousands 80 give the R.string.usd text followed
                // by 80 K. Any other type returns the bare number with no prefix or suffix.
                if (lacsValue > 0) {
                    // do nothing
                } else {
                    suffix = "K";
                }
                salaryText = context.getResources().getString(R.string.usd) + salaryText + " "+suffix;
            }
        }
        return salaryText;
    }

    /**
     * Return codes of getNetworkType: 0 for WiFi, 1 for mobile, 2 for no network.
     */
    private static int NETWORK_TYPE_MOBILE = 1;
    private static int NETWORK_TYPE_WIFI = 0;
    private static int NETWORK_TYPE_NONE = 2;

    /**
     * WiFi is checked first, so a device with both networks up reports WiFi. A network that is
     * still connecting counts as connected. When the application context is not yet set, the
     * result is the no-network code.
     */
    public static int getNetworkType() {
        if(AppController.getAppContext()!=null){
            ConnectivityManager cm = (ConnectivityManager)AppController.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobileNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiNetworkInfo != null && wifiNetworkInfo.isConnectedOrConnecting ()) {
                return NETWORK_TYPE_WIFI;
            } else if (mobileNetworkInfo != null && mobileNetworkInfo.isConnectedOrConnecting ()) {
                return NETWORK_TYPE_MOBILE;
            } else {
                return NETWORK_TYPE_NONE;
            }
        } else{
            return NETWORK_TYPE_NONE;
        }

    }

    /**
     * Broadcasts ACTION_CLOSE_SYSTEM_DIALOGS, which asks open system windows such as the
     * notification shade to close.
     */
    public static void sendCloseSystemDialogs(Context mcontext) {
        Intent it = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        mcontext.sendBroadcast(it);
    }

    /**
     * Callbacks for showTitledDialog and for dialogs from buildDialog. onAction fires for the
     * action button, onDismissed(false) for the close button, and onDismissed(true) for back or an
     * outside-touch cancel.
     */
    public  interface DialogResultListener
    {
        void  onAction();
        void onDismissed(boolean cancelled);

    }

    /**
     * Callbacks for the two buttons of showConfirmDialog; cancelling with back calls neither.
     */
    public interface ConfirmListener
    {
        void onOkay();
        void onCancelled();
    }

    /**
     * Looks only at the active network, and connecting counts as connected, so true does not
     * promise that requests will succeed.
     */
    public static boolean isNetworkConnected(Context mContext) {
        ConnectivityManager cm =
                (ConnectivityManager) mContext
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();

        return isConnected;
    }

    /**
     * Always posts, even when called on the main thread, so the runnable runs later from the main
     * looper's queue and never inline.
     */
    public static void runOnMainThread(Runnable runnable) {
        Handler mainHandler = new Handler(Looper.getMainLooper());

        mainHandler.post(runnable);
    }

    /**
     * Opens the market link for this package only when some app handles it. NEW_TASK lets a
     * context that is not an activity start it; otherwise a toast says no app was found.
     */
    public static void openPlayStoreListing(Context mContext) {
        final String appPackageName = mContext.getPackageName();

        Intent intent = new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + appPackageName));

        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else {
            Toast.makeText(mContext,
                    R.string.unable_to_find_app,
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * FLAG_NO_CREATE returns null when no matching PendingIntent exists, so the alarm is set only
     * once. Later calls with an equal intent do nothing even if when or interval differ. Matching
     * uses request code 0 and Intent.filterEquals, which ignores extras.
     */
    public static void scheduleRepeatingIntent(Context context, Intent intent, long when, long interval) {
        AlarmManager updateAlarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = getServicePendingIntent(context, 0, intent, PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent == null) {
            pendingIntent = getServicePendingIntent(context,0,intent, PendingIntent.FLAG_UPDATE_CURRENT);
            updateAlarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, when, interval,pendingIntent);
        }
    }

    /**
     * Same once-only guard as scheduleRepeatingIntent, for an intent built from the service class,
     * with the first run at the current time.
     */
    public static void scheduleServiceRepeating(Context context, Class<? extends Service> onCreateClass, long interval) {
        Intent intent = new Intent(context, onCreateClass);

        PendingIntent pendingIntent = getServicePendingIntent(context, 0, intent, PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent == null) {
            pendingIntent = getServicePendingIntent(context,0,intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager updateAlarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            updateAlarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), interval, pendingIntent);
        }
    }

    /**
     * From Android O the PendingIntent starts a foreground service, which must then call
     * startForeground shortly after it starts; older versions use a plain service start. The flags
     * are passed through unchanged.
     */
    public static PendingIntent getServicePendingIntent(Context context, int requestCode, Intent intent, final int flags) {
        PendingIntent pIntent;
        if(isOreoOrAbove()) {
            pIntent =PendingIntent.getForegroundService(context, requestCode, intent, flags);
        } else {
            pIntent =PendingIntent.getService(context, requestCode, intent, flags);
        }

        return pIntent;
    }

    /**
     * Returns 0 when the package lookup fails; enforceMinVersion treats 0 as unknown and never
     * blocks on it.
     */
    public static int getAppVersionCode(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    public static boolean enforceMinVersion(final Activity activity) {
        int versionCode = AppUtils.getAppVersionCode(activity.getApplicationContext());
        // Blocks only when the stored minimum is above a known build: a stored minimum of 50 with
        // this build at 48 finishes the activity, while a version code of 0 never does.
        if(SettingsPreference.getMinVersion(activity.getApplicationContext()) > versionCode && versionCode != 0) {
            activity.finish();

            Intent intent = new Intent();
            intent.setAction("FINISH");
            // A local broadcast with action FINISH goes out before the update screen opens with
            // CLEAR_TOP. The method returns true, so the caller knows the activity is finishing.
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            Intent i = new Intent(activity, UpdateNaukri.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(i);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns false unless the user is logged in and the notification toggle is on. Otherwise
     * returns true unless do-not-disturb is on and the current time lies in the inclusive range
     * from start to end, which may run past midnight (21:00 to 08:00).
     */
    public static boolean isInNotificationQuietHours(Context context) {
        boolean isInNotificationQuietHours = false;
        if (LoginPrefernce.isUserLoggedIn(context) && SettingsAppPreference.getNotificationToggle(context)) {
            String notificationQuietHourStart = SettingsAppPreference.getNotificationStartTime(context);
            String notificationQuietHourEnd = SettingsAppPreference.getNotificationEndTime(context);

            final String OLD_FORMAT = "HH:mm";
            final String DEFAULT_START_TIME = "21:00";
            final String DEFAULT_END_TIME = "08:00";

            java.text.SimpleDateFormat sdf;
            sdf = new java.text.SimpleDateFormat(OLD_FORMAT);

            if (TextUtils.isEmpty(notificationQuietHourStart)) {
                notificationQuietHourStart = DEFAULT_START_TIME;
            }

            if (TextUtils.isEmpty(notificationQuietHourEnd)) {
                notificationQuietHourEnd = DEFAULT_END_TIME;
            }

            try
            {
                // Because the zone is fixed, the comparison uses Asia/Kolkata wall-clock time
                // whatever zone the device uses.
                sdf.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
                Date dateStart = sdf.parse(notificationQuietHourStart);
                Date dateEnd = sdf.parse(notificationQuietHourEnd);

                // All three values are parsed as HH:mm in Asia/Kolkata, so only hours and minutes
                // are compared; a start after the end wraps past midnight.
                Date crrTime = sdf.parse(sdf.format(new Date()));

                // With 21:00 to 08:00 the start is after the end, so the or branch applies: 23:30
                // and 07:59 count as inside and the method returns false, while 12:00 is outside
                // and it returns true.
                if (SettingsAppPreference.getDNDToggle(context) && (dateStart.compareTo(dateEnd) <= 0
                        ? crrTime.compareTo(dateStart) >= 0 && crrTime.compareTo(dateEnd) <= 0
                        : crrTime.compareTo(dateStart) >= 0 || crrTime.compareTo(dateEnd) <= 0)) {
                    // do nothing
                } else {
                    isInNotificationQuietHours = true;
                }
            } catch (ParseException e) {
                // A stored time that fails to parse leaves the result false.
                e.printStackTrace();
            }
        }
        return isInNotificationQuietHours;
    }

    /**
     * Writes a vCard 3.0 file in the app's external files directory, replacing any earlier file of
     * the same name. It then returns a content URI from the FileProvider authority so that other
     * apps can read the file.
     */
    public static Uri createVcardUri(Context context, VCard card) {
        final File dir = context.getExternalFilesDir(null);
        final String filename = "JobSeekerContact.vcf";
        File vcardFile = new File(dir, filename);

        try
        {
            FileWriter fw = new FileWriter(vcardFile);
            fw.write("BEGIN:VCARD\r\n");
            fw.write("VERSION:3.0\r\n");
            // The full name is written last name first. A write failure is printed, and the URI is
            // still returned.
            fw.write("FN:" + card.lastName + " " + card.firstName + "\r\n");
            fw.write("TEL;TYPE=WORK,VOICE:" + card.primaryNumber + "\r\n");
            fw.write("TEL;TYPE=HOME,VOICE:" + card.secondaryNumber + "\r\n");
            fw.write("END:VCARD\r\n");
            fw.close();

        }catch(IOException e){
            e.printStackTrace();
        }

        return FileProvider.getUriForFile(context, "com.bribetro.recruiterapp.fileprovider", vcardFile);
    }

    /**
     * True when the stored time is now or later, or when at least the remote-config refresh
     * minutes have passed since it. With 30 minutes, a time stored 45 minutes ago gives true and
     * one stored 10 minutes ago gives false.
     */
    public static boolean hasInvisibleTimeElapsed(Context context) {
        long invisibleTimeMillis = UserPreference.getUserInvisibleTime(context);
        long currentTimeMillis = System.currentTimeMillis();

        long differenceMillis = currentTimeMillis - invisibleTimeMillis;
        boolean hasInvisibleTimeElapsed = false;

        if (differenceMillis > 0) {
            long diffInMinutes = Math.abs(differenceMillis / 1000 / 60);

            if (diffInMinutes >= RemoteConfigHelper.getInstance().getTokenRefreshTimeInMinute()) {
                hasInvisibleTimeElapsed = true;
            }
        } else {
            hasInvisibleTimeElapsed = true;
        }

        return hasInvisibleTimeElapsed;
    }

    /**
     * Two-digit day, full English month name, then the 12-hour time with AM or PM, in the default
     * time zone.
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatDateTime(long time){
        Date date = new Date(time);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM h:mm aaa", Locale.ENGLISH);

        return simpleDateFormat.format(date);
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatTime(long time){
        Date date = new Date(time);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("h:mm aaa", Locale.ENGLISH);

        return simpleDateFormat.format(date);
    }

    /**
     * Puts the tinted drawable above the text and leaves no drawable at the start, end or bottom.
     */
    public static void setDrawableWithTint(int color, int drawableResId, TextView view, Context context) {
        view.setCompoundDrawablesWithIntrinsicBounds(null, AppUtils.getTintedDrawable(color, drawableResId, context), null, null);
    }

    /**
     * mutate gives this drawable its own state, so the colour filter does not tint other users of
     * the same resource. SRC_ATOP keeps the drawable's alpha and replaces its colour.
     */
    public static Drawable getTintedDrawable(int color, int drawableResId, Context context) {
        Drawable drawable  = getDrawableById(context, drawableResId).mutate();
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        return drawable;
    }

    /**
     * True when at least one activity matches the intent with no query flags.
     */
    public static boolean isIntentResolvable(Intent intent, Context context) {
        List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
        if (resolveInfoList.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses the view's window token, so the view must be attached to a window for the keyboard to
     * close.
     */
    public static void hideKeyboard(Context context, View view){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Returns 1 when viewDate is set and not 0, else 2 when the other sub-user's view date is set
     * and not 0, else 0; viewDate wins when both are set.
     */
    public static int getViewDateStatus(SRPResult cvList) {
        int result = 0;

        if (!TextUtils.isEmpty(cvList.viewDate) && !"0".equalsIgnoreCase(cvList.viewDate)) {
            result = 1;
        } else if (!TextUtils.isEmpty(cvList.viewDateOtherSubUser) && !"0".equalsIgnoreCase(cvList.viewDateOtherSubUser)) {
            result = 2;
        }
        return result;
    }

    /**
     * Index of the first element that is the same object as, or equal to, object, else -1; a null
     * object matches the first null element through the == test.
     */
    public static <T> int indexOf(T[] array, T object) {
        int result = -1;

        for (int i = 0; i < array.length; i++) {
            if (array[i] == object || (object != null && object.equals(array[i]))) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * Reads the match_index blob and deserializes it as a list of KeywordMatchedIndex. A NULL or
     * empty blob, or a failed read, gives an empty list. The cast is unchecked, so a blob that
     * holds another type fails only when its elements are used.
     */
    public static List<KeywordMatchedIndex> parseMatchIndexes(Cursor cursor) {
        List<KeywordMatchedIndex> list = new ArrayList<>();

        try {
            byte[] bytes = cursor.getBlob(cursor.getColumnIndex("match_index"));

            if (bytes != null && bytes.length > 0) {
                list = (List<KeywordMatchedIndex>) AppUtils.deserialize(bytes);
            }
        } catch (ClassNotFoundException | IOException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Same wiring as buildDialog with a fixed layout, except that the title is always shown. A
     * positive maxLines caps the title and ends it with an ellipsis, and a button with empty text
     * is hidden.
     */
    public static void showTitledDialog(Activity activity, String title, String description, String actionString,
                                        String closeString, DialogResultListener resultListener, int maxLines) {
        Dialog dialog = new Dialog(activity, R.style.MyAlertDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.m_company_url_dialog_layout);

        TextView tvTitle = dialog.findViewById(R.id.tv_dialog_title);
        if (maxLines > 0) {
            tvTitle.setMaxLines(maxLines);
            tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        }
        tvTitle.setText(title);

        TextView dialogDescription = dialog.findViewById(R.id.tv_dialog_description);
        dialogDescription.setText(description);

        TextView cancelButton = (TextView) dialog.findViewById(R.id.ssa_cancel_textview);
        TextView okButton = (TextView) dialog.findViewById(R.id.ssa_save_as_alert_textview);

        if (!TextUtils.isEmpty(closeString)) {
            cancelButton.setText(closeString);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismiss does not trigger the cancel listener, so a button press reports
                    // exactly once, through onDismissed(false) or onAction.
                    dialog.dismiss();
                    if (resultListener != null) {
                        resultListener.onDismissed(false);
                    }
                }
            });
        } else {
            cancelButton.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(actionString)) {
            okButton.setText(actionString);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (resultListener != null) {
                        resultListener.onAction();
                    }
                }
            });
        } else {
            okButton.setVisibility(View.GONE);
        }

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (resultListener != null) {
                    resultListener.onDismissed(true);
                }
            }
        });
        dialog.show();
    }

    public static int boolToInt(boolean bool){
        return bool?1:0;
    }

    /**
     * Offers ACTION_GET_CONTENT for openable files, with EXTRA_MIME_TYPES limiting the choice to
     * document, image and plain-text types. A vendor file manager's PICK_DATA intent, carrying the
     * same types joined by semicolons, is added as an extra chooser entry.
     */
    public static void openFilePicker(Activity activity, Fragment fragment, String title, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/pdf","application/rtf","application/msword",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document","image/*","application/vnd.ms-powerpoint",
                "application/vnd.openxmlformats-officedocument.presentationml.presentation","application/vnd.ms-excel",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet","text/plain"});

        Intent samsungIntent = new Intent("com.sec.android.app.myfiles.PICK_DATA");
        samsungIntent.putExtra("CONTENT_TYPE", "application/pdf;application/rtf;application/msword;" +
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document;" +
                "image/*;application/vnd.ms-powerpoint;application/vnd.openxmlformats-officedocument.presentationml.presentation;" +
                "application/vnd.ms-excel;application/vnd.openxmlformats-officedocument.spreadsheetml.sheet;" +
                "text/plain");
        samsungIntent.addCategory(Intent.CATEGORY_DEFAULT);

        try {
            Intent chooserIntent = Intent.createChooser(intent, title);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { samsungIntent });

            // The result goes to the fragment when one is given, else to the activity, under
            // requestCode. A failure to start shows a toast.
            if(fragment != null){
                fragment.startActivityForResult(chooserIntent, requestCode);
            }else {
                activity.startActivityForResult(chooserIntent, requestCode);
            }
        } catch (Exception e) {
            ToastHelper.showToast(activity, activity.getString(R.string.unable_to_find_app));
        }
    }

    /**
     * Only file URIs carry a direct path; content and every other scheme give null, which
     * getColumnFromUri covers for content.
     */
    public static final String getFilePathFromUri(Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Queries one column of a content URI and returns the first row's value. Other schemes, no
     * rows and any error, such as a column the provider lacks, give null, and the cursor is closed
     * whenever one was opened.
     */
    public static String getColumnFromUri(String column, Context context, Uri uri) {
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {column};
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                int columnIndex = cursor.getColumnIndexOrThrow(column);
                if (cursor.moveToFirst()) {
                    return cursor.getString(columnIndex);
                }
            } catch (Exception e) {
                ToastHelper.logException(e);
            } finally {
                if (cursor != null) cursor.close();
            }
        }
        return null;
    }

    /**
     * A blocking network call, so it must run off the main thread, where Android throws
     * NetworkOnMainThreadException. Any failure, including a bad URL or data that cannot be
     * decoded, returns null.
     */
    public static Bitmap downloadBitmap(String address) {
        Bitmap bitmap = null;
        HttpURLConnection connection = null;
        InputStream input = null;
        try {
            if (!TextUtils.isEmpty(address)) {
                URL url = new URL(address);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                input = connection.getInputStream();
                bitmap = BitmapFactory.decodeStream(input);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(input);
            if (connection != null) {
                connection.disconnect();
            }
        }

        return bitmap;
    }

    /**
     * Builds labels such as Referral + 2 Sources. The name alone is used when the count is 0, the
     * count alone when the name is empty, both otherwise, and an empty string when neither is
     * present. The plural s appears only above 1, so 1 reads 1 Source.
     */
    public static String formatSourceCount(String sourceName, int extraSource) {
        String plus = "";
        String sources = "Source";
        if (extraSource > 1) {
            sources += "s";
        }

        if (extraSource == 0 && TextUtils.isEmpty(sourceName)) {
            plus = "";
        } else if (extraSource == 0 && !TextUtils.isEmpty(sourceName)) {
            plus = String.format("%s", sourceName);
        } else if (extraSource > 0 && TextUtils.isEmpty(sourceName)) {
            plus = String.format(Locale.ENGLISH, "%d " + sources, extraSource);
        } else {
            plus = String.format(Locale.ENGLISH, "%s + %d " + sources, sourceName, extraSource);
        }

        return plus;
    }

    /**
     * Shows a dialog from buildDialog with a toggle layout. Tapping the container calls onAction
     * without closing the dialog.
     */
    public static void showXiaomiDialog(Activity activity, String title, String description, String actionString,
                                        String closeString, DialogResultListener resultListener,
                                        int maxLines, GlobalSettings settings) {
        Dialog dialog = buildDialog(activity, title, description, actionString, closeString, resultListener, maxLines, R.layout.xioimi_dialog);
        ToggleButton xiomiToggleButton = dialog.findViewById(R.id.toggle_xiomi);
        dialog.findViewById(R.id.rl_xiomi_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resultListener.onAction();
            }
        });
        // The toggle is switched on one second after the dialog is built.
        xiomiToggleButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                xiomiToggleButton.setChecked(true);
            }
        }, 1000);
        // The shown flag is saved only when show succeeds. A BadTokenException, raised when the
        // activity's window is no longer valid, is printed and the flag stays unset.
        try {
            dialog.show();
            settings.putBoolean("is_xiomi_dialog_shown", true);
        } catch(WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds but does not show a title-less Dialog from the given layout. The layout must contain
     * the title, description and both button ids used here.
     */
    private static Dialog buildDialog(Activity activity, String title, String description, String actionString,
                                      String closeString, DialogResultListener resultListener, int maxLines, int layout) {
        Dialog dialog = new Dialog(activity, R.style.MyAlertDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);

        TextView tvTitle = dialog.findViewById(R.id.tv_dialog_title);
        // An empty title hides the title view, and an empty button text hides that button.
        if (!TextUtils.isEmpty(title)) {
            if (maxLines > 0) {
                tvTitle.setMaxLines(maxLines);
                tvTitle.setEllipsize(TextUtils.TruncateAt.END);
            }
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        TextView dialogDescription = dialog.findViewById(R.id.tv_dialog_description);
        dialogDescription.setText(description);

        TextView cancelButton = (TextView) dialog.findViewById(R.id.ssa_cancel_textview);
        TextView okButton = (TextView) dialog.findViewById(R.id.ssa_save_as_alert_textview);

        if (!TextUtils.isEmpty(closeString)) {
            cancelButton.setText(closeString);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (resultListener != null) {
                        resultListener.onDismissed(false);
                    }
                }
            });
        } else {
            cancelButton.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(actionString)) {
            okButton.setText(actionString);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (resultListener != null) {
                        resultListener.onAction();
                    }
                }
            });
        } else {
            okButton.setVisibility(View.GONE);
        }

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (resultListener != null) {
                    resultListener.onDismissed(true);
                }
            }
        });

        return dialog;
    }

    public static void showConfirmDialog(final Context mContext,
                                         final String title,
                                         final String description,
                                         final ConfirmListener confirmListener)
    {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext, R.style.MyAlertDialogStyle);
        mBuilder.setTitle(title);
        mBuilder.setMessage(description);
        mBuilder.setCancelable(true);

        mBuilder.setPositiveButton(R.string.d_okay, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // The listener runs before dismiss and is called with no null check, so it must
                // not be null.
                confirmListener.onOkay();
                dialog.dismiss();
            }
        });

        mBuilder.setNegativeButton(R.string.d_cancel, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                confirmListener.onCancelled();
                dialog.dismiss();
            }
        });

        mBuilder.create().show();

    }

}
