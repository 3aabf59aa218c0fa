/*
 * Sends the FCM token upload through one shared instance. The token and type go into a body map,
 * and a RequestFactory builder is initialised and asked for ApiRequest. The call's answer then
 * reaches the given ApiCallback.
 */
package api;

import java.util.HashMap;

import callback.ApiCallback;
import network.RequestFactory;
import request.RequestBuilder;

/**
 * The calls to the backend that are sent outside a screen.
 */
public class ApiService {

    private static final ApiService instance = new ApiService();

    public static ApiService getInstance() {
        return instance;
    }

    /** Uploads the FCM token; the answer goes to the callback. */
    public void uploadFcmToken(String token, String type, ApiCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("type", type);
        RequestBuilder requestBuilder = RequestFactory.getBuilder();
        requestBuilder.init();
        requestBuilder.schedule(requestBuilder.create(ApiRequest.class).uploadFcmToken(params)).subscribe(callback);
    }
}
