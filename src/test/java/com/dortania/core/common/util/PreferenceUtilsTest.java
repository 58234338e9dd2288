/*
 * Checks PreferenceUtils as a typed key-value store. putValue takes strings and boxed primitives,
 * and getValue chooses which stored type to read from the type of the default it is given.
 * getObject reads back a Java-serialized object kept as Base64 text, and returns null when the key
 * is absent or the bytes do not deserialize.
 */
package com.dortania.core.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilsTest {

    @Test
    public void storesEachValueTypeAndReadsItBackByTheDefaultsType() {
        PreferenceUtils.putValue("s", "text");
        PreferenceUtils.putValue("i", 7);
        PreferenceUtils.putValue("b", true);
        PreferenceUtils.putValue("f", 1.5f);
        PreferenceUtils.putValue("l", 9L);
        // An empty key and a null value are both accepted without throwing; the later read of ""
        // still returns its default, so nothing is stored under the empty key.
        PreferenceUtils.putValue("", "ignored");
        PreferenceUtils.putValue("n", null);
        assertEquals("text", PreferenceUtils.getValue("s", ""));
        assertEquals(7, PreferenceUtils.getValue("i", 0));
        assertEquals(true, PreferenceUtils.getValue("b", false));
        assertEquals(1.5f, PreferenceUtils.getValue("f", 0f));
        assertEquals(9L, PreferenceUtils.getValue("l", 0L));
        assertEquals("none", PreferenceUtils.getValue("missing", "none"));
        assertEquals("none", PreferenceUtils.getValue("", "none"));
        // A Double default matches none of the supported types, so the read yields null even
        // though "s" holds a string.
        assertNull(PreferenceUtils.getValue("s", 2.0d));
    }

    @Test
    public void readsASerializedObjectAndNullForMissingOrBrokenData() throws Exception {
        ArrayList<String> phone = new ArrayList<>(Arrays.asList("138", "0000"));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(phone);
        // The serialized bytes are Base64-encoded so they fit in a string preference, which is the
        // form getObject decodes.
        PreferenceUtils.putValue("phoneNumber", Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
        assertEquals(phone, PreferenceUtils.getObject("phoneNumber"));

        assertNull(PreferenceUtils.getObject("missing"));
        // This is valid Base64, but the bytes carry no serialization stream, so decoding succeeds
        // and deserialization fails, giving null.
        PreferenceUtils.putValue("broken", Base64.encodeToString("not an object".getBytes(), Base64.DEFAULT));
        assertNull(PreferenceUtils.getObject("broken"));
    }
}
