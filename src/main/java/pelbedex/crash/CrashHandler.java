package pelbedex.crash;

import pelbedex.factory.ComponentFactory;
import pelbedex.log.PelbedexLog;
import pelbedex.model.ErrorReport;
import app.util.AppUtils;

public class CrashHandler implements Thread.UncaughtExceptionHandler {


    public CrashHandler(Thread.UncaughtExceptionHandler oldHandler) {
        super();
    }

    /**
     * Saves the throwable as a report, then kills the process. If building or saving the report
     * throws, the error is logged and the process is still killed.
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            ErrorReport exception = AppUtils.buildErrorReport(e, null);
            ComponentFactory.createRepository().save(exception);
        } catch (Exception ex) {
            PelbedexLog.logError("Exception : ", ex);
        } finally {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
