package com.galvovex.Interceptor.hdbase;

import com.flying.Interceptor.AbstractInterceptor;
import com.flying.service.Engine;
import com.flying.service.EngineParameter;

import java.util.Map;

//组织机构信息建立拦截器
public class ZzjgxxInsertInterceptor extends AbstractInterceptor{

	public void before(EngineParameter ep) throws Exception {
		EngineParameter selfEp = new EngineParameter("ZZJGXX.selectMaxPxh");	//查询同属父目录的部门中的最大排序号		
		selfEp.putParam("SJZZJGDM", ep.getParam("SJZZJGDM"));
		Engine.execute(selfEp);
		// The new sort number is the largest among siblings plus one, for example 7 becomes 8; with
		// no siblings the largest is null and counts as 0, so a first child gets 1.
		Object maxPxh = ((Map)selfEp.getResult("data")).get("PXH");
		int pxh = maxPxh == null ? 0 : Integer.parseInt(maxPxh.toString());//需要转为数字再加1
		ep.putParam("PXH", pxh+1);//最大排序号加一
	}

	public void after(EngineParameter ep) throws Exception {
	}

	
}
