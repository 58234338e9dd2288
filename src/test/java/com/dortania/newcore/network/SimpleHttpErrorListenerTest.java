/*
 * Checks that SimpleHttpErrorListener, with nothing overridden, shows the message as a toast on
 * each onError call, whatever the code or error object.
 */
package com.dortania.newcore.network;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SimpleHttpErrorListenerTest {

    @Test
    public void onErrorToastsTheMessage() {
        // The anonymous subclass has an empty body, so only the inherited onError runs.
        SimpleHttpErrorListener<String, Object> listener = new SimpleHttpErrorListener<String, Object>() {
        };
        listener.onError(500, null, "服务器繁忙");
        assertEquals("服务器繁忙", ShadowToast.getTextOfLatestToast());
        listener.onError(404, "x", "未找到");
        assertEquals("未找到", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
