// Stand-in for a Firebase Crashlytics internal type (Crashlytics is not served here); used only as a type.
package com.google.firebase.crashlytics.internal.common;

public abstract class CrashlyticsReportWithSessionId {
}
