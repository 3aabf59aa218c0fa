/*
 * Collects request header names and values in insertion order and renders them as a JSON object
 * string. The constants give the header keys, headersMap stores the pairs, and put, remove and
 * clear edit it. Every constructor runs init first, so all methods can rely on headersMap being
 * non-null. The single-pair put drops entries whose key or value is null, while the merge put
 * copies another instance's pairs over this one's, replacing values for keys already present.
 * toJSONString turns the current map into the string that is returned.
 */
package com.dz.http.model;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** 请求头参数 */
public class HttpHeaders implements Serializable {

  /** ADID */
  public static final String ADJUST_ADID = "adid";

  /** 设备 Android ID */
  public static final String HEAD_ANDROID_ID = "android-id";

  public static final String HEAD_APN = "apn";

  /** 应用版本 */
  public static final String HEAD_APP_VERSION_CODE = "version";

  /** 应用版本名字 */
  public static final String HEAD_APP_VERSION_NAME = "vn";

  /** Token */
  public static final String HEAD_AUTHORIZATION = "tn";

  /** 品牌名 */
  public static final String HEAD_BRAND = "brand";

  /** 渠道id */
  public static final String HEAD_CHANNEL_CODE = "cid";

  /** 当前系统语言 */
  public static final String HEAD_CURRENT_LANGUAGE = "current-language";

  public static final String HEAD_DEVICE_ID = "device-id";

  public static final String HEAD_INS = "ins";

  public static final String HEAD_LANGUAGE = "language";

  public static final String HEAD_LOCAL_TIME = "local-time";

  /** 厂商 */
  public static final String HEAD_MANUFACTURER = "mf";

  public static final String HEAD_MBID = "mbid";

  public static final String HEAD_MCC = "mcc";

  public static final String HEAD_MCHID = "mchid";

  /** 设备型号 */
  public static final String HEAD_MODEL = "md";

  public static final String HEAD_OS_VERSION = "ov";

  public static final String HEAD_PARAM_P = "p";

  /** 包名 */
  public static final String HEAD_PNAME = "package-name";

  /** 应用类型 */
  public static final String HEAD_APP_TYPE = "pline";

  public static final String HEAD_SCREEN = "srn";

  /** 时区偏移值 */
  public static final String HEAD_TIMEZONE_OFF = "tz";

  /** 设备用户id */
  public static final String HEAD_USER_ID = "userId";

  /** 时区ID */
  public static final String HEAD_ZONE = "time-zone";

  /** header信息 */
  public LinkedHashMap<String, String> headersMap;

  /**
   * init must run before any other method, because get, put, remove, clear and isEmpty all
   * dereference headersMap without a null check.
   */
  public HttpHeaders() {
    init();
  }

  /**
   * If either argument is null the pair is dropped by put, leaving an empty but usable header set.
   */
  public HttpHeaders(String key, String values) {
    init();
    put(key, values);
  }

  private void init() {
    headersMap = new LinkedHashMap<>();
  }

  public void clear() {
    headersMap.clear();
  }

  /**
   * Returns null when the key is absent.
   */
  public String get(String key) {
    return headersMap.get(key);
  }

  public boolean isEmpty() {
    return headersMap.isEmpty();
  }

  /**
   * Null keys or values are silently ignored rather than stored; putting an existing key replaces
   * its value, and LinkedHashMap keeps that key at its original position in the order.
   */
  public void put(String key, String value) {
    if (key != null && value != null) {
      headersMap.put(key, value);
    }
  }

  /**
   * Entries from the other instance overwrite matching keys here; for example, merging {tn=b} into
   * {tn=a, cid=1} gives {tn=b, cid=1}, with tn keeping its first slot. A null argument, or one
   * with a null or empty map, changes nothing.
   */
  public void put(HttpHeaders headers) {
    if (headers != null) {
      if (headers.headersMap != null && !headers.headersMap.isEmpty()) {
        for (Map.Entry<String, String> entry : headers.headersMap.entrySet()) {
          headersMap.put(entry.getKey(), entry.getValue());
        }
      }
    }
  }

  /**
   * Returns the removed value, or null if the key was not present.
   */
  public String remove(String key) {
    return headersMap.remove(key);
  }

  /**
   * Each map entry becomes one string property; if JSONObject.put throws, the loop stops and the
   * entries added so far are still returned as the JSON string.
   */
  public final String toJSONString() {
    JSONObject jsonObject = new JSONObject();
    try {
      for (Map.Entry<String, String> entry : headersMap.entrySet()) {
        jsonObject.put(entry.getKey(), entry.getValue());
      }
    } catch (JSONException ignored) {
    }
    return jsonObject.toString();
  }

  @Override
  public String toString() {
    return "HttpHeaders{" + "headersMap=" + headersMap + '}';
  }
}
