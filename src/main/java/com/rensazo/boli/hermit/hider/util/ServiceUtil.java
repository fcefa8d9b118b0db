package com.rensazo.boli.hermit.hider.util;

import android.content.Context;
import android.os.Build;
import android.provider.MediaStore;

/**
 * @ClassName: ServiceUtil
 * @Description: 帮助服务的功能类
 */
public class ServiceUtil {

	/**
	 * 
	 * @Function: removeFileFromGallery
	 * @Description: 删除指定文件在图库里的显示（仅4.4及以上系统，按路径模糊匹配删除媒体库记录）
	 * @param: path 要删除的文件所在文件夹，例如 /sdcard/Android
	 */
	public static void removeFileFromGallery(Context context,String path) {
		// This runs only on Android 4.4 and later; on older versions it does nothing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			try {
				// The "%" on both sides makes LIKE match any media record whose path contains this
				// folder anywhere. Failures are ignored, so a partial delete is not reported.
				context.getContentResolver().delete(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						MediaStore.Images.Media.DATA + " LIKE ?",
						new String[]{"%" + path + "%"});
				context.getContentResolver().delete(
						MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
						MediaStore.Video.Media.DATA + " LIKE ?",
						new String[]{"%" + path + "%"});
				context.getContentResolver().delete(
						MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
						MediaStore.Audio.Media.DATA + " LIKE ?",
						new String[]{"%" + path + "%"});
			} catch (Exception e) {
			}
		}
	}

}
