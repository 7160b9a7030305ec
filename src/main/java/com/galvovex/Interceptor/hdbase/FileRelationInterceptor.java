/*
 * Links files to a record after the main call, like the business variant but taking WJ from the
 * call's result data, so the id the main call returned is used. Each existing id in fileIds gets
 * one WJGL row.
 */
package com.galvovex.Interceptor.hdbase;

import com.flying.Interceptor.AbstractInterceptor;
import com.flying.service.Engine;
import com.flying.service.EngineParameter;

import java.util.Map;

//文件关联拦截器
public class FileRelationInterceptor extends AbstractInterceptor{

	public void before(EngineParameter ep) throws Exception {
	}

	public void after(EngineParameter ep) throws Exception {
		String wj = (String)ep.getResult("data");
		String fileIds = ep.getParam("fileIds").toString();
		String[] fileId = fileIds.split(",");		
		EngineParameter selfEp = null;
		for (int i = 0; i < fileId.length; i++) {
			// Empty pieces from doubled or trailing commas are skipped.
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
