/*
 * Drives the photo flow across several activity results: takePicture or selectPicture starts an
 * external activity, and the host forwards its results to onActivityResult. There either source
 * image goes to the crop activity, and the crop result is reported as the Uri of crop.jpg. Both
 * files are in the app's external cache dir, so every step resolves the same paths. Any result
 * other than RESULT_OK ends the flow with onPhotoCancel.
 */
package com.cyvadex.base.library.service.utils.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照、相册选图并裁剪，结果通过OnPhotoResultListener返回
 */
public class PhotoUtils {
    /**
     * Request codes 2 to 4; the host must forward results with these codes and avoid using them
     * for its own requests.
     */
    private static final int TAKE_PICTURE = 2;
    private static final int SELECT_PICTURE = 3;
    private static final int CROP_PICTURE = 4;

    private OnPhotoResultListener listener;

    public interface OnPhotoResultListener {
        void onPhotoResult(Uri uri);

        void onPhotoCancel();
    }

    public PhotoUtils(OnPhotoResultListener listener) {
        this.listener = listener;
    }

    public void takePicture(Activity activity, Context app) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes into photo.jpg instead of returning the image in the result Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUri(app, "photo.jpg"));
        activity.startActivityForResult(intent, TAKE_PICTURE);
    }

    public void selectPicture(Activity activity, Context app) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, SELECT_PICTURE);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Runs for every result code other than RESULT_OK, whatever the request code, even one
        // this class did not start.
        if (resultCode != Activity.RESULT_OK) {
            listener.onPhotoCancel();
            return;
        }
        switch (requestCode) {
            case TAKE_PICTURE:
                // The camera result carries no data to use; the image is read back from photo.jpg.
                cropPicture(activity, getUri(activity, "photo.jpg"));
                break;
            case SELECT_PICTURE:
                // For a picked image the content Uri comes from the result Intent.
                cropPicture(activity, data.getData());
                break;
            case CROP_PICTURE:
                // Request codes outside these three are ignored when the result is OK.
                listener.onPhotoResult(getUri(activity, "crop.jpg"));
                break;
        }
    }

    private void cropPicture(Activity activity, Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // Grants the crop activity read access to the source Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        // aspectX and aspectY of 1 ask for a square crop.
        intent.putExtra("aspectY", 1);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUri(activity, "crop.jpg"));
        activity.startActivityForResult(intent, CROP_PICTURE);
    }

    private static Uri getUri(Context context, String name) {
        // Files are overwritten on each run, since the names are fixed.
        return Uri.fromFile(new File(context.getExternalCacheDir(), name));
    }
}
