/*
 * Converts any failure from a network call into a HashMap with three keys: path (always an empty
 * string), status and desc. HttpException keeps the server's HTTP code and message, and every
 * other type gets status -1 with a description naming the exception class.
 */
package com.dz.http.utils;

import android.net.ParseException;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.io.NotSerializableException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.HttpException;

public class ApiExceptionUtil extends Exception {

    /**
     * The instanceof chain is checked top to bottom and the first match wins. An HTTP 404 yields
     * status 404 with the response message, and a SocketTimeoutException with message "timeout"
     * yields status -1 and desc "SocketTimeoutException timeout". A null argument fails every
     * instanceof test and falls through to the last branch.
     */
    public static HashMap<String, Object> handleException(Throwable e) {
        HashMap<String, Object> retMap = new HashMap<>();
        int code;
        String desc;
        // Only this branch passes through a real status code; all the others use -1, so callers
        // can only tell those cases apart by desc.
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            desc = httpException.message();
            code = httpException.code();
        } else if (e instanceof JsonParseException || e instanceof JSONException ||
                e instanceof JsonSyntaxException || e instanceof NotSerializableException
                || e instanceof ParseException) {
            code = -1;
            desc = "ParseException";
        } else if (e instanceof ClassCastException) {
            code = -1;
            desc = "ClassCastException";
        } else if (e instanceof ConnectException) {
            code = -1;
            desc = "ConnectException";
        } else if (e instanceof SSLHandshakeException) {
            code = -1;
            desc = "SSLHandshakeException";
        } else if (e instanceof ConnectTimeoutException) {
            code = -1;
            desc = "ConnectTimeoutException";
        } else if (e instanceof SocketTimeoutException) {
            code = -1;
            desc = "SocketTimeoutException " + e.getMessage();
        } else if (e instanceof UnknownHostException) {
            code = -1;
            desc = "UnknownHostException " + e.getMessage();
        } else if (e instanceof NullPointerException) {
            code = -1;
            desc = "NullPointerException";
        } else {
            code = -1;
            desc = "未知错误";
        }
        retMap.put("path", "");
        // The status is autoboxed to Integer because the map's values are typed Object.
        retMap.put("status", code);
        retMap.put("desc", desc);
        return retMap;
    }
}
