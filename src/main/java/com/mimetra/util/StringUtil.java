package com.mimetra.util;

public class StringUtil {

	/**
	 * get file name from url, last string
	 * @param url example: .../abc.png
	 * @return example: abc.png
	 */
	public static String getFileNameFromUrl(String url) {
		// Returns null for null, blank or slash-free input. A trailing slash gives an empty
		// string, e.g. "a/b/" → "".
		String result = null;
		if (null != url && !(url.trim().equals(""))) {
			String bias = "/";
			int bi = url.lastIndexOf(bias);
			if (bi == -1) {
				result = null;
			} else {
				result = url.substring(bi + 1, url.length());
			}
		}
		return result;
	}
	
	/**
	 * get file name from file path
	 * @param path example: /xxx/yyy.zzz
	 * @return example: yyy.zzz; the path itself if it has no separator
	 */
	public static String getFileNameFromPath(String path) {
		// Unlike getFileNameFromUrl, input without a '/' is returned unchanged.
		String result = null;
		if (null != path && !(path.trim().equals(""))) {
			String bias = "/";
			int bi = path.lastIndexOf(bias);
			if (bi == -1) {
				result = path;
			} else {
				result = path.substring(bi + 1, path.length());
			}
		}
		return result;
	}
	
	public static String replaceSpaceInString(String content, String replacee) {
		// replaceAll treats replacee as a regex replacement string, so '$' and '\' in it are
		// special.
		return content.replaceAll(" ", replacee);
	}
	
	public static String removeFirstString(String original, String toRemove) {
		String s = original.trim();
		int index = s.indexOf(toRemove);
		if (index != -1) {
			// Removes toRemove only where it begins the trimmed string. For example, ("  ab cd",
			// "ab") gives " cd". Otherwise the trimmed string is returned.
			if (index <= 0) {  
				int length = toRemove.length();    
				s = s.substring(index + length);    
			}  
		}
		
		return s;
	}
	
	public static void main(String[] args) {
		String c = "Connect to /203.0.113.50:80 timed out";
		System.out.println(replaceSpaceInString(c, "_"));
	}
}
