/*
 * Exercises FileUtils on real files: reading a file whole or line by line with a chosen separator,
 * and deleting a directory tree. The separator is appended after every line, including the last
 * one, even when the file has no trailing newline.
 */
package com.dortania.core.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    /**
     * The writer is closed through try-with-resources so the text is on disk before any read, and
     * the same file is returned for chaining.
     */
    private File write(File file, String text) throws Exception {
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
        return file;
    }

    @Test
    public void readsLinesWithTheGivenSeparatorOrNone() throws Exception {
        File file = write(File.createTempFile("crash", ".log"), "first\nsecond");
        assertEquals("first\nsecond\n", FileUtils.readFile(file));
        assertEquals("first|second|", FileUtils.readLines(file, "|"));
        // A null separator joins the lines with nothing, so "first" and "second" become
        // "firstsecond".
        assertEquals("firstsecond", FileUtils.readLines(file, null));
    }

    @Test
    public void deletesADirectoryWithItsChildrenAndRefusesAMissingFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = new File(context.getCacheDir(), "logs");
        // mkdirs creates both logs and logs/inner, so the tree holds one nested file and one
        // top-level file.
        assertTrue(new File(dir, "inner").mkdirs());
        write(new File(dir, "inner/a.txt"), "a");
        write(new File(dir, "b.txt"), "b");

        assertTrue(FileUtils.deleteFile(dir));
        assertFalse(dir.exists());
        // Deleting the now-missing directory a second time reports false.
        assertFalse(FileUtils.deleteFile(dir));
    }
}
