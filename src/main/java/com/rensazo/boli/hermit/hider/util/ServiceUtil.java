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
	 * @Description: 删除指定文件在图库里的显示（仅4.4及以上系统，删除该路径及其下的媒体库记录）
	 * @param: path 要删除的文件所在文件夹，例如 /sdcard/Android
	 */
	public static void removeFileFromGallery(Context context,String path) {
		// This runs only on Android 4.4 and later; on older versions it does nothing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			try {
				// A media record matches when its path is this path or lies under it; LIKE's
				// wildcards in the path are escaped. Failures are ignored, so a partial delete is not reported.
				String under = path.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "/%";
				String where = MediaStore.MediaColumns.DATA + " = ? OR " + MediaStore.MediaColumns.DATA + " LIKE ? ESCAPE '\\'";
				String[] args = new String[]{path, under};
				context.getContentResolver().delete(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						where, args);
				context.getContentResolver().delete(
						MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
						where, args);
				context.getContentResolver().delete(
						MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
						where, args);
			} catch (Exception e) {
			}
		}
	}

}
