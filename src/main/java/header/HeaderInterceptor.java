/*
 * OkHttp interceptor that stamps the shared HttpHeaders onto each call: it copies the request into
 * a builder, sets every map entry on it, and sends the rebuilt request down the chain.
 */
package header;

import com.dz.http.model.HttpHeaders;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds every common header to each request. The map is read per request, so later changes to
 * it apply to the next request.
 */
public class HeaderInterceptor implements Interceptor {

    private final HttpHeaders headers;

    public HeaderInterceptor(HttpHeaders headers) {
        this.headers = headers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // header replaces any value already set under that name, so the common headers override
        // per-call ones.
        for (Map.Entry<String, String> entry : headers.headersMap.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        return chain.proceed(builder.build());
    }
}
