package com.cyvadex.obor.common;

import com.cyvadex.obor.AppTestCase;

import org.junit.Test;

import obor.backend.BackendServer;

import static org.junit.Assert.assertEquals;

public class ConstTest extends AppTestCase {

    @Test
    public void newsPicturesGetTheImageHostOnlyForUploadPaths() {
        assertEquals(BackendServer.startInProcess() + "upload/news1.png", Const.getPictureNewsDir("/upload/news1.png"));
        assertEquals("http://cdn.example/a.png", Const.getPictureNewsDir("http://cdn.example/a.png"));
        assertEquals("", Const.getPictureNewsDir(null));
        assertEquals("", Const.getPictureNewsDir(""));
    }

    @Test
    public void videoPathsGetHttpAndAreEncodedKeepingColonAndSlash() {
        assertEquals("http://127.0.0.1:8090/media/%E9%9F%B3%E9%A2%91+1.mp3", Const.getPictureVideoDir("127.0.0.1:8090/media/音频 1.mp3"));
        assertEquals("http://h/v.mp4", Const.getPictureVideoDir("http://h/v.mp4"));
        assertEquals("", Const.getPictureVideoDir(null));
        assertEquals("", Const.getPictureVideoDir(""));
    }
}
