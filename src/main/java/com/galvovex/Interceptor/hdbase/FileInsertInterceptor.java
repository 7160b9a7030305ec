/*
 * Before the insert runs, fills the new file record's column parameters from the upload's fields:
 * name, url, size, extension and creation time, and sets the uploader to the session user's
 * USER_ID.
 */
package com.galvovex.Interceptor.hdbase;

import com.flying.Interceptor.AbstractInterceptor;
import com.flying.service.EngineParameter;

import java.util.Map;

import javax.servlet.http.HttpSession;

//上传文件拦截器
public class FileInsertInterceptor extends AbstractInterceptor{

	public void before(EngineParameter ep) throws Exception {
		HttpSession session = (HttpSession)ep.getParam("session");
		// Without a session, SCR is left unset.
		if(session!=null){
			Map userInfo = (Map)session.getAttribute("USERINFO");		
			ep.putParam("SCR", userInfo.get("USER_ID"));
		}		
		ep.putParam("NAME", ep.getParam("fileName"));
		ep.putParam("PATH", ep.getParam("url"));
		ep.putParam("WJSIZE", ep.getParam("size"));
		ep.putParam("GS", ep.getParam("fileExt"));
		ep.putParam("COMMITEDATE", ep.getParam("createTime"));
	}


	public void after(EngineParameter ep) throws Exception {
	
		
	}

}
