package com.dz.http.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpHeadersTest {

    @Test
    public void headersMergeDropNullsAndSerializeInOrder() {
        HttpHeaders base = new HttpHeaders("tn", "token");
        base.put("cid", null);
        HttpHeaders common = new HttpHeaders();
        common.put(base);
        common.put("tn", "other");
        common.put("vn", "1.0.0");
        assertEquals("{\"tn\":\"other\",\"vn\":\"1.0.0\"}", common.toJSONString());
    }
}
