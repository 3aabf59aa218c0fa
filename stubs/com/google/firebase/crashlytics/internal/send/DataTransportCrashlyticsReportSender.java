// Stand-in for a Firebase Crashlytics internal type (Crashlytics is not served here): only the static field
// that app.crashlytics.ReportSendCallback reads.
package com.google.firebase.crashlytics.internal.send;

public class DataTransportCrashlyticsReportSender {
    public static int a;
}
