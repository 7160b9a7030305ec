/*
 * Before an organisation record is deleted, finds the records whose SJZZJGDM equals its ZZJGDM and
 * deletes each of them through ZZJGXX.delete, with one call per child.
 */
package com.galvovex.Interceptor.hdbase;

import com.flying.Interceptor.AbstractInterceptor;
import com.flying.service.Engine;
import com.flying.service.EngineParameter;

import java.util.List;
import java.util.Map;

//组织机构信息删除拦截器
public class ZzjgxxDeleteInterceptor extends AbstractInterceptor{

	//删除组织机构信息前删除其下级的部门信息
	public void before(EngineParameter ep) throws Exception {
		EngineParameter selfEp = new EngineParameter("ZZJGXX.selectByPid");	
		selfEp.putParam("SJZZJGDM", ep.getParam("ZZJGDM"));
		Engine.execute(selfEp);
		// Only direct children are read here; an empty list means nothing is deleted before the
		// main call.
		List<Map> childrenZzjgxx = (List)selfEp.getResult("data");
		//查询并删除其下级部门信息
		for (int i = 0; i < childrenZzjgxx.size(); i++) {
			Map zzjgxxMap = childrenZzjgxx.get(i);
			selfEp = new EngineParameter("ZZJGXX.delete");
			selfEp.putParam("ZZJGDM", zzjgxxMap.get("ZZJGDM"));
			Engine.execute(selfEp);
			
		}
	}

	public void after(EngineParameter ep) throws Exception {
	}
	
	
}
