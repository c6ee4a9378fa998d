/*
 * Drives PersonalActivity and PersonalUpdateActivity through Robolectric shadows. The first test
 * checks that the avatar dialog starts the camera and the gallery for result, and that answering
 * the camera and then the crop it starts puts the cropped picture into the header image. It then
 * checks that the nickname row leads to the nickname editor. The second test ties the editor's
 * save button to whether any text is left. pick is shared by both avatar entries: it opens the
 * dialog, taps one entry and returns what the tap started.
 */
package com.cyvadex.obor.activity.mine;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyvadex.obor.AppTestCase;
import com.cyvadex.obor.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class PersonalActivityTest extends AppTestCase {

    /**
     * The device's media provider, which the host lacks. With a target below 30 the platform
     * scans the camera's file:// output through it before the camera starts.
     */
    public static class MediaProvider extends ContentProvider {
        /**
         * Answers every method name the same way, with a content Uri for image id 1 in the
         * external images table, so any call made to this provider gets that Uri back.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1));
            return out;
        }

        @Override public boolean onCreate() { return true; }
        /**
         * The other operations are inert: query gives no cursor, and insert, delete and update
         * change nothing and report no rows.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void avatarMenuStartsCameraAndGalleryAndShowsThePicture() throws IOException {
        // The provider must be registered under the media authority before launch, so that it is
        // there when the camera entry is tapped.
        Robolectric.buildContentProvider(MediaProvider.class).create(MediaStore.AUTHORITY);
        PersonalActivity activity = launch(PersonalActivity.class, new Intent());
        ImageView header = activity.findViewById(R.id.img_header);
        ShadowActivity.IntentForResult camera = pick(activity, R.id.txt_camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The activity's result handling must use these codes: 2 for the camera and 3 for the
        // gallery.
        assertEquals(2, camera.requestCode);
        ShadowActivity.IntentForResult album = pick(activity, R.id.txt_album);
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        assertEquals(3, album.requestCode);

        // Writes a 40×40 JPEG as crop.jpg in the external cache folder before any result arrives;
        // the width assertion below can only pass if the activity shows this file.
        try (FileOutputStream out = new FileOutputStream(new File(activity.getExternalCacheDir(), "crop.jpg"))) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A camera result with no data must make the activity start a crop activity for result,
        // which is taken next and answered with OK.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, null);
        assertEquals(40, ((BitmapDrawable) header.getDrawable()).getBitmap().getWidth());

        // The nickname row must start PersonalUpdateActivity, whose screen has to show the 修改昵称
        // text.
        activity.findViewById(R.id.linear_nike).performClick();
        assertNotNull(findText(follow(activity, PersonalUpdateActivity.class), "修改昵称"));
    }

    /** Save shows while any nickname text remains, also after deleting its first character. */
    @Test
    public void nicknameSaveShowsWhileTextRemains() {
        PersonalUpdateActivity activity = launch(PersonalUpdateActivity.class, new Intent());
        EditText edit = activity.findViewById(R.id.edit_update);
        View save = activity.findViewById(R.id.txt_common_top_rightTxt);
        edit.setText("丝路");
        assertEquals(View.VISIBLE, save.getVisibility());
        // Deleting the first character of "丝路" leaves one character, so save must stay visible; it
        // goes only when the text is empty.
        edit.getText().delete(0, 1);
        assertEquals(View.VISIBLE, save.getVisibility());
        edit.getText().clear();
        assertEquals(View.GONE, save.getVisibility());
    }

    /**
     * Reopens the dialog on every call and reads the latest one, so each entry is tapped on a
     * fresh dialog.
     */
    private static ShadowActivity.IntentForResult pick(PersonalActivity activity, int entry) {
        activity.findViewById(R.id.linear_header).performClick();
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
        return shadowOf(activity).getNextStartedActivityForResult();
    }
}
