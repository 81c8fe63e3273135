/*
 * Runtime settings copied once from a ReportConfig annotation. headers stays null until something
 * assigns it, and the user id is not held here but read and written through UserPrefs on each
 * call.
 */
package pelbedex.settings;

import pelbedex.config.ReportConfig;
import app.util.UserPrefs;

import java.util.Map;

public class ReportSettings {
    public long interval;
    public boolean debug;
    public String appId;
    public String uri;
	
	public Map<String , String> headers;

    public ReportSettings(ReportConfig config) {
        super();
        uri = config.uri();
        appId = config.appId();
        debug = config.debug();
        interval = config.interval();
      
    }

    public String getUserId() {
        return UserPrefs.getUid();
    }

    public void setUserId(String userId) {
        UserPrefs.setUid(userId);
    }
}
