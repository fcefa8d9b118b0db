/*
 * Converts paths between their visible form and two hidden forms, and moves files and folders
 * between those forms on storage. The local form renames only the last name to FILE_PREFIX + name
 * + FILE_ENDING in the same folder. The SD form rebuilds the whole path under HIDEFILE_DIR, with
 * every segment wrapped the same way. hideSystemFile walks a tree and tries the SD form for paths
 * under SDPATH; when that move fails, it calls removeHidedTrashDir and hides the file in place
 * instead. unhideSystemFile finds a hidden copy by mode and restores it through getUnhideToFile.
 * The static paths are computed once, at class initialisation, from getSdcard.
 */
package com.rensazo.boli.hermit.hider.util;

import android.content.res.Resources;
import android.os.Environment;

import com.rensazo.boli.hermit.hider.R;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: HiderUtil
 * @Description: 公共工具类（隐藏文件显示等）
 */
public class HiderUtil {

	// 隐藏文件存放目录
	public static final String HIDEFILE_DIR = getSdcard() + "/.hermit/recovery_area";
	/**
	 * Like HIDEFILE_DIR, these are fixed when the class loads and do not follow a later change of
	 * the storage root.
	 */
	public static final String BACKUP_DIR = getSdcard() + "/.hermit";
	public static final String NOMEDIA_FILENAME = getSdcard() + "/.hermit/.nomedia";
	public static final String BACKUP_FILENAME = getSdcard() + "/.hermit/.hermit_hider.hider";

	// 文件隐藏前后缀
    public static final String FILE_PREFIX = ".";
    /**
     * Hiding wraps a name as FILE_PREFIX + name + FILE_ENDING, so "a.jpg" becomes ".a.jpg.hider";
     * the length checks below compare against the wrapping's total of 7 characters.
     */
    public static final String FILE_ENDING = ".hider";
    public static final String DEFAULT_FILE_ENDING = "";
    
    // SD卡路径
    public static final String SDPATH = getSdcard();
    
    
    /**
     * 
     * @Function: checkEnds
     * @Description: 判断某个字符串是否含有字符串数组中的字符串
     */
    public static boolean checkEnds(String str, String[] strings) {
    	// Only str is lowercased, so the array entries must already be lowercase to match; an
    	// empty array gives false, and an empty entry matches any string.
    	boolean result=false;
    	for(String temp : strings){
			if(str.toLowerCase().endsWith(temp)){
				result=true;
				break;
			}
		}
		return result;
    }
    
    
    /**
     * 
     * @Function: createFolder
     * @Description: 手机内存创建文件夹（需要递归）
     */
    public static void createFolder(String path) {
    	// 递归创建文件夹
		int count = path.indexOf('/', 1);
		// The search for '/' starts at index 1, skipping the leading slash; each prefix up to the
		// next '/' is created if missing, so "/a/b/c" creates "/a" and then "/a/b", and "/a/b/c"
		// itself is made after the loop.
		while (count != -1) {
			String tempfolder = path.substring(0, count);
			if(!tempfolder.equals("") && !tempfolder.equals("/")) {
				File tempfile = new File(tempfolder);
				if (!tempfile.exists()) {
					tempfile.mkdir();
					// 赋予所有权限
					try {
						// The chmod runs as a separate process that is not waited on, and any
						// failure to start it is ignored.
						Runtime.getRuntime().exec("chmod 777 "+tempfile.getAbsolutePath());
					} catch (Exception e) {
					}
				} 
			}
			// Stepping past the slash just found is what moves indexOf on to the next one; without
			// it the loop would find the same slash forever.
			count++;
			count = path.indexOf('/', count);
		}
		// 最后创建自身文件夹
		File thisfolder = new File(path);
		if (!thisfolder.exists()) {
			thisfolder.mkdir();
			// 赋予所有权限
			try {
				Runtime.getRuntime().exec("chmod 777 "+thisfolder.getAbsolutePath());
			} catch (Exception e) {
			}
		} 
    }
    
    

	/**
	 * 
	 * @Function: getCurrentFilePath
	 * @Description: 获取SD卡隐藏文件当前路径
	 */
	public static String getCurrentFilePath(String path,String mode) {

		// Mode "1" means the last name is in the local hidden form, and it is unwrapped once
		// without checking, e.g. "/x/.a.jpg.hider" gives "/x/a.jpg"; a name shorter than 7
		// characters throws. Any other mode returns the path unchanged.
		if(mode.equals("1")){
			int lastIndex = path.lastIndexOf('/');
			String prefix = path.substring(0, lastIndex + 1);
			String content = path.substring(lastIndex + 1);
			content = content.substring(FILE_PREFIX.length(), content.length()-FILE_ENDING.length());
			path = prefix + content;
		}
		return path;
	}
    
    
    /**
     * 
     * @Function: getDecentFontSize
     * @Description: 获得合适的字体大小
     */
    public static float getDecentFontSize(float size) {
    	// Clamps the size into 10..36: 8 gives 10, 40 gives 36 and 20 stays; NaN fails both tests
    	// and is returned as is.
    	if(size < 10) {
    		size = 10;
    	} else if(size > 36) {
    		size = 36;
    	}
    	return size;
    }
    
    
    /**
     * 
     * @Function: getFileEnding
     * @Description: 获得文件后缀名
     */
    public static String getFileEnding(String fileName) {
    	// Only the last segment is examined, so a dot in a folder name is ignored: "/a.b/c" gives
    	// "", "/x/photo.jpg" gives "JPG", and "/x/file." gives an empty ending.
    	fileName = getFileName(fileName);
        int index = fileName.lastIndexOf('.');
        if (index == -1) {
            return DEFAULT_FILE_ENDING;
        } else {
            return fileName.substring(index + 1).toUpperCase();
        }
    }
    
   
    /**
     * 
     * @Function: getFileName
     * @Description: 获得文件名
     */
    public static String getFileName(String fileName) {
    	// With no '/', lastIndexOf gives -1 and the whole string is returned.
    	return fileName.substring(fileName.lastIndexOf('/') + 1);
    }
    
    
    /**
     * 
     * @Function: getFilePrefix
     * @Description: 获得文件路径前缀
     */
    public static String getFilePrefix(String fileName) {
    	// Keeps the trailing slash; with no '/', the prefix is empty.
    	return fileName.substring(0, fileName.lastIndexOf('/') + 1);
    }
	

	/**
	 * 
	 * @Function: getHideToFile
	 * @Description: 获得真正要隐藏到的文件路径
	 */
	public static String getHideToFile(String path) {
		// Every non-empty segment is wrapped and nested under HIDEFILE_DIR, so
		// "/sdcard/DCIM/a.jpg" becomes HIDEFILE_DIR + "/.sdcard.hider/.DCIM.hider/.a.jpg.hider";
		// empty segments from leading or doubled slashes are dropped.
		StringBuilder content = new StringBuilder();
		content.append(HiderUtil.HIDEFILE_DIR);
		String temp[] = path.split("/");
		for (String a : temp) {
			if(a != null && !a.equals("")){
				content.append("/." + a + ".hider");
			}
		}
		return content.toString();
	}
    
    
    /**
     * 
     * @Function: getIcon
     * @Description: 通过文件类型显示图标（资源数组ID与图标资源ID）
     */
    public static int getIcon(String fileEnds, Resources r) {
        // The first category that matches wins, so an ending listed in two arrays gets the earlier
        // icon; every call reads the resource arrays again.
        if (checkEnds(fileEnds, r.getStringArray(R.array.endings_image))) {
            return R.drawable.file_image;
        } else if (checkEnds(fileEnds, r.getStringArray(R.array.endings_audio))) {
            return R.drawable.file_audio;
        } else if (checkEnds(fileEnds, r.getStringArray(R.array.endings_video))) {
            return R.drawable.file_video;
        } else if (checkEnds(fileEnds, r.getStringArray(R.array.endings_apk))) {
            return R.drawable.file_apk;
        } else if (checkEnds(fileEnds, r.getStringArray(R.array.endings_text))) {
            return R.drawable.file_text;
        } else if (checkEnds(fileEnds, r.getStringArray(R.array.endings_web))) {
            return R.drawable.file_web;
        } else if (checkEnds(fileEnds, r.getStringArray(R.array.endings_archive))) {
            return R.drawable.file_archive;
        } else if (checkEnds(fileEnds, r.getStringArray(R.array.endings_document))) {
            return R.drawable.file_document;
        } else if (checkEnds(fileEnds, r.getStringArray(R.array.endings_pdf))) {
            return R.drawable.file_pdf;
        } else if (checkEnds(fileEnds, r.getStringArray(R.array.endings_sheet))) {
            return R.drawable.file_sheet;
        } else {
            return R.drawable.file_default;
        }
    }
    
    
    /**
     * 
     * @Function: getLocalHideToFile
     * @Description: 获得真正要隐藏到的文件路径
     */
    public static String getLocalHideToFile(String path) {
    	// "/x/a.jpg" gives "/x/.a.jpg.hider"; applied to an already hidden path it wraps again,
    	// giving "/x/..a.jpg.hider.hider".
    	String prefix = getFilePrefix(path);
    	String a = getFileName(path);
    	a = HiderUtil.FILE_PREFIX + a + HiderUtil.FILE_ENDING;
    	return prefix + a;
    }
    
    
    
    /**
     * 
     * @Function: getSDHideToFile
     * @Description: 获得SD目录真正要隐藏到的文件路径
     */
	public static String getSDHideToFile(String path) {
		StringBuilder content = new StringBuilder();
		// Builds the same layout as getHideToFile, but on the literal "/sdcard" root, so copies
		// stored there can be found when getSdcard returns a different root.
		content.append("/sdcard/.hermit/recovery_area");
		String temp[] = path.split("/");
		for (String a : temp) {
			if(a != null && !a.equals("")){
				content.append("/." + a + ".hider");
			}
		}
		return content.toString();
	}
    
    
    /**
     * 
     * @Function: getSdcard
     * @Description: 获取SD卡路径,有些手机是/sdcard
     */
	public static String getSdcard() {
		String path = null;
		try {
			// Any exception, or a null or empty result, falls back to "/sdcard" below.
			path = Environment.getExternalStorageDirectory().getAbsolutePath();
		} catch (Exception e) {
		}
		if (path == null || path.equals("")) {
			path = "/sdcard";
		}
		return path;
	}
    

	/**
	 * 
	 * @Function: getUnhideToFile
	 * @Description: 获得真正要的文件路径
	 */
    public static String getUnhideToFile(String path) {
		// The recovery-area root is removed first, whether it is the current one or the literal
		// "/sdcard" one; every segment is then unwrapped. With getSdcard() "/sdcard",
		// "/sdcard/.hermit/recovery_area/.sdcard.hider/.a.jpg.hider" gives "/sdcard/a.jpg", and a
		// local path "/x/.a.jpg.hider" gives "/x/a.jpg".
		StringBuilder content = new StringBuilder();
		if(path.startsWith(HiderUtil.HIDEFILE_DIR)){
			path = path.substring(HiderUtil.HIDEFILE_DIR.length());
		}
    	if(path.startsWith("/sdcard/.hermit/recovery_area")){
			path = path.substring("/sdcard/.hermit/recovery_area".length());
		}
		String temp[] = path.split("/");
		for (String a : temp) {
			// The loop has no update step and keeps stripping while the segment is wrapped and
			// longer than 7 characters, so "..a.hider.hider" becomes ".a.hider" and then "a";
			// "..hider", at exactly 7 characters, is kept.
			for (; a != null && !a.equals("") && a.startsWith(FILE_PREFIX)
					&& a.endsWith(FILE_ENDING)
					&& (a.length() > FILE_PREFIX.length() + FILE_ENDING.length());) {
				a = a.substring(FILE_PREFIX.length(), a.length() - FILE_ENDING.length());
			}
			if (a != null && !a.equals("") && a.startsWith(FILE_PREFIX)
					&& a.endsWith(FILE_ENDING)
					&& (a.length() > FILE_PREFIX.length() + FILE_ENDING.length())) {
				content.append("/" + a.substring(FILE_PREFIX.length() , a.length() - FILE_ENDING.length()));
			} else if (a != null && !a.equals("")) {
				content.append("/" + a);
			}
		}
		return content.toString();
	}
    
    
    /**
     * 
     * @Function: hideSystemFile
     * @Description: 隐藏指定文件（内部储存路径、SD卡路径、外部储存路径兼容）
     */
    public static void hideSystemFile(String path,boolean change){
		
		// Existence is checked first, so a missing path does nothing.
		File currentFile = new File(path);
		
		if(currentFile.exists()){
			boolean isSD = false;
			// This is a plain string prefix test, worked out again for each call, including the
			// recursive calls on subfolders.
			if(currentFile.getAbsolutePath().startsWith(SDPATH)){
				isSD = true;
			}
			// Children are handled before the folder itself, so a folder whose contents all moved
			// out can then be deleted while empty.
			if (currentFile.isDirectory()){	// 递归
				
				File[] files = currentFile.listFiles();
				
				if(files != null && files.length>0){
					for (File file : files) {
						if (file.isDirectory()) {
							hideSystemFile(file.getAbsolutePath(), false);
						} else if(isSD) {	// 兼容性
							// A file under the storage root goes to its SD form in the recovery
							// area.
							File tempHideTrue = new File(getHideToFile(file.getAbsolutePath()));
							if(tempHideTrue.exists()){
								// When a hidden copy already exists, a non-empty source replaces
								// it; an empty source is deleted instead, in the branch below.
								if(file != null && file.exists() && file.length()>0 && !file.getAbsolutePath().equals(tempHideTrue.getAbsolutePath())){
									tempHideTrue.delete();	// 与if条件顺序不可打乱
									boolean result = file.renameTo(tempHideTrue);
									// If the move into the recovery area fails, the folders it
									// would have used are cleared and the file is hidden in place
									// in the local form.
									if(!result){
										removeHidedTrashDir(file.getAbsolutePath());
										file.renameTo(new File(getLocalHideToFile(file.getAbsolutePath())));
									}
								}else if(file != null && file.exists() && !file.getAbsolutePath().equals(tempHideTrue.getAbsolutePath())){
									file.delete();		
								}
							}else{
								// renameTo does not create missing parents, so the nested folders
								// are made first.
								File trueFilePrefix = new File(getFilePrefix(tempHideTrue.getAbsolutePath()));
								if(!trueFilePrefix.exists()){
									if(isSD){
										trueFilePrefix.mkdirs();
									}else{
										HiderUtil.createFolder(trueFilePrefix.getAbsolutePath());
									}
								}
								boolean result = file.renameTo(tempHideTrue);
								if(!result){
									removeHidedTrashDir(file.getAbsolutePath());
									file.renameTo(new File(getLocalHideToFile(file.getAbsolutePath())));
								}
							}
						}else{
							// Files outside the storage root are hidden in place in the local
							// form.
							File tempHide = new File(getLocalHideToFile(file.getAbsolutePath()));
							// An existing hidden copy is replaced only by a non-empty source; an
							// empty source and its hidden copy are both left as they are.
							if(tempHide.exists()){
								if(file != null && file.exists() && file.length()>0 && !file.getAbsolutePath().equals(tempHide.getAbsolutePath())){
									tempHide.delete();	// 与if条件顺序不可打乱
									file.renameTo(new File(getLocalHideToFile(file.getAbsolutePath())));
								}
							}else{
								file.renameTo(new File(getLocalHideToFile(file.getAbsolutePath())));
							}
						}
					}
				}
				
				if(currentFile != null){
					if(isSD){
						// The children's SD targets lie inside this folder's SD target, so after
						// they moved the target usually exists, and the now-empty original is
						// deleted; delete does nothing on a folder that still holds files.
						File tempHide = new File(getHideToFile(currentFile.getAbsolutePath()));
						if(!tempHide.exists()){
							File toFilePrefix = new File(getFilePrefix(tempHide.getAbsolutePath()));
							if(!toFilePrefix.exists()){
								if(isSD){
									toFilePrefix.mkdirs();
								}else{
									HiderUtil.createFolder(toFilePrefix.getAbsolutePath());
								}
							}
							boolean result = currentFile.renameTo(tempHide);
							if(!result){
								removeHidedTrashDir(currentFile.getAbsolutePath());
								currentFile.renameTo(new File(getLocalHideToFile(currentFile.getAbsolutePath())));
							}
						}else{
							currentFile.delete();
						}
					}else{
						// A local folder is renamed in place, or deleted when a hidden copy
						// already exists.
						if(!new File(getLocalHideToFile(currentFile.getAbsolutePath())).exists()){
							currentFile.renameTo(new File(getLocalHideToFile(currentFile.getAbsolutePath())));
						}else{
							currentFile.delete();			
						}
					}
				}
				
			} else {
				
				// A single file follows the same rules as a file found inside a folder.
				if(isSD){
					File tempUnHide = new File(getHideToFile(currentFile.getAbsolutePath()));
					if(tempUnHide.exists()){
						if(currentFile != null && currentFile.exists() && currentFile.length()>0 && !currentFile.getAbsolutePath().equals(tempUnHide.getAbsolutePath())){
							tempUnHide.delete(); // 与if条件顺序不可打乱
							boolean result = currentFile.renameTo(tempUnHide);
							if(!result){
								removeHidedTrashDir(currentFile.getAbsolutePath());
								currentFile.renameTo(new File(getLocalHideToFile(currentFile.getAbsolutePath())));
							}
						}else if(currentFile != null && currentFile.exists() && !currentFile.getAbsolutePath().equals(tempUnHide.getAbsolutePath())){
							currentFile.delete();		
						}
					}else{
						File trueFilePrefix = new File(getFilePrefix(tempUnHide.getAbsolutePath()));
						if(!trueFilePrefix.exists()){
							if(isSD){
								trueFilePrefix.mkdirs();
							}else{
								HiderUtil.createFolder(trueFilePrefix.getAbsolutePath());
							}
						}
						boolean result = currentFile.renameTo(tempUnHide);
						if(!result){
							removeHidedTrashDir(currentFile.getAbsolutePath());
							currentFile.renameTo(new File(getLocalHideToFile(currentFile.getAbsolutePath())));
						}
					}
				}else{
					File tempUnHide = new File(getLocalHideToFile(currentFile.getAbsolutePath()));
					if(tempUnHide.exists()){
						if(currentFile != null && currentFile.exists() && currentFile.length()>0 && !currentFile.getAbsolutePath().equals(tempUnHide.getAbsolutePath())){
							tempUnHide.delete(); // 与if条件顺序不可打乱
							currentFile.renameTo(new File(getLocalHideToFile(currentFile.getAbsolutePath())));
						}
					}else{
						currentFile.renameTo(new File(getLocalHideToFile(currentFile.getAbsolutePath())));
					}
				}
				
			}
		}
		
	}
	
	
    
    /**
     * 
     * @Function: hideSystemFileMap
     * @Description: 隐藏选中文件（内部储存路径、SD卡路径、外部储存路径兼容）
     */
	public static void hideSystemFileMap(List<Map<String, Object>> listAll){
		for(Map<String, Object> b : listAll){
			// Each map needs a Boolean "option" and a "name" path; unlike unhideSystemFileMap, it
			// acts on the entries whose option is false, and a missing option throws on unboxing.
			boolean checked = (Boolean) b.get("option");
			if(!checked){
				hideSystemFile(b.get("name").toString(),true);
			}
		}
	}
	
	
    /**
     * 
     * @Function: isHidedFile
     * @Description: 判断文件是否隐藏
     */
    public static boolean isHidedFile(String name){
		// Expects a bare name: a full path starts with "/" and returns false. At least 7
		// characters are required, so "..hider" counts as hidden here but is not unwrapped by
		// getUnhideToFile.
		if (name.startsWith(FILE_PREFIX)
				&& name.endsWith(FILE_ENDING)
				&& (name.length() >= FILE_PREFIX.length() + FILE_ENDING.length())) {
			return true;
		}
		return false;
	}

    
    /**
     * 
     * @Function: isSDcardMounted
     * @Description: 判断SD卡是否已挂载（尝试创建并删除一个测试文件）
     */
    public static synchronized boolean isSDcardMounted() {
		// Storage counts as mounted only if a uniquely named file can be created there; a name
		// that already exists, or an IOException, gives false.
		boolean result = false;
		try {
			long time = new Date().getTime();
			File testFile = new File(HiderUtil.getSdcard()+"/"+time+".hidertest");
			result=testFile.createNewFile();
			testFile.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
    }
    
    
    /**
     * 
     * @Function: removeHidedTrashDir
     * @Description: 外部储存卡隐藏多级目录可能留下的垃圾文件夹
     */
    public static void removeHidedTrashDir(String path) {
		// Starting from the parent of the path's SD target, each empty folder is deleted walking
		// upwards, stopping before HIDEFILE_DIR. For "/sdcard/D/f" it tries
		// ".../.sdcard.hider/.D.hider", then ".../.sdcard.hider". Any exception is ignored.
		try {
			if (path == null || path.equals("")) {
				return;
			}
			String toFile = getHideToFile(path);
			File tempFile = null;
			path = getFilePrefix(toFile);
			// Dropping the trailing slash lets the next getFilePrefix call climb one level.
			path = path.substring(0, path.length() - 1);
			while (path.length() > HiderUtil.HIDEFILE_DIR.length()) {
				tempFile = new File(path);
				if (tempFile != null && tempFile.exists() && tempFile.isDirectory()) {
					// A folder that cannot be listed is deleted just like an empty one.
					if (tempFile != null && tempFile.listFiles() == null) {
						tempFile.delete();
					} else if (tempFile != null && tempFile.listFiles() != null && tempFile.listFiles().length == 0){
						tempFile.delete();		
					}
				}
				path = getFilePrefix(path);
				path = path.substring(0, path.length() - 1);
			}
		} catch (Exception e) {
		}
	}
    
    
    /**
     * 
     * @Function: removePrefixEnding
     * @Description: 取除文件前后缀
     */
    public static String removePrefixEnding(String path) {
		// Unwraps once, on the whole string, so a path starting with "/" is returned unchanged;
		// ".a.hider" gives "a", and "..hider" gives "".
		if (path.startsWith(FILE_PREFIX)
				&& path.endsWith(FILE_ENDING)
				&& (path.length() >= FILE_PREFIX.length() + FILE_ENDING.length())) {
			path = path.substring(FILE_PREFIX.length(), path.length()
					- FILE_ENDING.length());
		}
		return path;
	}
	
	
    /**
     * 
     * @Function: removePrefixEndingLast
     * @Description: 取除文件最后名前后缀
     */
	public static String removePrefixEndingLast(String path) {
		// Only the last segment is unwrapped: "/x/.a.jpg.hider" gives "/x/a.jpg"; with no '/',
		// part1 is empty.
		int index = path.lastIndexOf('/');
		String part1=path.substring(0, index+1);
		String part2=path.substring(index+1);
		if (part2.startsWith(FILE_PREFIX)
				&& part2.endsWith(FILE_ENDING)
				&& (part2.length() >= FILE_PREFIX.length() + FILE_ENDING.length())) {
			part2 = part2.substring(FILE_PREFIX.length(), part2.length()
					- FILE_ENDING.length());
		}
		return part1+part2;
	}
    
    
	
    /**
     * 
     * @Function: unhideSystemFile
     * @Description: 取消隐藏（内部储存路径、外部储存卡路径、SD卡路径兼容，默认SD卡路径）
     */
    public static void unhideSystemFile(String path,boolean change,int model){
		
		// When change is set, model picks where the hidden copy is looked for: 1 is the path as
		// given, 2 the local form, 3 the "/sdcard" SD form, and any other value the HIDEFILE_DIR
		// SD form. Recursive calls pass paths that are already hidden.
		File currentFile;
		
		if(change){
			if(model==1){
				currentFile = new File(path);
			}else if(model==2){
				currentFile = new File(getLocalHideToFile(path));
			}else if(model==3){
				currentFile = new File(getSDHideToFile(path));
			}else{
				currentFile = new File(getHideToFile(path));
			}
		}else{
			currentFile = new File(path);
		}
		
		if(currentFile.exists()){ 
			if (currentFile.isDirectory()){	// 递归
				
				File[] files = currentFile.listFiles();
				
				if(files != null && files.length>0){
					for (File file : files) {
						if (file.isDirectory()) {
							// Child paths are already in hidden form, so they are passed through
							// unchanged.
							unhideSystemFile(file.getAbsolutePath(), false,1);
						} else {
							File tempUnHide = new File(getUnhideToFile(file.getAbsolutePath()));
							if(tempUnHide.exists()){
								// A path that unwraps to itself is not hidden, so it is left
								// alone.
								if(!tempUnHide.getAbsolutePath().equals(file.getAbsolutePath())){
									// On a clash, the larger file wins: the hidden copy replaces
									// the visible one only when strictly larger, so at equal sizes
									// the hidden copy is deleted.
									if(tempUnHide.length()<file.length()){
										tempUnHide.delete();
										file.renameTo(tempUnHide);
									}else{
										file.delete();
									}
								}
							}else{
								File trueFilePrefix = new File(getFilePrefix(tempUnHide.getAbsolutePath()));
								if(!trueFilePrefix.exists()){
									// Parents under the storage root are made with mkdirs;
									// elsewhere createFolder makes them and also chmods each new
									// folder.
									if(trueFilePrefix.getAbsolutePath().startsWith(HiderUtil.getSdcard())){	// 如果是SD卡路径则直接创建
										trueFilePrefix.mkdirs();
									}else{
										HiderUtil.createFolder(trueFilePrefix.getAbsolutePath());
									}
								}
								file.renameTo(tempUnHide);
							}
						}
					}
				}
				
				if(currentFile != null){
					File tempUnHide = new File(getUnhideToFile(currentFile.getAbsolutePath()));
					// Restoring the children usually creates the visible folder, so the emptied
					// hidden folder is deleted; the folder is renamed only when nothing was
					// restored into it.
					if(!tempUnHide.exists()){
						File trueFilePrefix = new File(getFilePrefix(tempUnHide.getAbsolutePath()));
						if(!trueFilePrefix.exists()){
							if(trueFilePrefix.getAbsolutePath().startsWith(HiderUtil.getSdcard())){	// 如果是SD卡路径则直接创建
								trueFilePrefix.mkdirs();
							}else{
								HiderUtil.createFolder(trueFilePrefix.getAbsolutePath());
							}
						}
						currentFile.renameTo(tempUnHide);
					}else if(!currentFile.getAbsolutePath().equals(tempUnHide.getAbsolutePath())){
						currentFile.delete();	
					}
				}
				
			} else {
				
				// A single file follows the same clash rule as files found inside a folder.
				File tempUnHide = new File(getUnhideToFile(currentFile.getAbsolutePath()));
				if(tempUnHide.exists()){
					if(!tempUnHide.getAbsolutePath().equals(currentFile.getAbsolutePath())){
						if(tempUnHide.length()<currentFile.length()){
							tempUnHide.delete();
							currentFile.renameTo(tempUnHide);
						}else{
							currentFile.delete();	
						}
					}
				}else{
					File trueFilePrefix = new File(getFilePrefix(tempUnHide.getAbsolutePath()));
					if(!trueFilePrefix.exists()){
						if(trueFilePrefix.getAbsolutePath().startsWith(HiderUtil.getSdcard())){	// 如果是SD卡路径则直接创建
							trueFilePrefix.mkdirs();
						}else{
							HiderUtil.createFolder(trueFilePrefix.getAbsolutePath());
						}
					}
					currentFile.renameTo(tempUnHide);
				}
				
				
			}
		}
	}
	
	
    /**
     * 
     * @Function: unhideSystemFileMap
     * @Description: 取消选中隐藏（内部储存路径、SD卡路径、外部储存路径兼容）
     */
	public static void unhideSystemFileMap(List<Map<String, Object>>listAll){
		for(Map<String, Object> b : listAll){
			// Only checked entries are restored; a missing "option" throws on unboxing.
			boolean checked = (Boolean) b.get("option");
			if(checked){
				// A visible path may have been hidden in either form, so all four lookups are
				// tried; a lookup that finds nothing does nothing. Empty recovery-area folders are
				// cleared afterwards.
				unhideSystemFile(b.get("name").toString(),true,1);
				unhideSystemFile(b.get("name").toString(),true,2);
				unhideSystemFile(b.get("name").toString(),true,3);	
				unhideSystemFile(b.get("name").toString(),true,4);	
				removeHidedTrashDir(b.get("name").toString());
			}
		}
	}

}
