/*
 * Saves images to, and reads them back from, one shared directory held in the mutable static
 * ALBUM_PATH. Both saveFile overloads create that directory when it is absent, then write the
 * named file, replacing any file already there. getDiskBitmap reads a file by the same name from
 * the same place. Calling setAlbumPath sends all later saves and reads to the new path.
 */
package com.cyvadex.common.library.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片管理
 */
public class ImageSave {
	/**
	 * 图片存储位置
	 */
	public static String ALBUM_PATH = Environment.getExternalStorageDirectory() + "/obor/img";

	public static void setAlbumPath(String Album_Path) {
		ALBUM_PATH = Album_Path;
	}

	/**
	 * 保存bitmap文件
	 * 
	 * @param bm
	 * @param picName
	 * @throws IOException
	 */
	public static void saveFile(Bitmap bm, String picName) throws IOException {
		File picDir = new File(ALBUM_PATH);
		if (!picDir.exists()) {
			// The result of mkdirs is not checked. If the directory still does not exist, the
			// FileOutputStream below throws and the IOException reaches the caller.
			picDir.mkdirs();
		}

		File picDirFile = new File(ALBUM_PATH, picName);
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(picDirFile));
		// PNG is lossless, so the quality value of 100 does not change the output.
		bm.compress(Bitmap.CompressFormat.PNG, 100, bos);

		bos.flush();
		bos.close();
	}

	/**
	 * 保存byte文件
	 * 
	 * @param bm
	 * @param picName
	 * @throws IOException
	 */
	public static void saveFile(byte[] bm, String picName) throws IOException {
		File picDir = new File(ALBUM_PATH);
		if (!picDir.exists()) {
			picDir.mkdirs();
		}

		File picDirFile = new File(ALBUM_PATH, picName);
		FileOutputStream fos = new FileOutputStream(picDirFile);
		// The bytes are written exactly as given, with no decoding.
		fos.write(bm);
		fos.flush();
		fos.close();
	}

	/**
	 * 获取已缓存图片
	 * 
	 * @return
	 */
	public static Bitmap getDiskBitmap(String picName) {
		// Returns null when the file is absent or cannot be decoded, and also on any exception,
		// which is swallowed.
		Bitmap bitmap = null;
		try {
			File file = new File(ALBUM_PATH, picName);
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			}
		} catch (Exception e) {
		}

		return bitmap;
	}
}
