package com.galtevan.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * The app's own files, such as the stored device id: written on first run, read back later.
 */
@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {

    @Test
    public void aFileWrittenOnFirstRunIsReadBack() throws InterruptedException {
        FileUtil.writeToFile(RuntimeEnvironment.getApplication(), "uuid", "1234567890");
        // The content is written on a thread of its own.
        for (int i = 0; i < 50 && !"1234567890".equals(FileUtil.readFile(RuntimeEnvironment.getApplication(), "uuid")); i++) {
            Thread.sleep(100);
        }
        assertEquals("1234567890", FileUtil.readFile(RuntimeEnvironment.getApplication(), "uuid"));
    }
}
