package pelbedex.model;

/**
 * One stored crash or error. AppUtils.buildErrorReport fills it from a throwable,
 * ExceptionRepository saves and reads it back, and ReportSender turns each one into a row of the
 * upload. Fields left unset stay null (or 0).
 */
public class ErrorReport {
    public String tag = null;
    public String tagName = null;
    public String version = null;
    public long timestamp = 0;
    public String category = null;
    public String description = null;
    public String additionalInfo = null;
    public int status = 0;
    public String type = null;
    public String message = null;
    public String code = null;
    public String count = null;
    public String file = null;
    public int line = 0;
    public String stackTrace = null;

    public ErrorReport(){

    }
}
