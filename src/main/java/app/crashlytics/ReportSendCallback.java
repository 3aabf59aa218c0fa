/*
 * Completes a Task once the data-transport layer has tried to schedule a Crashlytics report. A
 * scheduling exception fails the task; otherwise the task succeeds with the report and its session
 * id. The try-set calls leave an already completed task unchanged instead of throwing.
 */
package app.crashlytics;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId;

public final class ReportSendCallback implements TransportScheduleCallback {
    public final TaskCompletionSource completionSource;
    public final CrashlyticsReportWithSessionId reportWithSessionId;

    public ReportSendCallback(TaskCompletionSource completionSource, CrashlyticsReportWithSessionId reportWithSessionId) {
        this.completionSource = completionSource;
        this.reportWithSessionId = reportWithSessionId;
    }

    @Override
    public final void onSchedule(Exception e) {
        if (e != null) {
            completionSource.trySetException(e);
        } else {
            completionSource.trySetResult(reportWithSessionId);
        }

    }
}
