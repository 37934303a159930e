/*
 * Starts the camera, gallery and crop activities through startActivityForResult and reads images
 * back at a bounded size. Results arrive later in the caller's onActivityResult under the given
 * request code. onPhotoFromCamera therefore returns the crop path before the cropped file exists.
 */
package com.solvolix.deep19196.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照、相册选图、裁剪及读取图片
 */
public class PhotoUtil {

	/** 拍照，照片保存到 out */
	public static void takePhoto(Activity activity, int requestCode, File out) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Asks the camera app to write the full-size image to out.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
		activity.startActivityForResult(intent, requestCode);
	}

	/** 从相册选图（结果 Uri 在返回的 Intent 中，裁剪时写入 out） */
	public static void pickPhoto(Activity activity, int requestCode, File out) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, requestCode);
	}

	/** 裁剪图片，结果保存到 savePath */
	public static Intent crop(Uri src, String savePath, int aspectX, int aspectY, int outputX, int outputY) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(src, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		// return-data false keeps the cropped bitmap out of the result intent; the crop is written
		// to savePath through EXTRA_OUTPUT instead.
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(savePath)));
		return intent;
	}

	/** 拍照完成后裁剪，返回裁剪结果的保存路径 */
	public static String onPhotoFromCamera(Activity activity, int requestCode, String photoPath, int outputX,
			int outputY, int aspect, boolean crop) {
		if (!crop) {
			return photoPath;
		}
		String savePath = new File(FileUtil.getPhotoPath(), System.currentTimeMillis() + "_crop.jpg").getAbsolutePath();
		// aspect is used for both axes, so the crop ratio is always square, while outputX and
		// outputY set the pixel size.
		activity.startActivityForResult(crop(Uri.fromFile(new File(photoPath)), savePath, aspect, aspect, outputX, outputY),
				requestCode);
		return savePath;
	}

	/** 按最大宽高采样读取图片 */
	public static Bitmap getLocalImage(File file, int maxWidth, int maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		int sampleSize = 1;
		// Doubles the sample size until both scaled sides fit. A 4000x3000 image with 1000x1000
		// limits stops at 4, giving about 1000x750.
		while (options.outWidth / sampleSize > maxWidth || options.outHeight / sampleSize > maxHeight) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}
}
