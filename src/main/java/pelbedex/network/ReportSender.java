/*
 * Turns a Report into a JSON string and posts it over HTTP to an endpoint kept in a static field.
 * send calls buildJson and then post, which opens a connection through openConnection2 with
 * headers from the global config, writes the body and, on an accepted status, reads the reply with
 * readStream. setEndpoint must run before any send, because post uses only that static value.
 * Failures are logged rather than thrown, and send reports them as status 500 when no real
 * response code was obtained.
 */
package pelbedex.network;

import crash.report.Pelbedex;
import pelbedex.log.PelbedexLog;
import pelbedex.model.AppInfo;
import pelbedex.model.DeviceInfo;
import pelbedex.model.ErrorReport;
import pelbedex.model.ExceptionList;
import pelbedex.model.ExceptionReport;
import pelbedex.model.OsInfo;
import app.util.AppUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportSender {
    /**
     * Shared by all instances; a null or malformed value makes the URL constructor fail, so post
     * returns 500.
     */
    private static String endpoint;

    /**
     * Builds the nested JSON from the report. A null report gives "{}", and a null environment,
     * os, app, device, exception list or array leaves that key out rather than writing null.
     */
    private String buildJson(final Report report) throws JSONException {
        JSONObject rootObj = new JSONObject();


        if (report != null) {
            rootObj.put("source", AppUtils.trimToEmpty(report.source));
            rootObj.put("appId", AppUtils.trimToEmpty(report.appId));
            rootObj.put("uId", AppUtils.trimToEmpty(report.uId));

            ExceptionReport env = report.environment;
            if (env != null) {

                JSONObject envObj = new JSONObject();

                OsInfo os = env.os;
                if (os != null) {
                    JSONObject osObj = new JSONObject();
                    osObj.put("name", AppUtils.trimToEmpty(os.name));
                    osObj.put("version", os.version);
                    envObj.put("os", osObj);
                }

                AppInfo app = env.app;
                if (app != null) {
                    JSONObject appObj = new JSONObject();
                    // org.json removes a key put with a null value, so a null version yields an
                    // empty app object.
                    appObj.put("version", app.version);
                    envObj.put("app", appObj);
                }

                DeviceInfo device = env.device;
                if (device != null) {
                    JSONObject deviceObj = new JSONObject();
                    deviceObj.put("name", AppUtils.trimToEmpty(device.name));
                    envObj.put("device", deviceObj);

                }
                rootObj.put("environment", envObj);
            }


            ExceptionList exList = report.exceptions;
            if (exList != null) {
                ErrorReport[] rows = exList.exceptions;
                if (rows != null) {
                    JSONArray arrObj = new JSONArray();
                    // Writes one JSON object per report, in array order; an empty array still
                    // writes "exceptions": [].
                    for (int i = 0, ix = rows.length; i < ix; i++) {
                        JSONObject row = new JSONObject();
                        row.put("tag", AppUtils.trimToEmpty(rows[i].tag));
                        row.put("count", rows[i].count);
                        row.put("timestamp", rows[i].timestamp);
                        row.put("type", AppUtils.trimToEmpty(rows[i].type));
                        row.put("message", AppUtils.trimToEmpty(rows[i].message));
                        row.put("code", rows[i].code);
                        row.put("file", AppUtils.trimToEmpty(rows[i].file));
                        row.put("line", rows[i].line);
                        row.put("stackTrace", AppUtils.trimToEmpty(rows[i].stackTrace));
                        arrObj.put(row);
                    }
                    rootObj.put("exceptions", arrObj);
                }
            }
        }
        return rootObj.toString();
    }

    /**
     * Static, so it changes the target for every ReportSender, including ones already created.
     */
    public static void setEndpoint(final String endpoint) {
        ReportSender.endpoint = endpoint;
    }

    /**
     * Returns the status from post, or 500 when building the JSON throws. For example, a NaN os
     * version makes put throw JSONException, leaving responseCode at 500.
     */
    public int send(final Report report) {
        int responseCode = 500;
        try {
            PelbedexLog.logInfo("Hit Webservice");
            String data = buildJson(report);
            PelbedexLog.logInfo("Request : " + data);
            responseCode = post("", data, 1);
        } catch (Exception e) {
            PelbedexLog.logInfo("Exception : ", e);
        }

        return responseCode;
    }

    /**
     * Returns the real status even when it is not accepted, so a caller sees 400 rather than 500.
     * The result stays 500 only if no connection object was made or the write failed before the
     * status was read.
     */
    private int post(final String url, String data, int type) {
        HttpURLConnection connection = null;
        connection = openConnection2(endpoint, type);

        int responseCode = 500;
        String response = null;

        if (connection != null) {
            try {
                OutputStream out = connection.getOutputStream();
                // Uses the platform default charset; flushing and closing completes the body
                // before getResponseCode reads the reply.
                OutputStreamWriter osw = new OutputStreamWriter(out);
                osw.write(data);
                osw.flush();
                osw.close();

                responseCode = connection.getResponseCode();
                if (AppUtils.isAcceptedStatus(responseCode)) {
                    InputStream in = connection.getInputStream();
                    // Read only for accepted statuses, because getInputStream throws for statuses
                    // of 400 and above.
                    response = readStream(in);
                    in.close();
                    PelbedexLog.logInfo("Sent Successfully. Response code received "+responseCode);
                } else {
                    PelbedexLog.logError("Response code must be either 202 or 204. Received response code is " + responseCode);
                }
            } catch (IOException e) {
                PelbedexLog.logError("Socket Time Out Exception", e);
            } catch (Exception e) {
                PelbedexLog.logError("Exception : ", e);
            }
            finally {
                connection.disconnect();
            }
        }

        PelbedexLog.logInfo("Response : " + response);
        return responseCode;
    }

    /**
     * Request headers and doOutput must be set before connect, because setting them afterwards
     * throws IllegalStateException. Returns null when the URL cannot be built or opened as an HTTP
     * connection. If connect itself fails, the unconnected object is still returned, and post's
     * getOutputStream attempts the connection again.
     */
    private HttpURLConnection openConnection2(String urlAsString, int type) {
        HttpURLConnection conn = null;
        URL url;
        try {
            url = new URL(urlAsString);
            conn = (HttpURLConnection) url.openConnection();
            // Sets 30-second limits, in milliseconds, for connecting and for each read.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            applyHeaders(conn);

            conn.setDoInput(true);

            // type 1 sends a request body
            if (type == 1) {
                conn.setDoOutput(true);
            } else {
                conn.setDoOutput(false);
            }
            conn.connect();

        } catch (IOException e) {
            PelbedexLog.logError("Connection Time Out Exception", e);
        } catch (Exception ex) {
            PelbedexLog.logInfo("Exception : ", ex);
        }
        return conn;
    }

    /**
     * Joins lines with their breaks dropped, so a two-line reply "ok" and "yes" becomes "okyes".
     * On a read error it returns whatever was gathered so far.
     */
    private String readStream(InputStream in) {
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();
        try {
            InputStreamReader isr = new InputStreamReader(in);
            reader = new BufferedReader(isr);
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            isr.close();
        } catch (Exception e) {
            PelbedexLog.logError("Exception : ", e);
        }

        return sb.toString();
    }
	/**
	 * A null map and null entries are skipped. Pelbedex.getConfig() must not return null here.
	 */
	private  void applyHeaders(final HttpURLConnection connection) {
        // Reads the global settings on every connection, so header changes apply to the next send.
        Map<String, String> headers = Pelbedex.getConfig().headers;
		// Load all the headers from configuration
        if (headers != null) {
			 Set<Map.Entry<String,String>> entrySet = headers.entrySet();
            for (final Map.Entry<String, String> entry : entrySet) {
                if (entry != null) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
        }
    }
}
