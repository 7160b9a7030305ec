/*
 * Links uploaded files to a business record after the main call. Each id in the comma-separated
 * fileIds is looked up, and only ids that exist get a WJGL row joining them to the WJ value passed
 * in the parameters.
 */
package com.galvovex.Interceptor.hdbase;

import com.flying.Interceptor.AbstractInterceptor;
import com.flying.service.Engine;
import com.flying.service.EngineParameter;

import java.util.Map;

//文件关联拦截器
public class FileBusRelationInterceptor extends AbstractInterceptor{

	public void before(EngineParameter ep) throws Exception {
	}

	public void after(EngineParameter ep) throws Exception {
		String wj = ep.getParam("WJ").toString();
		String fileIds = ep.getParam("fileIds").toString();
		// Empty pieces, as from a doubled or trailing comma, are skipped below, so "a,,b" yields
		// two links.
		String[] fileId = fileIds.split(",");		
		EngineParameter selfEp = null;
		for (int i = 0; i < fileId.length; i++) {
			if(fileId[i]!=null&&!fileId[i].equals("")){
				selfEp = new EngineParameter("WJ.selectById");//查询是否存在该文件
				selfEp.putParam("WJBM", fileId[i]);
				Engine.execute(selfEp);
				Map map = (Map)selfEp.getResult("data");
				if(map.size()!=0){
					selfEp = new EngineParameter("WJGL.insert");//在文件关联信息中建立新记录从而完成关联
					selfEp.putParam("WJBM", fileId[i]);
					selfEp.putParam("WJ", wj);
					Engine.execute(selfEp);					
				}
			}
		}
	}

}
