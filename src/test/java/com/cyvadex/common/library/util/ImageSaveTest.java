/*
 * Checks that both image savers create missing parent folders, and that PictureUtil reports a
 * failed save with null.
 */
package com.cyvadex.common.library.util;

import android.graphics.Bitmap;

import com.cyvadex.obor.AppTestCase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ImageSaveTest extends AppTestCase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Each save creates both missing levels of its folder; a save that cannot write gives no path. */
    @Test
    public void savesCreateMissingFoldersAndAFailedSaveGivesNoPath() throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // The album path is static state in ImageSave, so each save here first points it at a
        // fresh two-level folder.
        ImageSave.setAlbumPath(new File(folder.getRoot(), "a/img").getPath());
        ImageSave.saveFile(bitmap, "1.png");
        assertTrue(new File(folder.getRoot(), "a/img/1.png").exists());
        ImageSave.setAlbumPath(new File(folder.getRoot(), "b/img").getPath());
        ImageSave.saveFile(new byte[]{1, 2, 3}, "2.png");
        assertTrue(new File(folder.getRoot(), "b/img/2.png").exists());

        String saved = PictureUtil.saveFile(bitmap, new File(folder.getRoot(), "c/img").getPath(), "3.jpg");
        assertTrue(new File(saved).exists());
        // A plain file where a folder is expected makes the folder impossible to create, so the
        // save must return null.
        File plainFile = folder.newFile("plain");
        assertNull(PictureUtil.saveFile(bitmap, new File(plainFile, "img").getPath(), "4.jpg"));
    }
}
