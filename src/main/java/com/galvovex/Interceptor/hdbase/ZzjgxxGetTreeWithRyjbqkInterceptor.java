/*
 * Turns the flat department list from the main query into a nested tree and attaches people to
 * departments. after fetches every person with their department, then getJsonTree walks down from
 * a made-up root with ZZJGDM 0, finding children with getChildrenList and people with getUserList.
 * The result data is replaced by the root's children, and userdata gets a flat list of departments
 * with their employees.
 */
package com.galvovex.Interceptor.hdbase;

import com.flying.Interceptor.AbstractInterceptor;
import com.flying.service.Engine;
import com.flying.service.EngineParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

//获取组织机构树附带人员信息拦截器
public class ZzjgxxGetTreeWithRyjbqkInterceptor extends AbstractInterceptor{

	public void before(EngineParameter ep) throws Exception {
	}

	public void after(EngineParameter ep) throws Exception {
		//得到部门列表
		List<Map> departmentList = (List) ep.getResultMap().get("data");		
		//查询得到所有的人员信息
		EngineParameter userEp = new EngineParameter("RYJBQK.selectAllWithZzjgxx");//得到所有用户信息以及其所属部门
		Engine.execute(userEp);
		List<Map> userList = (List)userEp.getResultMap().get("data");
		//部门和人员的集合
		JSONArray jsonArr = new JSONArray();
		// The root id 0 becomes "0" through toString, so top-level departments must have SJZZJGDM
		// 0, and departments not reachable from it are left out.
		Map root = new HashMap();//以组织机构为0为根结点
		root.put("ZZJGDM", 0);
		root.put("DWMC", "根目录");
		JSONObject tree = getJsonTree(departmentList, root, userList, jsonArr);	
		ep.getResultMap().put("data", tree.optJSONArray("children"));
		ep.getResultMap().put("userdata", jsonArr);
	}
	
	//递归调用生成部门树
	public JSONObject getJsonTree(List<Map> list, Map map, List<Map> userList, JSONArray jsonArr){
		JSONObject json = new JSONObject();
		String id = map.get("ZZJGDM").toString();//唯一,不相同
		String departmentName = map.get("DWMC").toString();//每级的显示名称
		json.put("id", id);
		json.put("text", departmentName);
		json.put("checked", false);
		// The root gets a tree node but no userdata entry.
		if(!id.equals("0")){//部门信息
			JSONObject obj = new JSONObject();
			obj.put("id", id);//确保不重复
			obj.put("name", departmentName);
			// jsonArr is shared across the recursion, so entries come in pre-order, with a
			// department before its sub-departments.
			JSONArray employees = getUserList(userList,id);
			obj.put("employees", employees);
			jsonArr.add(obj);
		}
		
		JSONArray arr = new JSONArray();//组成树结构
	 	List<Map> childrenList = getChildrenList(list, "SJZZJGDM",id);
		if(childrenList.size()>0) {
			for (int i = 0; i < childrenList.size(); i++) {
				arr.add(getJsonTree(list, childrenList.get(i),userList,jsonArr));
			}
			json.put("expanded", true);
			json.put("children", arr);
		} else {//不可以收合
			json.put("leaf", true);	
		}		
		return json;
	}
	
	//获取列表中的下级部门或人员
	public List<Map> getChildrenList(List<Map> list,String key,String value){
		List<Map> childrenList = new ArrayList<Map>();
		for (int i = 0; i < list.size(); i++) {
			Map m = list.get(i);
			// Values are compared as strings, so an Integer 12 and the string "12" match.
			if(m.get(key).toString().equals(value)){
				childrenList.add(m);
			}
		}
		return childrenList;		
	}
	
	//得到下级所有人员
	public JSONArray getUserList(List<Map> list,String departmentId){
		JSONArray userArr = new JSONArray();
		for (int i = 0; i < list.size(); i++) {
			Map m = list.get(i);
			if(m.get("ZZJGDM").toString().equals(departmentId)){
				JSONObject obj = new JSONObject();
				obj.put("inputValue", m.get("RYBM").toString());
				obj.put("boxLabel",  m.get("XM").toString());
				// name joins the department and person codes, for example department 12 and person
				// 305 give 12_305.
				obj.put("name", m.get("ZZJGDM").toString()+"_"+m.get("RYBM").toString());
				obj.put("hideLabel", true);
				userArr.add(obj);
			}			
		}
			return userArr;		
	}

}
