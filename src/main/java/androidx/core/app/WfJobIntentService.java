package androidx.core.app;

/**
 * The app's base for work enqueued through JobIntentService (BootService); subclasses implement
 * onHandleWork.
 */
public abstract class WfJobIntentService extends JobIntentService {
}
