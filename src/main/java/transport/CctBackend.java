/*
 * Two plain holders: Request fixes its url, payload and key when built, while Response keeps
 * redirectUrl mutable and null until set.
 */
package transport;

import java.net.URL;

/**
 * The request and response of a CCT log upload (the transport library keeps its own
 * package-private), as AppUtils.followRedirects reads them.
 */
public final class CctBackend {
    public static final class Request {
        public final URL url;
        public final Object payload;
        public final String key;

        public Request(URL url, Object payload, String key) {
            this.url = url;
            this.payload = payload;
            this.key = key;
        }
    }

    public static final class Response {
        public URL redirectUrl;
    }
}
