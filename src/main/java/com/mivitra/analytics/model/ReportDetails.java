/*
 * Collects one analytics report's fields through setters, then emits them in one of two forms:
 * writeCrashReport writes a key-value text file named after the report, and ReportAdapter turns
 * the same object into a Gson JSON object. Both outputs read the same private fields, so the
 * setters must be called before either output is produced. The two forms differ: the file always
 * carries the fleet, event, device and OS lines plus a freshly stamped time, while the JSON nests
 * the OS fields in an optional info object and uses whatever time was set.
 */
package com.mivitra.analytics.model;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.mivitra.analytics.Constants;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ReportDetails {

    /**
     * Set only at construction; it names the report file, so a report named "crash1" is written to
     * FILES_PATH + "/crash1.report".
     */
    private final String reportName;
    private String osVersion;
    private String osBuild;
    private String userId;
    private String fleetId;
    private String phone;
    private String event;
    private String time;
    private String bookId;
    private String ime;
    private String from;
    private String stacktrace;
    private String appVersion;
    private String url;

    /**
     * These keys are shared by the text file lines and the JSON properties, so renaming one
     * changes both outputs.
     */
    public static final String USER_ID = "userId";
    public static final String FLEET_ID = "fleetId";
    public static final String IME = "ime";
    public static final String APP_VERSION = "version";
    public static final String EVENT = "event";
    public static final String BOOK_ID = "bookId";
    public static final String PHONE = "phone";
    public static final String FROM = "from";
    public static final String TIME = "time";
    public static final String OS_VERSION = "osVersion";
    public static final String OS_BUILD = "osBuild";
    public static final String REQUEST_URL = "url";
    /**
     * These are event names rather than keys; nothing in this class assigns them, so they reach a
     * report only through setEvent.
     */
    public static final String CRASH = "crash";
    public static final String REQUEST_JOB = "rqJob";
    public static final String ERROR = "error";
    public static final String CONNECTED = "connected";
    public static final String DISCONNECTED = "disconnected";
    public static final String REGISTER = "register";
    public static final String DROP = "drop";
    /**
     * Used only as the JSON key inside info; the text file writes the stack trace without a key.
     */
    private static final String STACK_TRACE = "stacktrace";
    /**
     * The trailing Z is a literal, so it matches the output only because writeCrashReport sets the
     * formatter to GMT before formatting.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS'Z'", Locale.US);

    public ReportDetails(String reportName) {
        this.reportName = reportName;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setOsBuild(String osBuild) {
        this.osBuild = osBuild;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setFleetId(String fleetId) {
        this.fleetId = fleetId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setIme(String ime) {
        this.ime = ime;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setStacktrace(String stacktrace) {
        this.stacktrace = stacktrace;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * FileWriter opens without append, so an existing file with the same report name is
     * overwritten. Required fields are written even when null, appearing as "fleetId: null", while
     * the optional ones below are skipped when null or empty.
     */
    public void writeCrashReport() {
        BufferedWriter out = null;
        try
        {
            String fName = Constants.FILES_PATH + "/" + reportName + ".report";
            out = new BufferedWriter(new FileWriter(fName));
            writeField(out, FLEET_ID, fleetId);
            writeField(out, EVENT, event);
            writeField(out, IME, ime);
            writeField(out, FROM, from);
            writeField(out, OS_VERSION, osVersion);
            writeField(out, OS_BUILD, osBuild);
            writeField(out, APP_VERSION, appVersion);
            // Any time passed to setTime is ignored here; the file records the moment of writing
            // instead.
            DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT"));
            String time = DATE_FORMAT.format(new Date());
            writeField(out, TIME, time);
            //optional
            if (!TextUtils.isEmpty(userId)) {
                writeField(out, USER_ID, userId);
            }
            if (!TextUtils.isEmpty(phone)) {
                writeField(out, PHONE, phone);
            }
            if (!TextUtils.isEmpty(bookId)) {
                writeField(out, BOOK_ID, bookId);
            }
            if (!TextUtils.isEmpty(url)) {
                writeField(out, REQUEST_URL, url);
            }
            // The stack trace goes last, unkeyed, after an extra newline that leaves a blank line
            // below the last field, so multi-line text never mixes with the key lines.
            if (!TextUtils.isEmpty(stacktrace)) {
                out.write("\n");
                out.write(stacktrace);
            }
            out.flush();
        } catch (IOException e) {
        } finally {
            try {
                // The null check covers the case where FileWriter failed to open, and the writer
                // is closed whether or not writing failed.
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * Each field becomes one line of the form "key: value", so writeField(out, EVENT, "drop")
     * writes "event: drop".
     */
    private void writeField(Writer out, String key, String value) throws IOException {
        out.write(key + ": " + value + "\n");
    }

    /**
     * Serializer for ReportDetails when registered with Gson; being nested, it reads the private
     * fields directly.
     */
    public static class ReportAdapter implements JsonSerializer<ReportDetails> {
        @Override
        public JsonElement serialize(ReportDetails report, Type type, JsonSerializationContext context) {
            JsonObject result = new JsonObject();
            // Top-level properties are added even when their value is null; Gson's addProperty
            // stores a null value as JsonNull.
            result.addProperty("platform", "Android");
            result.addProperty(USER_ID, report.userId);
            result.addProperty(FLEET_ID, report.fleetId);
            result.addProperty(PHONE, report.phone);
            result.addProperty(EVENT, report.event);
            result.addProperty(TIME, report.time);
            result.addProperty(FROM, report.from);
            result.addProperty(IME, report.ime);
            result.addProperty(APP_VERSION, report.appVersion);
            //optional
            JsonObject info = new JsonObject();
            if (!TextUtils.isEmpty(report.bookId)) {
                info.addProperty(BOOK_ID, report.bookId);
            }
            if (!TextUtils.isEmpty(report.stacktrace)) {
                info.addProperty(STACK_TRACE, report.stacktrace);
            }
            if (!TextUtils.isEmpty(report.osVersion)) {
                info.addProperty(OS_VERSION, report.osVersion);
            }
            if (!TextUtils.isEmpty(report.osBuild)) {
                info.addProperty(OS_BUILD, report.osBuild);
            }
            if (!TextUtils.isEmpty(report.url)) {
                info.addProperty(REQUEST_URL, report.url);
            }

            result.add("info", info);
            return result;
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
