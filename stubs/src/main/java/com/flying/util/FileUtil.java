// Stand-in for the host engine's file helper.
package com.flying.util;

import java.io.File;

public class FileUtil {

	public static boolean deleteFile(File file) {
		return file.delete();
	}

}
