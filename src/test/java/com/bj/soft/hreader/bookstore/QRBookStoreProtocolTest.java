/*
 * Checks that parserChapDownloadURL takes the downloadUrl field from a JSON check result and
 * returns an empty string, not an exception, for text that is not JSON.
 */
package com.bj.soft.hreader.bookstore;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QRBookStoreProtocolTest {
    @Test
    public void chapterAddressIsReadFromTheCheckResultAndEmptyWhenMalformed() {
        assertEquals("http://h/t/1.txt", QRBookStoreProtocol.parserChapDownloadURL("{\"downloadUrl\":\"http://h/t/1.txt\"}"));
        assertEquals("", QRBookStoreProtocol.parserChapDownloadURL("not json"));
    }
}
