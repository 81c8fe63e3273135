/*
 * Request payload for ReportSender; its environment and exceptions parts are left out of the JSON
 * when null.
 */
package pelbedex.network;

import pelbedex.model.ExceptionList;
import pelbedex.model.ExceptionReport;

public class Report {
    public String source=null;
    public String uId=null;
    public String appId=null;
    public ExceptionReport environment=null;
    public ExceptionList exceptions=null;

    public Report(){

    }
}
