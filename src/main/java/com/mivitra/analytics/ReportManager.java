package com.mivitra.analytics;

import android.os.Build;
import android.util.Log;

import com.mivitra.analytics.model.ReportDetails;

/**
 * Writes analytics reports as ReportDetails files in Constants.FILES_PATH.
 */
public class ReportManager {

    /**
     * Writes one report for the event: the OS fields, and the model's stack trace when it is a
     * Throwable or its text otherwise. Each report gets its own file, "<event>_<millis>.report".
     */
    public static void writeEventReport(String event, Object model) {
        ReportDetails report = new ReportDetails(event + "_" + System.currentTimeMillis());
        report.setEvent(event);
        report.setOsVersion(Build.VERSION.RELEASE);
        report.setOsBuild(Build.DISPLAY);
        if (model instanceof Throwable) {
            report.setStacktrace(Log.getStackTraceString((Throwable) model));
        } else {
            report.setStacktrace(String.valueOf(model));
        }
        report.writeCrashReport();
    }
}
