/*
 * Plays the Android system's part for Robolectric tests: it starts the activities the app
 * requests, runs the job work it enqueues and moves the clock. launch() builds activities and
 * keeps their controllers in the public stack. settle() drains queued JobIntentService work,
 * launches activities the app started and tears down finished ones, resuming whichever becomes the
 * top. advance(), tap() and back() call settle() after every 50 ms of main-looper time, so a
 * step's effects are processed before the caller looks. The event helpers read the shared
 * HostApp.backend.
 */
package com.dz.flashbt;

import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowJobScheduler;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/**
 * Plays Android's part for the tests and the start: starts the activities the app asks for,
 * keeps them as a back stack, moves the clock and taps views by id name.
 */
public class Host {
    /**
     * Bottom to top; the last element is the resumed screen. Public so tests can assert its size.
     */
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    public Activity launch(Intent intent) {
        ActivityController<? extends Activity> top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        Class<? extends Activity> type;
        try {
            // The class comes from the intent's component, so an intent without one fails with a
            // NullPointerException.
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // Only MainActivity is treated as singleTask; any other class is pushed anew even if it is
        // already on the stack.
        for (ActivityController<? extends Activity> c : stack) {
            // singleTask: the screens above it close and it gets the intent
            if (c.get().getClass() == type && "com.dz.flashbt.ui.MainActivity".equals(type.getName())) {
                // Each screen above it is finished and settled, and settle() drops finishing
                // controllers, so the stack shrinks until c is on top; only then does c get the
                // new intent.
                while (stack.get(stack.size() - 1) != c) {
                    stack.get(stack.size() - 1).get().finish();
                    settle();
                }
                c.newIntent(intent);
                return c.get();
            }
        }
        // The old top is paused and stopped but kept on the stack, behind the new screen.
        if (top != null) top.pause().stop();
        // setup() takes the activity through create, start, postCreate, resume and visible.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).setup();
        stack.add(c);
        return c.get();
    }

    /**
     * Null on an empty stack; window(), tap() and back() dereference it, so a screen must have
     * been launched first.
     */
    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The job scheduler as the system runs it: work enqueued for a JobIntentService is handed to its onHandleWork. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class Jobs extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        /**
         * Static because Robolectric creates the shadow itself; entries are {JobInfo, Intent}
         * pairs, taken by settle() in the order they were enqueued.
         */
        static final List<Object[]> work = new ArrayList<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem item) {
            work.add(new Object[]{job, item.getIntent()});
            // Still passes the job to the default shadow, so the scheduler keeps its own record of
            // it.
            return super.enqueue(job, item);
        }
    }

    /** Starts what the app asked for, runs its enqueued work and closes what it finished. */
    public void settle() {
        // Work first: each item gets a freshly created service whose onHandleWork runs on a
        // separate thread, which is joined before the service is destroyed.
        while (!Jobs.work.isEmpty()) {
            Object[] job = Jobs.work.remove(0);
            try {
                Class<? extends Service> type = Class.forName(((JobInfo) job[0]).getService().getClassName()).asSubclass(Service.class);
                ServiceController<? extends Service> service = Robolectric.buildService(type).create();
                // onHandleWork is protected and declared on JobIntentService, hence
                // getDeclaredMethod and setAccessible; invoke still dispatches to the service
                // subclass's override.
                Method onHandleWork = androidx.core.app.JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
                onHandleWork.setAccessible(true);
                Thread worker = new Thread(() -> {
                    try {
                        onHandleWork.invoke(service.get(), job[1]);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                });
                worker.start();
                worker.join();
                service.destroy();
            } catch (ReflectiveOperationException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        Intent next;
        // Next, every activity start recorded by the shadow application is taken in order: those
        // in this package go through launch(), and others are only printed.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                launch(next);
            } else {
                System.out.println("(leaves the app: " + next + ")");
            }
        }
        // Walks top-down so that removing an index does not shift the ones still to visit; only a
        // removed top was resumed, so only it is paused and stopped before destroy, and the screen
        // now under it is restarted and resumed.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i);
                if (wasTop) c.pause().stop();
                c.destroy();
                if (wasTop && !stack.isEmpty()) stack.get(stack.size() - 1).restart().start().resume();
            }
        }
    }

    /** Moves the clock by ms in small steps, letting the app's worker threads answer on the way. */
    public void advance(long ms) {
        // Moves in 50 ms steps, rounding up: 3,500 ms is 70 steps, and 120 ms becomes 3 steps, or
        // 150 ms of looper time.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            settle();
            try {
                // The real 20 ms sleep gives the app's background threads time to post their
                // answers before the next step.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Advances until the condition holds, at most ms. */
    public boolean until(BooleanSupplier done, long ms) {
        // Checks before each step, so a condition that already holds returns without moving the
        // clock; the final check is returned for the caller to assert.
        for (long t = 0; t < ms && !done.getAsBoolean(); t += 50) advance(50);
        return done.getAsBoolean();
    }

    public void tap(String idName) {
        View root = window();
        // Looks up the id name in the app's package first, then in android's, which covers system
        // dialog ids such as button1 and button2.
        int id = root.getResources().getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        View view = id == 0 ? null : root.findViewById(id);
        if (view == null) view = root.findViewById(root.getResources().getIdentifier(idName, "id", "android"));
        if (view == null) throw new IllegalArgumentException("no view " + idName + " on " + current());
        // performClick runs the listener at once; the 50 ms advance then runs what it posted and
        // settles any screens it started.
        view.performClick();
        advance(50);
    }

    public void back() {
        // Calls onBackPressed on the top activity directly rather than sending a key event.
        current().onBackPressed();
        advance(50);
    }

    /** The showing dialog's window if there is one, else the current screen's. */
    public View window() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed latest dialog fails isShowing, so the screen's window is used instead.
        if (dialog != null && dialog.isShowing()) return dialog.getWindow().getDecorView();
        return current().getWindow().getDecorView();
    }

    /** Waits until the current screen is of this type. */
    public boolean on(Class<? extends Activity> type, long ms) {
        return until(() -> type.isInstance(current()), ms);
    }

    /** Waits until an event of this name has reached the log server stand-in. */
    public boolean logged(String event) {
        return until(() -> !events(event).isEmpty(), 5_000);
    }

    /** The events of this name that reached the log server stand-in. */
    public static List<Map<String, Object>> events(String name) {
        synchronized (HostApp.backend.getEvents()) {
            // Filters and copies while holding the events list's monitor, and returns a separate
            // list the caller can keep.
            return HostApp.backend.getEvents().stream().filter(e -> name.equals(e.get("event"))).collect(Collectors.toList());
        }
    }

    public static Object data(Map<String, Object> event, String key) {
        // Expects the event's "data" entry to be a map; an event without one throws a
        // NullPointerException.
        return ((Map<?, ?>) event.get("data")).get(key);
    }

    /**
     * The device's "animations off" setting: Lottie then ends a one-shot animation as soon as it
     * is played. With animations on, the default graphics mode's hidden windows never finish one.
     */
    public static void animationsOff() {
        // Sets both the global setting and ValueAnimator's static scale: the first is for code
        // that reads Settings, the second for animators already in use.
        Settings.Global.putFloat(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 0f);
        ValueAnimator.setDurationScale(0f);
    }

    /** Every visible text on the window, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A view that is INVISIBLE or GONE hides its whole subtree; the walk is depth-first,
        // parent before children, and skips empty texts (buttons count, being TextViews).
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}
