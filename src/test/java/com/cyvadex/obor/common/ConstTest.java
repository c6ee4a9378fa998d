/*
 * Checks how Const turns stored news-picture and media paths into full URLs, and that null or
 * empty input gives an empty string.
 */
package com.cyvadex.obor.common;

import com.cyvadex.obor.AppTestCase;

import org.junit.Test;

import obor.backend.BackendServer;

import static org.junit.Assert.assertEquals;

public class ConstTest extends AppTestCase {

    @Test
    public void newsPicturesGetTheImageHostOnlyForUploadPaths() {
        // startInProcess returns a base URL ending in a slash, so the expected value drops the
        // path's leading slash rather than doubling it.
        assertEquals(BackendServer.startInProcess() + "upload/news1.png", Const.getPictureNewsDir("/upload/news1.png"));
        assertEquals("http://cdn.example/a.png", Const.getPictureNewsDir("http://cdn.example/a.png"));
        assertEquals("", Const.getPictureNewsDir(null));
        assertEquals("", Const.getPictureNewsDir(""));
    }

    @Test
    public void videoPathsGetHttpAndAreEncodedKeepingTheAddressSyntax() {
        assertEquals("http://127.0.0.1:8090/media/%E9%9F%B3%E9%A2%91%201.mp3", Const.getPictureVideoDir("127.0.0.1:8090/media/音频 1.mp3"));
        assertEquals("http://h/v.mp4", Const.getPictureVideoDir("http://h/v.mp4"));
        assertEquals("https://h/v.mp4", Const.getPictureVideoDir("https://h/v.mp4"));
        // The existing %20 is not encoded again and ?, & and = are kept; only the raw character is
        // percent-encoded.
        assertEquals("http://h/a%20b.mp4?id=1&t=%E9%9F%B3", Const.getPictureVideoDir("http://h/a%20b.mp4?id=1&t=音"));
        assertEquals("", Const.getPictureVideoDir(null));
        assertEquals("", Const.getPictureVideoDir(""));
    }
}
