/*
 * Collects static helpers shared across the app: ad event reporting through EventLogger,
 * serialized RxJava-style emission and request-counter arithmetic on shared atomics, Lottie
 * keyframe parsing wrappers, sRGB colour blending, URL, decimal and string utilities, locale
 * handling, and building the common HTTP header set. The emission helpers only serialize delivery
 * when every onNext, onError and onComplete for one consumer goes through them with the same wip
 * counter and AtomicThrowable. The request-counter helpers use compare-and-set loops, never
 * decrease Long.MAX_VALUE, and clamp overflow through addClamped. initHeaders fills caches in
 * AppInfo, PrefsHelper and PackageControlUtils, and it needs the application field and
 * AdPlacement.context to be set before it is called.
 */
package app.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.LocaleList;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.airbnb.lottie.LottieComposition;
import com.google.android.datatransport.runtime.retries.Function;
import com.google.android.datatransport.runtime.retries.RetryStrategy;
import com.airbnb.lottie.parser.DocumentDataParser;
import com.airbnb.lottie.parser.FloatParser;
import com.airbnb.lottie.parser.IntegerParser;
import com.airbnb.lottie.parser.KeyframeListParser;
import com.airbnb.lottie.parser.PointFParser;
import com.airbnb.lottie.parser.moshi.JsonReader;
import com.airbnb.lottie.utils.Utils;
import com.airbnb.lottie.value.Keyframe;
import com.dz.common.log.ALog;
import com.dz.common.utils.DeviceUtils;
import com.dz.http.model.HttpHeaders;
import com.gyf.immersionbar.ImmersionBar;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue;
import com.airbnb.lottie.model.animatable.AnimatablePointValue;
import com.airbnb.lottie.model.animatable.AnimatableTextFrame;

import app.placement.AdPlacement;
import app.log.EventLogger;
import appinfo.AppInfo;
import appinfo.PackageControlUtils;
import logging.Logger;
import format.MiscUtils;
import prefs.PrefsHelper;
import state.AppState;

import io.reactivex.Flowable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.MissingBackpressureException;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.exceptions.ProtocolViolationException;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.internal.util.AtomicThrowable;
import io.reactivex.internal.util.ExceptionHelper;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.HttpUrl;
import org.reactivestreams.Subscriber;
import transport.CctBackend;

public class AppUtils {

    /**
     * Read by initHeaders for the package-name header, so it must be assigned before the headers
     * are built.
     */
    public static Application application;

    /**
     * Replaced with a new HttpHeaders instance on every initHeaders call, so callers holding the
     * old reference keep the old values.
     */
    public static HttpHeaders headers;

    /**
     * Treats null, whitespace-only and the exact literal "null" as empty. The literal test is
     * case-sensitive and is applied to the untrimmed text, so " null" counts as non-empty.
     */
    public static boolean isEmptyOrNull(String text) {
        return text == null || text.trim().length() == 0 || text.equals("null");
    }

    /**
     * Sends event code 103 with a splash-specific ad id and a fixed ad_position. The "result" key
     * is added only when result is positive, so 0 or a negative value omits it rather than sending
     * it.
     */
    public static void reportSplashAd(String event, int result, String code) {
        HashMap<String, Object> extras = new HashMap<>();
        if (result > 0) extras.put("result", result);
        extras.put("ad_id", AdPlacement.splashAdId);
        extras.put("ad_type", "splash");
        extras.put("ad_position", 11);
        extras.put("ad_desc", code);
        EventLogger.getInstance().logEvent(103, event, extras);
    }
    /**
     * Same payload shape as the splash report, using the first feed ad id and its own fixed
     * position value.
     */
    public static void reportFeedAd(String event, int result, String code) {
        HashMap<String, Object> extras = new HashMap<>();
        if (result > 0) extras.put("result", result);
        extras.put("ad_id", AdPlacement.feedAdId);
        extras.put("ad_type", "feed");
        extras.put("ad_position", 13);
        extras.put("ad_desc", code);
        EventLogger.getInstance().logEvent(103, event, extras);
    }
    /**
     * Differs from reportFeedAd only in the ad id field read from AdPlacement and the position
     * value.
     */
    public static void reportFeedAdSecond(String event, int result, String code) {
        HashMap<String, Object> extras = new HashMap<>();
        if (result > 0) extras.put("result", result);
        extras.put("ad_id", AdPlacement.secondFeedAdId);
        extras.put("ad_type", "feed");
        extras.put("ad_position", 12);
        extras.put("ad_desc", code);
        EventLogger.getInstance().logEvent(103, event, extras);
    }
    /**
     * Unlike the other ad reporters, this one takes the ad id from the caller instead of reading
     * it from AdPlacement.
     */
    public static void reportInterstitialAd(String event,String id, int result, String code) {
        HashMap<String, Object> extras = new HashMap<>();
        if (result > 0) extras.put("result", result);
        extras.put("ad_id", id);
        extras.put("ad_type", "interstitial");
        extras.put("ad_position", 14);
        extras.put("ad_desc", code);
        EventLogger.getInstance().logEvent(103, event, extras);
    }

    /**
     * Alternates characters starting with a, so a must be as long as b or exactly one character
     * longer. Example: ("ace", "bd") gives "abcde", and ("ab", "abc") throws.
     */
    public static String interleaveStrings(String a, String b) {
        if (a.length() - b.length() <0 || a.length() - b.length() >1){
            throw new IllegalArgumentException("Invalid input received");
        }
        StringBuilder sb = new StringBuilder(a.length() + b.length());
        // Iterating over a covers its possible extra final character; the b.length() check stops b
        // from being read past its end on that last step.
        for(int i = 0; i < a.length(); ++i) {
            sb.append(a.charAt(i));
            if (b.length() > i) {
                sb.append(b.charAt(i));
            }
        }

        return sb.toString();
    }

    /**
     * Produces a value in [min, max) and floors it to the given number of decimals. Example: min
     * 1, max 2, decimals 1 and a random draw of 0.57 give 1.57, which floors to 1.5.
     */
    public static double randomDecimal(double min, double max, int decimals) {
        BigDecimal scale = new BigDecimal(max - min);
        BigDecimal random = new BigDecimal(Math.random());
        // ROUND_FLOOR rounds toward negative infinity, so results below zero move away from zero.
        // new BigDecimal(double) keeps the full binary expansion of each operand until setScale is
        // applied.
        return random.multiply(scale).add(new BigDecimal(min)).setScale(decimals, BigDecimal.ROUND_FLOOR).doubleValue();
    }

    /**
     * For non-negative bounds with bound1 <= bound2, both ends can come back. Example: (3, 5)
     * scales to [3, 6), and the cast truncates to 3, 4 or 5.
     */
    public static int randomInt(int bound1, int bound2) {
        return (int) ((Math.random() * (bound2 - bound1 + 1)) + bound1);
    }


    public static long multiplyClamped(long a, long b) {
        // If both operands fit in 31 bits, the product is below 2^62 and cannot wrap, so the
        // division check is skipped. Otherwise a wrapped product fails product / a == b. Example:
        // a = b = 2^32 wraps to 0, and 0 / a != b, so the method returns Long.MAX_VALUE.
        long product = a * b;
        // 仅在可能溢出时才做除法校验
        if ((a | b) >>> 31 != 0L && product / a != b) {
            return Long.MAX_VALUE;
        }
        return product;
    }

    /**
     * Delivers the terminal signal only if no onNext is running. If wip was already non-zero, the
     * emitter in emitNextSubscriber sees the raised count when it decrements and sends the
     * terminal signal itself.
     */
    public static void emitTerminalSubscriber(final Subscriber<?> subscriber,
                                                final AtomicInteger wip,
                                                final AtomicThrowable error) {
        if (wip.getAndIncrement() == 0) {
            // terminate() hands back the accumulated error, if any, and seals the holder, so a
            // later addThrowable is refused and goes to reportUndeliverable.
            Throwable ex = error.terminate();
            if (ex != null) {
                subscriber.onError(ex);
            } else {
                subscriber.onComplete();
            }
        }
    }
    /**
     * Observer counterpart of emitTerminalSubscriber, with the same wip hand-off rules.
     */
    public static void emitTerminalObserver(final Observer<?> observer,
                                                final AtomicInteger wip,
                                                final AtomicThrowable error) {
        if (wip.getAndIncrement() == 0) {
            Throwable ex = error.terminate();
            if (ex != null) {
                observer.onError(ex);
            } else {
                observer.onComplete();
            }
        }
    }

    /**
     * Records the error first, then emits onError only if no onNext is in progress. A busy emitter
     * picks the error up through its own decrement check.
     */
    public static void addErrorAndEmitObserver(final Observer<?> observer, Throwable ex,
                                               final AtomicInteger wip,
                                               final AtomicThrowable error) {
        // addThrowable returns false once the holder has been terminated, so an error that arrives
        // after the terminal signal is sent to the global handler instead of the consumer.
        if (error.addThrowable(ex)) {

            if (wip.getAndIncrement() == 0) {
                observer.onError(error.terminate());
            }
        } else {
            reportUndeliverable(ex);
        }
    }

    /**
     * Last-resort sink for errors that can no longer reach a consumer. A null error is replaced by
     * a NullPointerException, and any type not in the listed set is wrapped in
     * UndeliverableException.
     */
    public static void reportUndeliverable(Throwable ex) {
        if (ex == null) {
            ex = new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
        } else if (!(ex instanceof OnErrorNotImplementedException
                || ex instanceof MissingBackpressureException
                || ex instanceof IllegalStateException
                || ex instanceof NullPointerException
                || ex instanceof IllegalArgumentException
                || ex instanceof CompositeException)) {

            ex = new UndeliverableException(ex);
        }
        // The stack trace is printed before handing off, because the thread's uncaught-exception
        // handler may end the process.
        ex.printStackTrace();
        Thread currentThread = Thread.currentThread();
        // Calls the current thread's handler directly, so the error is dispatched on whatever
        // thread reported it.
        currentThread.getUncaughtExceptionHandler().uncaughtException(currentThread, ex);
    }

    /**
     * Subscriber counterpart of addErrorAndEmitObserver.
     */
    public static void addErrorAndEmitSubscriber(final Subscriber<?> subscriber, Throwable ex,
                                               final AtomicInteger wip,
                                               final AtomicThrowable error) {
        if (error.addThrowable(ex)) {

            if (wip.getAndIncrement() == 0) {
                subscriber.onError(error.terminate());
            }
        } else {
            reportUndeliverable(ex);
        }
    }
    /**
     * Wins the emission slot by moving wip from 0 to 1. A caller that finds wip non-zero drops the
     * value silently, because a terminal event has already been claimed.
     */
    public static <T> void emitNextSubscriber(final Subscriber<? super T> subscriber, final T value,
                                                  final AtomicInteger wip, final AtomicThrowable error) {
        if (wip.get() == 0 && wip.compareAndSet(0, 1)) {

            // onNext runs while wip is held at 1 or more, so a concurrent terminal call only
            // increments the counter and leaves delivery to this thread.
            subscriber.onNext(value);
            // A result above zero means emitTerminal or addErrorAndEmit ran during onNext.
            // Example: wip goes 0→1, a concurrent complete raises it to 2, and the decrement gives
            // 1, so this thread sends onComplete.
            if (wip.decrementAndGet() != 0) {
                Throwable ex = error.terminate();
                if (ex != null) {
                    subscriber.onError(ex);
                } else {
                    subscriber.onComplete();
                }
            }
        }
    }
    /**
     * Observer version of emitNextSubscriber, with identical counter rules.
     */
    public static <T> void emitNextObserver(final Observer<? super T> observer, final T value,
                                               final AtomicInteger wip, final AtomicThrowable error) {
        if (wip.get() == 0 && wip.compareAndSet(0, 1)) {

            observer.onNext(value);
            if (wip.decrementAndGet() != 0) {
                Throwable ex = error.terminate();
                if (ex != null) {
                    observer.onError(ex);
                } else {
                    observer.onComplete();
                }
            }
        }
    }

    /**
     * Parses a keyframe list with scale 1.0 and multi-dimensional parsing off, using the supplied
     * per-frame value parser.
     */
    public static <T> List<Keyframe<T>> parseKeyframes(JsonReader reader, LottieComposition composition, FrameValueParser<T> valueParser) throws IOException {
        return KeyframeListParser.parse(reader, composition, 1.0F, valueParser, false);
    }

    /**
     * Integer keyframes go through parseKeyframes, so they are never dp-scaled.
     */
    public static AnimatableIntegerValue parseIntegerValue(JsonReader reader, LottieComposition composition) throws IOException {
        return new AnimatableIntegerValue(parseKeyframes(reader, composition, IntegerParser.INSTANCE::parse));
    }

    /**
     * Defaults to dp scaling; use the three-argument overload to parse raw values.
     */
    public static AnimatableFloatValue parseFloatValue(JsonReader reader, LottieComposition composition) throws IOException {
        return parseFloatValue(reader, composition, true);
    }

    public static AnimatableFloatValue parseFloatValue(JsonReader reader, LottieComposition composition, boolean isDp) throws IOException {
        // Float values are multiplied by the dp scale unless isDp is false. Integer and text values
        // are never scaled.
        return new AnimatableFloatValue(KeyframeListParser.parse(reader, composition, isDp ? Utils.dpScale() : 1.0F, FloatParser.INSTANCE::parse, false));
    }

    /**
     * Text document frames use DocumentDataParser through the same unscaled path as integers.
     */
    public static AnimatableTextFrame parseTextFrames(JsonReader reader, LottieComposition composition) throws IOException {
        return new AnimatableTextFrame(parseKeyframes(reader, composition, DocumentDataParser.INSTANCE::parse));
    }

    public static AnimatablePointValue parsePointValue(JsonReader reader, LottieComposition composition) throws IOException {
        // Point values are always parsed with the dp scale and as multi-dimensional, unlike the
        // other parsers.
        return new AnimatablePointValue(KeyframeListParser.parse(reader, composition, Utils.dpScale(), PointFParser.INSTANCE::parse, true));
    }

    /**
     * Only the exact uppercase strings "GET" and "HEAD" count as bodiless. Any other method,
     * including lowercase "get", is reported as needing a body. A null method throws
     * NullPointerException.
     */
    public static boolean requiresBody(String method) {
        return !(method.equals("GET") || method.equals("HEAD"));
    }
    /**
     * Lowers the outstanding request count by n in a CAS retry loop and returns the new value.
     */
    public static long subtractProduced(final AtomicLong requested, long n) {
        long r;
        for (; ; ) {
            r = requested.get();
            // Long.MAX_VALUE marks an unbounded request and is never decreased.
            if (r == Long.MAX_VALUE) {

                return Long.MAX_VALUE;
            }
            long u = r - n;
            // Over-production is reported and the count is clamped to 0. Example: r = 5 and n = 7
            // give u = -2, which is reported, and 0 is stored.
            if (u < 0L) {
                reportUndeliverable(new IllegalStateException("More produced than requested: " + u));
                u = 0L;
            }
            // If another thread changed the counter since the read, the CAS fails and the loop
            // recomputes from the fresh value.
            if (requested.compareAndSet(r, u)) {
                return u;
            }
        }
    }

    /**
     * Same as subtractProduced, but Long.MIN_VALUE is also returned untouched, so that state
     * survives concurrent production.
     */
    public static long subtractProducedChecked(final AtomicLong requested, long n) {
        long r;
        for (; ; ) {
            r = requested.get();
            if (r == Long.MIN_VALUE) {
                return Long.MIN_VALUE;
            }
            if (r == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            long u = r - n;
            if (u < 0L) {
                reportUndeliverable(new IllegalStateException("More produced than requested: " + u));
                u = 0L;
            }
            if (requested.compareAndSet(r, u)) {
                return u;
            }
        }
    }
    /**
     * Standard sRGB-to-linear transfer for a component in [0, 1]. Example: 0.5 becomes ((0.5 +
     * 0.055) / 1.055)^2.4, about 0.214.
     */
    public static float srgbToLinear(float component) {
        if (component <= .04045f) {
            return component / 12.92f;
        } else {
            return (float) Math.pow((component + .055f) / 1.055f, 2.4f);
        }
    }
    /**
     * Sets key=val in a URL. If url, key or val is null or empty, the URL comes back unchanged.
     */
    public static String appendOrReplaceQueryParam(String url, String key, String val) {
        if (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(key) || TextUtils.isEmpty(val))) {

            // The search runs on lowercase copies, but splicing uses the original string. The
            // existing key keeps its original casing, and only its value is replaced.
            String lowerUrl = url.toLowerCase();
            String lowerKey = key.toLowerCase();
            // The "?" or "&" prefix avoids matching a key that merely ends with the same text. For
            // example, "page" will not match "subpage=".
            int startIndex = lowerUrl.indexOf("?" + lowerKey + "=");
            if (-1 == startIndex) {
                startIndex = lowerUrl.indexOf("&" + lowerKey + "=");
            }
            if (-1 == startIndex) {
                //如果url后没有参数，要加?,如有其他的参数就直接加&
                char joinParam = -1 == lowerUrl.indexOf('?') ? '?' : '&';

                // The new pair is appended at the very end, after any '#' fragment if one is
                // present.
                url = MiscUtils.newBuilder(url).append(joinParam).append(key).append("=").append(val).toString();
            } else {

                // startIndex + key length + 2 points just past "=", skipping the separator
                // character and "=". The value runs to the next '&' or to the end of the URL.
                int endIndex = lowerUrl.indexOf("&", startIndex + lowerKey.length() + 2);
                if (-1 == endIndex) {
                    endIndex = lowerUrl.length();
                }
                // Example: "a.com/x?Page=1&b=2" with key "page" and val "3" gives
                // "a.com/x?Page=3&b=2".
                url = url.substring(0, startIndex + lowerKey.length() + 2) + val + url.substring(endIndex);

            }
        }
        return url;
    }

    /**
     * Inverse of srgbToLinear for a linear component in [0, 1]. Values at or below the threshold
     * use the linear segment.
     */
    public static float linearToSrgb(float component) {
        if (component <= .0031308f) {
            return component * 12.92f;
        } else {
            return (float) (1.055f * Math.pow(component, 1.f / 2.4f) - .055f);
        }
    }
    /**
     * The message names the offending consumer class. In RxJava 2, ProtocolViolationException is
     * an IllegalStateException, so reportUndeliverable passes it on without wrapping.
     */
    public static void reportMultipleSubscription(Class<?> type) {
        String className = type.getName();

        reportUndeliverable(new ProtocolViolationException("It is not allowed to subscribe with a(n) " + className + " multiple times."
                + " Please create a fresh instance of " + className
                + " and subscribe that to the target source instead."));
    }

    /**
     * Double.toString turns each operand into its shortest decimal form first, so 0.1 + 0.2 at
     * precision 2 is 0.30, giving 0.3, and not a long binary expansion.
     */
    public static double addDecimals(double decimal1, double decimal2, int precisionNum) {
        // Flooring truncates toward negative infinity. Example: 1.005 + 0.001 = 1.006 at precision
        // 2 gives 1.0.
        return new BigDecimal(Double.toString(decimal1)).add(new BigDecimal(Double.toString(decimal2))).setScale(precisionNum, BigDecimal.ROUND_FLOOR).doubleValue();
    }

    public static String buildUrlWithQuery(HttpUrl api) {
        String path = api.encodedPath();
        String query = api.encodedQuery();
        if (query != null) {
            path = path + "?" + query;
        }
        return path;
    }

    /**
     * Adds n to the request counter and returns the value before the addition. An unbounded
     * counter stays at Long.MAX_VALUE.
     */
    public static long addRequestedCapped(final AtomicLong requested, long n) {
        for (; ; ) {
            long r = requested.get();
            if (r == Long.MAX_VALUE) {
                return r;
            }
            // addClamped saturates at Long.MAX_VALUE for non-negative inputs, so repeated large
            // requests settle on the unbounded marker.
            long u = addClamped(r, n);
            if (requested.compareAndSet(r, u)) {
                return r;
            }
        }
    }
    public static <TInput, TResult, TException extends Throwable> TResult followRedirects(
            int maxAttempts, TInput input, Function<TInput, TResult, TException> function, RetryStrategy<TInput, TResult> retryStrategy) throws TException {
        // With maxAttempts below 1 the call is made once and any redirect is ignored.
        if (maxAttempts < 1) {

            // The function runs exactly once here, without the redirect casts, so any input and
            // result types work.
            return function.apply(input);
        }
        TResult response;
        // Casts assume the input is a CctBackend.Request and the result a CctBackend.Response.
        // Other types fail with ClassCastException. Example: maxAttempts 3 makes at most 3 calls, and
        // the last response is returned even if it still redirects.
        do {
            response = function.apply(input);
            // The follow-up request reuses the original payload and key; only the URL changes.
            CctBackend.Request request = (CctBackend.Request) input;
            CctBackend.Response redirectResponse = (CctBackend.Response) response;
            URL redirect = redirectResponse.redirectUrl;
            if (redirect != null) {
                logDebug(
                        "CctTransportBackend",
                        "Following redirect to: %s",
                        redirect);
                input =
                        (TInput)
                                new CctBackend.Request(
                                        redirectResponse.redirectUrl,
                                        request.payload,
                                        request.key);
            } else {
                // A null input ends the loop, and the response that carried no redirect is
                // returned.
                input = null;
            }
        } while (input != null && --maxAttempts >= 1);
        // The loop condition tests for a redirect before decrementing maxAttempts, so a first
        // response without a redirect stops after one call.
        return response;
    }
    /**
     * Like addRequestedCapped, but Long.MIN_VALUE is also left unchanged and returned as is.
     */
    public static long addRequestedCappedMinMax(final AtomicLong requested, long n) {
        for (; ; ) {
            long r = requested.get();
            if (r == Long.MIN_VALUE) {

                return Long.MIN_VALUE;
            }
            if (r == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            long u = addClamped(r, n);
            if (requested.compareAndSet(r, u)) {
                return r;
            }
        }
    }
    /**
     * Rounds up to a power of two. Example: 5 gives 4, which has 29 leading zeros, so 1 << 3 = 8,
     * and an exact power such as 8 stays 8.
     */
    public static int nextPowerOfTwo(int minSize) {
        // Java masks int shift distances to five bits, so 0 gives 1 << 32 == 1. Any input above
        // 2^30 gives 1 << 31, which is Integer.MIN_VALUE.
        return 1 << (32 - Integer.numberOfLeadingZeros(minSize - 1));
    }
    /**
     * Applies the locale to the given context's resources and then to the application context's
     * resources, so both report the same locale afterwards.
     */
    public static void setAppLocale(Context context, Locale targetLocale) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();

        // On API 24 and up, the primary locale and a one-entry LocaleList are both set, so
        // getLocales().get(0) matches the target locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(targetLocale);
            configuration.setLocales(new LocaleList(targetLocale));
            context.createConfigurationContext(configuration);
            resources.updateConfiguration(configuration, metrics);
        } else {
            configuration.setLocale(targetLocale);
            resources.updateConfiguration(configuration, metrics);
        }
        // The application context has its own Resources instance, so updating only the activity's
        // configuration would leave app-wide lookups on the old locale.
        Context applicationContext = context.getApplicationContext();
        Resources res = applicationContext.getResources();
        DisplayMetrics appMetrics = res.getDisplayMetrics();
        Configuration appConfig = applicationContext.getResources().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            appConfig.setLocale(targetLocale);
            appConfig.setLocales(new LocaleList(targetLocale));
            applicationContext.createConfigurationContext(appConfig);
            res.updateConfiguration(appConfig, appMetrics);
        } else {
            appConfig.setLocale(targetLocale);
        }
        res.updateConfiguration(appConfig, appMetrics);
    }



    public static Scheduler requireSchedulerFromCallable(Callable<Scheduler> c) {
        try {
            // A null Scheduler becomes a NullPointerException inside the try, so it takes the same
            // wrapping path as an exception thrown by call().
            return Objects.requireNonNull(c.call(), "Scheduler Callable result can't be null");
        } catch (Throwable ex) {
            // wrapOrThrow rethrows Errors and returns unchecked exceptions as they are, or a
            // checked exception wrapped in a RuntimeException.
            throw ExceptionHelper.wrapOrThrow(ex);
        }
    }
    /**
     * Uses the same decimal-string conversion and floor rounding as addDecimals. Example: 0.25 -
     * 1.0 at precision 1 is -0.75, which floors to -0.8.
     */
    public static double subtractDecimals(double decimal1, double decimal2, int precisionNum) {
        return new BigDecimal(Double.toString(decimal1)).subtract(new BigDecimal(Double.toString(decimal2))).setScale(precisionNum, BigDecimal.ROUND_FLOOR).doubleValue();
    }
    /**
     * Throws an IllegalArgumentException with no message when the condition is false.
     */
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
    /**
     * jvm 错误
     */
    public static void throwIfFatal(Throwable t) {

        // Only VirtualMachineError, ThreadDeath and LinkageError are rethrown. Every other
        // throwable returns normally so the caller can route it, for example to
        // reportUndeliverable.
        if (t instanceof VirtualMachineError) {
            throw (VirtualMachineError) t;
        } else if (t instanceof ThreadDeath) {
            throw (ThreadDeath) t;
        } else if (t instanceof LinkageError) {
            throw (LinkageError) t;
        }
    }
    /**
     * Closes each argument in order and skips null entries. An IOException is logged and the
     * remaining resources are still closed; other exception types propagate.
     */
    public static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            try {
                if (closeable != null) {
                    closeable.close();
                }
            } catch (IOException e) {
                ALog.error(e);
            }
        }
    }

    /**
     * The message is a String.format pattern with one argument, and the tag gets the
     * "TransportRuntime." prefix from buildLogTag.
     */
    public static void logDebug(String tag, String message, Object object) {
        Log.d(buildLogTag(tag), String.format(message, object));
    }
    public static void logDebugFormatted(String tag, String message, Object... args) {
        Log.d(buildLogTag(tag), String.format(message, args));
    }
    /**
     * Logs at error level with the throwable's stack trace and the same tag prefix as the other
     * log helpers.
     */
    public static void logError(String tag, String message, Throwable error) {
        Log.e(buildLogTag(tag), message, error);
    }


    /**
     * Blends two ARGB colours in linear light. Alpha stays linear, while red, green and blue go
     * through srgbToLinear before interpolation and back afterwards.
     */
    public static int blendColors(float ratio, int color1, int color2) {
        // Equal colours come back unchanged, which avoids rounding drift from the sRGB round trip.
        if (color1 == color2) {
            return color1;
        }

        // Each channel is shifted down, masked to 0–255 and scaled to [0, 1]. The & mask also
        // drops the sign bits left by >> on colours with a high alpha.
        float a1 = (color1 >> 24 & 0xff) / 255f;
        float r1 = srgbToLinear((color1 >> 16 & 0xff) / 255f);
        float g1 = srgbToLinear((color1 >> 8 & 0xff) / 255f);
        float b1 = srgbToLinear((color1 & 0xff) / 255f);

        float a2 = (color2 >> 24 & 0xff) / 255f;
        float r2 = srgbToLinear((color2 >> 16 & 0xff) / 255f);
        float g2 = srgbToLinear((color2 >> 8 & 0xff) / 255f);
        float b2 = srgbToLinear((color2 & 0xff) / 255f);

        float a = MiscUtils.interpolate(a2, a1, ratio, a1);
        float r = MiscUtils.interpolate(r2, r1, ratio, r1);
        float g = MiscUtils.interpolate(g2, g1, ratio, g1);
        float b = MiscUtils.interpolate(b2, b1, ratio, b1);

        // Each channel is rounded back to 0–255 and packed as AARRGGBB.
        int argb = ((Math.round(a * 255) << 24)) |
                ((Math.round(linearToSrgb(r) * 255) << 16)) |
                ((Math.round(linearToSrgb(g) * 255) << 8)) |
                (Math.round(linearToSrgb(b) * 255));

        return argb;
    }
   /**
    * A null or empty path returns false without touching the file system.
    */
   public static boolean fileExists(String path) {
        if (!TextUtils.isEmpty(path)) {
            if (new File(path).exists())
                return true;
        }
        return false;
   }



/**
 * On API 24 and up, the first entry of the resources' locale list counts as the app locale; older
 * versions use the single deprecated locale field.
 */
public static Locale getAppLocale(Context context) {
    return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ? context.getResources().getConfiguration().getLocales().get(0) : context.getResources().getConfiguration().locale;
}



    /**
     * Returns the language stored under "sp.language", or "en" when nothing has been saved.
     */
    public static String getSavedLanguage() {
        String currentLanguage = PrefsHelper.getString("sp.language", "");
        if (!TextUtils.isEmpty(currentLanguage)) {
            return currentLanguage;
        }
        return "en";

    }

    /**
     * Returns "" unless the link starts with "http" and has a host that contains a dot. Parse
     * failures are logged and also give "".
     */
    public static String extractDomain(String link) {
        String domain = "";
        if (!TextUtils.isEmpty(link)) {
            if (link.startsWith("http")) {
                try {
                    Uri uri = Uri.parse(link);
                    String host = uri.getHost();
                    if (host != null && !TextUtils.isEmpty(host)) {
                        if (host.contains(".")) {
                            String[] split = host.split("\\.");
                            if (split.length >= 3) {
                                domain = host.substring(host.indexOf("."), host.length());
                            } else {
                                domain = host;
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.log(e.getMessage());
                }

            }

        }
        Logger.log(domain);
        return domain;
    }

    /**
     * 创建带进度的bitmap
     */
    public static Bitmap createProgressBitmap(Context context, int color) {
        // Draws a 40dp square ring with a 4dp stroke: a light grey full circle underneath and a
        // coloured arc for progress on top.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);

        // Example: density 3 gives a 120px bitmap and a 12px stroke.
        float density = context.getResources().getDisplayMetrics().density;
        int width = (int) (40 * density);
        int strokeW = (int) (4 * density);

        Bitmap bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        paint.setStrokeWidth(strokeW);
        RectF rectF = new RectF();
        // The bounds are inset by half the stroke because strokes are centred on the path. With a
        // 12px stroke the rect spans 6 to 114, so the ring is not clipped.
        rectF.left = strokeW / 2f;
        rectF.top = strokeW / 2f;
        rectF.right = width - strokeW / 2f;
        rectF.bottom = width - strokeW / 2f;
        paint.setColor(0xffeeeeee);
        canvas.drawArc(rectF, -90, 360, false, paint);

        paint.setColor(color);
        // Starts at 12 o'clock (-90°) and treats AppState.displayedPercent as a percent. Example: 25
        // sweeps 90° clockwise.
        canvas.drawArc(rectF, -90, (float) (AppState.displayedPercent * 360.0 / 100.0), false, paint);
        return bitmap;
    }
    /**
     * Returns the whole asset decoded as UTF-8, or "" if opening or reading fails.
     */
    public static String readAssetText(AssetManager manager, String fileName) {
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        String text = "";
        try {
            is = manager.open(fileName);
            // The output buffer starts at 50KB and grows as needed. Input is copied in 1KB chunks
            // until read returns -1.
            baos = new ByteArrayOutputStream(1024 * 50);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            text = new String(baos.toByteArray(), "utf-8");
        } catch (IOException e) {
            ALog.error(e);
        } finally {
            // Runs on both success and failure. Either stream may still be null, which
            // closeQuietly skips.
            closeQuietly(baos, is);
        }
        return text;
    }


    /**
     * Maps both null and "" to "" and returns any other string unchanged.
     */
    public static String emptyIfNull(final String string) {
        return !TextUtils.isEmpty(string) ? string : "";
    }





    /**
     * @return the Api 24+ current locale
     */
    public static Locale getCurrentLocale() {
        // Reads the system default locale list rather than the app resources, so it can differ
        // from getAppLocale after setAppLocale.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Locale.getDefault() : LocaleList.getDefault().get(0);
    }

    /**
     * Every log helper here routes its tag through this method, so all tags share the
     * "TransportRuntime." prefix.
     */
    public static String buildLogTag(final String name) {
        return MiscUtils.concat("TransportRuntime.", name);
    }


    /**
     * Builds a fixed US-English pattern for each DateFormat style, independent of the device
     * locale. Example: MEDIUM and SHORT give "MMM d, yyyy h:mm a".
     */
    public static DateFormat getDateTimeFormat(int dateStyle, int timeStyle) {
        StringBuilder builder = new StringBuilder();

        final String datePattern;
        switch (dateStyle) {
            case DateFormat.FULL:
                datePattern = "EEEE, MMMM d, yyyy";
                break;
            case DateFormat.LONG:
                datePattern = "MMMM d, yyyy";
                break;
            case DateFormat.MEDIUM:
                datePattern = "MMM d, yyyy";
                break;
            case DateFormat.SHORT:
                datePattern = "M/d/yy";
                break;
            // The date style is checked before the time style, so with two bad inputs the message
            // names the date style.
            default:
                throw new IllegalArgumentException("Unknown DateFormat style: " + dateStyle);
        }

        builder.append(datePattern).append(" ");

        final String timePattern;
        switch (timeStyle) {
            case DateFormat.FULL:
                // FULL and LONG time styles both map to the same pattern with a time zone.
                timePattern = "h:mm:ss a z";
                break;
            case DateFormat.LONG:
                timePattern = "h:mm:ss a z";
                break;
            case DateFormat.MEDIUM:
                timePattern = "h:mm:ss a";
                break;
            case DateFormat.SHORT:
                timePattern = "h:mm a";
                break;
            default:
                throw new IllegalArgumentException("Unknown DateFormat style: " + timeStyle);
        }

        builder.append(timePattern);

        // Locale.US fixes month names and the AM/PM markers to English.
        return new SimpleDateFormat(builder.toString(), Locale.US);
    }
    /**
     * Logs at info level with the prefixed tag.
     */
    public static void logInfo(final String key, final String value) {
        Log.i(buildLogTag(key), value);
    }


    public static ImmersionBar setupImmersionBar(Activity activity,
                                                 int statusBarColor,
                                                 int navigationBarColor,
                                                 boolean isFitSystemWindow,
                                                 String viewTag,
                                                 boolean barDarkFont,
                                                 boolean keyboardEnable) {
        // Status bar options are always applied. The navigation bar colour and tag are added only
        // under the conditions below, and the caller still has to apply the returned builder.
        ImmersionBar immersionBar = ImmersionBar.with(activity)
                .keyboardEnable(keyboardEnable)
                .statusBarDarkFont(barDarkFont)
                //设置系统栏是否允许将页面内容显示在系统栏下(状态栏之类),但系统栏不隐藏
                .fitsSystemWindows(isFitSystemWindow)
                .statusBarColor(statusBarColor);

        // Only positive values are applied; 0 and negative ints leave the navigation bar colour as
        // the builder set it.
        if (navigationBarColor > 0) {
            immersionBar.navigationBarColor(navigationBarColor);
        }
        if (!TextUtils.isEmpty(viewTag)) {
            immersionBar.addTag(viewTag);
        }
        return immersionBar;
    }

    /**
     * Rebuilds the shared header set from preferences, package info, device and locale state.
     * Values found along the way are cached in AppInfo and PrefsHelper so later calls skip the
     * lookups.
     */
    public static void initHeaders() {
        headers = new HttpHeaders();
        //token
        headers.put("tn", PrefsHelper.getToken());
        //平台类型
        headers.put("pline", "ANDROID");

        int versionCode = AppInfo.versionCode;
        // A version code of 0 or less triggers a PackageManager lookup. Lookup failures are
        // swallowed, and the header then carries whatever AppInfo.versionCode holds.
        if (versionCode <= 0) {
            try {
                PackageInfo packageInfo = AdPlacement.context.getPackageManager().getPackageInfo(AdPlacement.context.getPackageName(), 0);
                if (packageInfo != null) {
                    if (!TextUtils.isEmpty(packageInfo.versionName)) {
                        AppInfo.versionName = packageInfo.versionName;
                    }
                    int packageVersionCode = packageInfo.versionCode;
                    if (packageVersionCode > 0) {
                        AppInfo.versionCode = packageVersionCode;
                    }
                }
            } catch (Exception e) {
            }
            versionCode = AppInfo.versionCode;
        }
        headers.put("version", versionCode + "");
        headers.put("vn", AppInfo.getVersionName());
        headers.put("userId", PrefsHelper.getUserId());

        // A stored channel code is used directly. Otherwise the code defaults to "CODE00001" and
        // is looked up from assets.
        String channelCode = PrefsHelper.get("sp.channel.code");
        if (TextUtils.isEmpty(channelCode)) {
            channelCode = "CODE00001";
            // Each file under the dz_config asset folder becomes one config entry, with the file
            // name as key and the trimmed content as value. Empty files are logged but not stored.
            if (PackageControlUtils.configs.isEmpty() && AdPlacement.context != null) {
                // The class lock keeps two callers from building and publishing the config map at
                // the same moment.
                synchronized (PackageControlUtils.class) {
                    try {
                        AssetManager am = AdPlacement.context.getAssets();
                        String[] names = am.list("dz_config");
                        if (names != null && names.length > 0) {
                            ALog.info("PackageControlUtils, 配置信息 (" + names.length + ")");
                            HashMap<String, String> prop = new HashMap<>();
                            for (String name : names) {
                                if (!TextUtils.isEmpty(name)) {
                                    String content = readAssetText(am, "dz_config/" + name);
                                    if (!TextUtils.isEmpty(content)) {
                                        prop.put(name, content.trim());
                                    }
                                    ALog.info("PackageControlUtils, " + name + " = " + content);
                                }
                            }
                            // The map is published only if the folder lists at least one file, so
                            // an empty folder leaves configs empty.
                            PackageControlUtils.configs = prop;
                        }
                    } catch (IOException e) {
                        ALog.error(e);
                    }
                }
            }
            // Takes the "channel" entry. A missing or empty value falls back to "CODE00001", and
            // the result is saved so assets are read only on the first call.
            channelCode = PackageControlUtils.configs.get("channel");

            if (channelCode == null) {
                channelCode = "";
            }
            if (TextUtils.isEmpty(channelCode)) {
                channelCode = "CODE00001";
            }
            PrefsHelper.putString("sp.channel.code", channelCode);
        }
        headers.put("cid", channelCode);

        // The application field must be set before this call.
        headers.put("package-name", application.getPackageName());

        int networkType = AppInfo.networkType;
        // 0 means unknown and triggers detection. Other transports leave 0, so detection runs again
        // on the next call.
        if (networkType == 0) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) AdPlacement.context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // wifi 记为 2，蜂窝网络记为 1
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // On API 23 and up, the active network's transports are checked, with Wi-Fi
                    // taking priority over cellular.
                    Network activeNetwork = connectivityManager.getActiveNetwork();
                    if (activeNetwork != null) {
                        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                        if (capabilities != null) {
                            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                                AppInfo.networkType = 2;
                            } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                                AppInfo.networkType = 1;
                            }
                        }
                    }
                } else {
                    // Before API 23, the deprecated NetworkInfo type is used, and only if the
                    // network reports as available.
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                        if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            AppInfo.networkType = 2;
                        } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            AppInfo.networkType = 1;
                        }
                    }
                }
            } catch (Exception e) {
                ALog.error(e);
            }
            // Re-read after detection, so a failed or unmatched probe sends 0.
            networkType = AppInfo.networkType;
        }
        headers.put("apn", networkType + "");
        headers.put("device-id", AppInfo.getDeviceId());

        // The id is generated once and stored under "google.android.id", so later calls reuse it.
        String deviceId = PrefsHelper.getString("google.android.id", "");
        if (TextUtils.isEmpty(deviceId)) {
            String androidId = Settings.Secure.getString(AdPlacement.context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // Empty ANDROID_ID values and one fixed value are excluded. In those cases a random
            // UUID is used.
            if (!TextUtils.isEmpty(androidId) && !TextUtils.equals("9774d56d682e549c", androidId)) {
                // Both UUID halves come from the same 32-bit hashCode: the high half is the
                // sign-extended hash, and the low half is the hash shifted left 32 bits. The id
                // therefore depends only on ANDROID_ID.
                UUID deviceUuid = new UUID(androidId.hashCode(), ((long) androidId.hashCode()) << 32);
                deviceId = deviceUuid.toString();
            } else {
                deviceId = UUID.randomUUID().toString();
            }
            // Removing the dashes leaves 32 hex characters.
            deviceId = deviceId.replace("-", "");
            PrefsHelper.putString("google.android.id", deviceId);
        }
        headers.put("android-id", deviceId);

        // The language is cached in AppInfo after the first read, so later locale changes are not
        // reflected in this header.
        String language;
        if (!TextUtils.isEmpty(AppInfo.language)) {
            language = AppInfo.language;
        } else {
            language = AdPlacement.context.getResources().getConfiguration().locale.getLanguage();
            AppInfo.language = language;
        }
        headers.put("language", language);
        headers.put("current-language", getSavedLanguage());
        headers.put("p", "12");
        headers.put("local-time", AppInfo.getLocalTime());

        String timeZone;
        if (!TextUtils.isEmpty(AppInfo.timeZone)) {
            timeZone = AppInfo.timeZone;
        } else {
            // The time zone is cut from AppInfo.localTime, starting at index 24, only when that
            // string has at least 25 characters. Otherwise the header gets whatever
            // AppInfo.timeZone already holds.
            if (TextUtils.isEmpty(AppInfo.localTime)) {
                AppInfo.localTime = AppInfo.getLocalTime();
            }
            if (AppInfo.localTime.length() >= 25) {
                AppInfo.timeZone = AppInfo.localTime.substring(24);
            }
            Logger.log("timeZone: " + AppInfo.timeZone);
            timeZone = AppInfo.timeZone;
        }
        headers.put("time-zone", timeZone);

        String model = Build.MODEL;
        headers.put("md", TextUtils.isEmpty(model) ? "UNKNOWN" : model.trim());
        String osVersion = Build.VERSION.RELEASE;
        headers.put("ov", osVersion == null ? "UNKNOWN" : osVersion);

        // The manufacturer is trimmed, or "UNKNOWN" when null. A case-insensitive match against
        // DeviceUtils.knownManufacturers replaces it with the listed spelling.
        String buildManufacturer = Build.MANUFACTURER;
        String manufacturer;
        if (buildManufacturer == null) {
            manufacturer = "UNKNOWN";
        } else {
            manufacturer = buildManufacturer.trim();
        }
        try {
            if (!TextUtils.isEmpty(manufacturer)) {
                for (String known : DeviceUtils.knownManufacturers) {
                    if (known.equalsIgnoreCase(manufacturer)) {
                        manufacturer = known;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            ALog.error(e);
        }
        headers.put("mf", manufacturer);

        Integer tzOffset;
        try {
            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            // The offset is in minutes with the sign flipped. Example: UTC+8 with no DST is
            // 28,800,000 ms, giving -480.
            tzOffset = -(calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)) / 60000;
        } catch (Exception e) {
            ALog.error(e);
            tzOffset = null;
        }
        // The "tz" header is omitted entirely if reading the calendar failed.
        if (tzOffset != null) {
            headers.put("tz", "" + tzOffset);
        }

        String mcc;
        if (!TextUtils.isEmpty(AppInfo.mcc)) {
            mcc = AppInfo.mcc;
        } else {
            try {
                String simOperator = ((TelephonyManager) AdPlacement.context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
                // The first three characters of the SIM operator string are stored. A shorter or
                // empty operator leaves the cached value unset, so the lookup repeats on the next
                // call.
                if (!TextUtils.isEmpty(simOperator) && simOperator.length() >= 3) {
                    AppInfo.mcc = simOperator.substring(0, 3);
                }
                Logger.log("isTCNum: " + AppInfo.mcc);
            } catch (Exception e) {
                // On failure the cache is set to "", and the empty check above then retries the
                // lookup on the next call.
                AppInfo.mcc = "";
                ALog.error(e);
            }
            mcc = AppInfo.mcc;
        }
        headers.put("mcc", mcc);
        headers.put("brand", Build.BRAND);

        // Missing window service gives a "0x0" screen size.
        WindowManager windowManager = (WindowManager) AdPlacement.context.getSystemService(Context.WINDOW_SERVICE);
        int width;
        if (windowManager != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            // On API 30 and up, current window bounds are used; earlier versions read the default
            // display's metrics.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                width = windowManager.getCurrentWindowMetrics().getBounds().width();
            } else {
                windowManager.getDefaultDisplay().getMetrics(metrics);
                width = metrics.widthPixels;
            }
        } else {
            width = 0;
        }
        int height;
        if (windowManager != null) {
            height = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? windowManager.getCurrentWindowMetrics().getBounds().height()
                    : windowManager.getDefaultDisplay().getHeight();
        } else {
            height = 0;
        }
        // Sent as width "x" height in pixels, for example "1080x2340".
        headers.put("srn", width + "x" + height);
        //安装时间戳
        headers.put("ins", PrefsHelper.getString("sp.app.install.time.stamp", ""));
    }

    /**
     * Returns the source exactly as given, with no assembly hook applied.
     */
    public static <T> Flowable<T> onAssembly(Flowable<T> source) {
        return source;
    }

    /**
     * Saturating addition for non-negative operands. Example: (Long.MAX_VALUE - 1) + 5 wraps
     * negative and becomes Long.MAX_VALUE.
     */
    public static long addClamped(long a, long b) {
        long sum = a + b;
        // Any negative sum, including one from negative inputs without overflow, is reported as
        // Long.MAX_VALUE.
        return sum < 0L ? Long.MAX_VALUE : sum;
    }

}
