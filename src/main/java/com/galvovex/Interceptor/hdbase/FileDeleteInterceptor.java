/*
 * Removes a file's stored copy from disk. before looks up the record by WJBM, joins its PATH to
 * the base directory and saves the full path in the result. after reads that path back and deletes
 * the file only when it resolves inside that base.
 */
package com.galvovex.Interceptor.hdbase;

import com.flying.Interceptor.AbstractInterceptor;
import com.flying.init.StaticVariable;
import com.flying.service.Engine;
import com.flying.service.EngineParameter;
import com.flying.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/*
删除文件拦截器
*/
public class FileDeleteInterceptor extends AbstractInterceptor{

	public void before(EngineParameter ep) throws Exception {
		String wjbm = ep.getParam("WJBM").toString();
		EngineParameter selfEp = new EngineParameter("WJ.selectById");
		selfEp.putParam("WJBM", wjbm);
		Engine.execute(selfEp);
		String filePath = StaticVariable.PATH+((Map)selfEp.getResult("data")).get("PATH");
		ep.putResult("filePath", filePath);
	}

	/**
	 * 删除文件服务器上的文件
	 */
	public void after(EngineParameter ep) throws Exception {
		File file = new File(ep.getResult("filePath").toString());
		if (isInsideBase(file)) {
			FileUtil.deleteFile(file);
		}
	}

	/**
	 * Both paths are made canonical so ".." segments are resolved first. The separator is appended
	 * so that base /srv/f accepts /srv/f/a.txt but not /srv/f2/a.txt.
	 */
	private static boolean isInsideBase(File file) throws IOException {
		String base = new File(StaticVariable.PATH == null ? "" : StaticVariable.PATH).getCanonicalPath();
		String target = file.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.startsWith(prefix);
	}
	
}
