/*
 * Static entry point that sets up crash reporting. init(Application) reads the ReportConfig
 * annotation from the application's runtime class and passes it to the two-argument init as
 * ReportSettings. That overload validates uri and appId, stores the settings and the application
 * context, and opens ExceptionDatabase. It then sets the ReportSender endpoint, installs a
 * CrashHandler that wraps the previous default handler, and schedules ExceptionLogScheduler at
 * config.interval. Once init succeeds, later calls only log, while a failed call leaves
 * initialized false.
 */
package crash.report;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import pelbedex.config.ReportConfig;
import pelbedex.crash.CrashHandler;
import pelbedex.crash.SdkException;
import pelbedex.log.PelbedexLog;
import pelbedex.network.ReportSender;
import pelbedex.settings.ReportSettings;
import pelbedex.storage.ExceptionDatabase;

import com.bribetro.pelbedex.monkservice.ExceptionLogScheduler;

public class Pelbedex {

    private static Context appContext;
    private static ReportSettings config;
    private static boolean initialized;
    private static CrashHandler crashHandler;

    public static void init(Application application) throws SdkException {
        if (initialized) {
            PelbedexLog.logInfo("Pelbedex already initialized. Nothing to do");
            return;
        }
        // The annotation is looked up on the concrete Application subclass that is passed in.
        ReportConfig reportConfig = application.getClass()
                .getAnnotation(ReportConfig.class);

        if (reportConfig == null) {
            throw new SdkException("PelbedexCrashReport annotation missing");
        }

        init(application, new ReportSettings(reportConfig));
    }

    public static Context getAppContext() {
        return appContext;
    }


    public static void init(Application application, ReportSettings reportConfig) throws SdkException {
        if (initialized) {
            PelbedexLog.logInfo("Pelbedex already initialized. Nothing to do");
            return;
        }

        // validateConfig either returns true or throws SdkException, so setup only continues with
        // a non-empty uri and appId.
        if (validateConfig(reportConfig)) {
            config = reportConfig;
            appContext = application.getApplicationContext();

            Boolean isDebug = isDebuggable(appContext);
            // Logging is on only when both the settings ask for debug and the app is built
            // debuggable.
            PelbedexLog.enabled = config.debug && isDebug;


            ExceptionDatabase.getInstance(appContext);
            PelbedexLog.logInfo("Database initialization complete");

            ReportSender.setEndpoint(config.uri);

            // Built once and reused, so a retried init after a partial failure does not wrap the
            // CrashHandler around itself.
            if (crashHandler == null) {
                crashHandler = new CrashHandler(Thread.getDefaultUncaughtExceptionHandler());
            }

            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
            PelbedexLog.logInfo("Exception Handler initialization complete");

            ExceptionLogScheduler.schedule(getAppContext(), config.interval);

            PelbedexLog.logInfo("Pelbedex Sdk initialization complete");

            // Set last, so a failure in any earlier step leaves init open to another attempt.
            initialized = true;
        }
    }

    /**
     * Defaults to true if the package lookup throws, which leaves config.debug alone deciding
     * whether logging is on.
     */
    protected static Boolean isDebuggable(Context appContext) {
        Boolean isDebug = true;
        PackageManager pm = appContext.getPackageManager();

        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(
                    appContext.getPackageName(), 0);
            isDebug = 0 != (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE);
        } catch (Exception e) {
            PelbedexLog.logInfo("Error fetching debug flag");
        }

        return isDebug;
    }

    private static boolean validateConfig(ReportSettings reportConfig) throws SdkException {

        if (TextUtils.isEmpty(reportConfig.uri)) {
            throw new SdkException("Missing Uri in configuration");
        }

        if (TextUtils.isEmpty(reportConfig.appId)) {
            throw new SdkException("Missing app id in configuration");
        }

        return true;
    }

    /**
     * Only logs when called before init, then returns the stored settings, which are still null at
     * that point.
     */
    public static ReportSettings getConfig() {
        if (!initialized){
            PelbedexLog.logError("Initialize New Pelbedex First");
        }
        return config;
    }
}
