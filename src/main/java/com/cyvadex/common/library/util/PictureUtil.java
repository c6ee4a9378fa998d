/*
 * Turns picture files and bitmaps into smaller or rounded bitmaps and writes bitmaps out as JPEG
 * files. The getimage overloads decode a file and hand the result to compressImage, which
 * re-encodes it as JPEG until it is under about 500 KB. The rounding helpers pass bitmaps through
 * ImageLoadUtil. The static ALBUM_PATH is only a default; saveFile takes its directory as a
 * parameter.
 */
package com.cyvadex.common.library.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片上传工具类
 */
public class PictureUtil {

	// 文件保存路径
	public static String ALBUM_PATH = Environment.getExternalStorageDirectory() + "/obor/img/";

	public static void setAlbumPath(String Album_Path) {
		ALBUM_PATH = Album_Path;
	}

	/**
	 * 获取图片-用户头像
	 */
	public static Bitmap getPersonalhead(Bitmap bm) { 
		// A null bitmap passes straight through, so the caller gets null back.
		if(bm!=null){
			bm = ImageLoadUtil.getRoundedCornerBitmap(bm, 2.0f);
		}
		return bm;
	}

	/**
	 * 获取图片--缩放的圆角图片
	 */
	public static Bitmap getZoomBitmap(Bitmap bm) {
		if(bm!=null){
			bm = ImageLoadUtil.zoomBitmap(bm, 440, 440);
			// The bitmap is scaled first, so the rounding is applied to the resized bitmap.
			bm = ImageLoadUtil.getRoundedCornerBitmap(bm, 2.0f);
		}
		return bm;

	}

	/**
	 * 保存bitmap文件,返回文件路径；写入失败返回null
	 */ 
	public static String saveFile(Bitmap bitmap, String ALBUM_PATH,String picName) { 
		// The ALBUM_PATH parameter, not the static field, picks the directory. An IOException
		// gives null, while other exceptions, such as a null bitmap, reach the caller.
		try {
			File picDir = new File(ALBUM_PATH);
			if (!picDir.exists()) {
				picDir.mkdirs();
			}  
			File picDirFile = new File(ALBUM_PATH, picName);
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(picDirFile));
			// Quality 25 is lossy and makes a much smaller file.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 25, bos);

			bos.flush();
			bos.close();

		} catch (IOException e) {
			return null;
		} 

		// Example: directory "dir" and name "a.jpg" give "dir/a.jpg".
		return ALBUM_PATH+File.separator+picName;
	}

	/*** 压缩图片获取Bitmap
	 * @param srcPath     源文件，本地图片路径
	 * @param maxHeight   与图片高度比较的上限
	 * @param maxWidth    与图片宽度比较的上限
	 * @return            获取Bitmap
	 */
	public static Bitmap getimage(String srcPath,int maxHeight,int maxWidth) {  
		BitmapFactory.Options newOpts = new BitmapFactory.Options();  
		// 开始读入图片，此时把options.inJustDecodeBounds 设回true了  
		newOpts.inJustDecodeBounds = true;  
		// With inJustDecodeBounds set, this pass only fills outWidth and outHeight.
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath,newOpts);//此时返回bm为空  


		newOpts.inJustDecodeBounds = false;  
		int w = newOpts.outWidth;  
		int h = newOpts.outHeight;  
		int hh = maxHeight;
		int ww = maxWidth;
		//缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可  
		int be = 1;//be=1表示不缩放  
		// Example: a 2000×1000 image with maxWidth 480 gives be = 4, and a 1000×3000 image with
		// maxHeight 800 gives 3. A square image takes neither branch and stays at 1.
		if (w > h && w > ww) {//如果宽度大的话根据宽度固定大小缩放  
			be = newOpts.outWidth / ww;  
		} else if (w < h && h > hh) {//如果高度高的话根据高度固定大小缩放  
			be = newOpts.outHeight / hh;  
		}  
		// Keeps the sample size at least 1.
		if (be <= 0){
			be = 1;  
		}
		newOpts.inSampleSize = be;//设置缩放比例  
		//重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了  
		bitmap = BitmapFactory.decodeFile(srcPath,newOpts); 


		// If the file cannot be decoded, bitmap is null and compressImage returns null.
		return compressImage(bitmap);//压缩好比例大小后再进行质量压缩  
	}  

	public static Bitmap getimage(String srcPath) {  
		Bitmap bitmap = null;
		try {
			FileInputStream fis = new FileInputStream(srcPath);
			// This decodes at full size with no sampling. If the file is missing, the IOException
			// is printed and null goes on to compressImage.
			bitmap  = BitmapFactory.decodeStream(fis);
			fis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return compressImage(bitmap);

	}  

	// 质量压缩方法  
	public static Bitmap compressImage(Bitmap image) {  
		try{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();  
			int options = 100;  
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中  


			// Integer division means a size must reach 501 KB (513024 bytes) before the loop
			// continues. Each pass re-encodes at the current quality and then lowers it by 10.
			while (baos.toByteArray().length / 1024 > 500) { //循环判断如果压缩后图片是否大于500kb,大于继续压缩          
				baos.reset();//重置baos即清空baos  

				image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中  

				options -= 10;//每次都减少10  
			}  

			ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中  
			Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片  
			return bitmap;  
		}catch (Exception e) {

		}
		// Reached on any exception, including a null image, and returns the input unchanged.
		return image;
	}  


}
