/*
 * Keeps a single RequestBuilder, created when the class loads; getBuilder always returns that one
 * object.
 */
package network;

import request.RequestBuilder;

/**
 * Hands out the app's RequestBuilder.
 */
public class RequestFactory {

    private static final RequestBuilder builder = new RequestBuilder();

    public static RequestBuilder getBuilder() {
        return builder;
    }
}
