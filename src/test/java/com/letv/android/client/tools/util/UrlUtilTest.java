package com.letv.android.client.tools.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The web pages read their launch parameters through UrlUtil.getParam. */
public class UrlUtilTest {
    @Test
    public void readsAQueryParameterAndNullWhenAbsent() {
        assertEquals("42", UrlUtil.getParam("https://h5.example/page?id=42&from=feed", "id"));
        assertEquals("null", UrlUtil.getParam("https://h5.example/page", "id"));
    }
}
