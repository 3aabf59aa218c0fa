/*
 * One process-wide settings object with public, mutable fields; RequestBuilder reads it when
 * building the client and again at each failed call.
 */
package netconfig;

import com.dz.http.model.HttpHeaders;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * The app's HTTP settings: retry count and delay, the common headers and the Retrofit and
 * OkHttp builders that AppContext fills and RequestBuilder builds from.
 */
public class HttpConfig {

    public static long startTime;

    private static final HttpConfig instance = new HttpConfig();

    /**
     * With 0 the first failure is passed straight on and nothing is retried.
     */
    public int retryCount;

    public int retryDelay;

    /** Stays null until AppContext sets it. */
    public HttpHeaders headers;

    /**
     * RequestBuilder.init builds from whatever these two builders hold at that moment.
     */
    public Retrofit.Builder clientBuilder = new Retrofit.Builder();

    public OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();

    public static HttpConfig getInstance() {
        return instance;
    }
}
