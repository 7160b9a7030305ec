/*
 * Runs each database command through Engine.execute with parameters given as name/value pairs,
 * then checks what the bound interceptors did. The checks use the command's "data" result, rows
 * read back over a separate JDBC connection to the same db.url, and files under
 * StaticVariable.PATH. The tests cover file records (insert, delete), staff rows linked to files,
 * department ordering and cascading delete, and the department tree. Keys and parent ids come from
 * random UUIDs, so tests sharing one database do not see each other's rows.
 */
package com.galvovex.Interceptor.hdbase;

import static org.junit.Assert.*;

import com.flying.init.StaticVariable;
import com.flying.service.Engine;
import com.flying.service.EngineParameter;

import java.io.File;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpSession;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.Test;

//Each job runs through Engine.execute with the interceptors bound in engine.properties.
public class InterceptorsTest {

	/**
	 * Reads params as alternating name, value; an odd count fails on params[i + 1], and a
	 * non-String name fails the cast. It returns the parameter so tests can read results other
	 * than "data".
	 */
	private static EngineParameter run(String command, Object... params) throws Exception {
		EngineParameter ep = new EngineParameter(command);
		for (int i = 0; i < params.length; i += 2) {
			ep.putParam((String) params[i], params[i + 1]);
		}
		Engine.execute(ep);
		return ep;
	}

	/**
	 * For an insert with a configured key this is the new key; for a select it is the row list, or
	 * one row map for single commands.
	 */
	private static Object data(String command, Object... params) throws Exception {
		return run(command, params).getResult("data");
	}

	//rows of a query with one parameter, as "col|col" strings
	private static List<String> query(String sql, String param) throws Exception {
		List<String> rows = new ArrayList<String>();
		try (Connection c = DriverManager.getConnection(StaticVariable.CONFIG.getProperty("db.url"));
				PreparedStatement ps = c.prepareStatement(sql)) {
			ps.setString(1, param);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				rows.add(rs.getString(1) + "|" + rs.getString(2));
			}
		}
		return rows;
	}

	/**
	 * Returns the first member whose "id" equals id, or null when none matches.
	 */
	private static JSONObject byId(Object array, String id) {
		for (Object o : (JSONArray) array) {
			if (id.equals(((JSONObject) o).getString("id"))) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	private static String id() {
		return UUID.randomUUID().toString();
	}

	@Test
	public void fileInsertTakesFieldsAndUploaderFromSession() throws Exception {
		// The proxy answers any call whose first argument is "USERINFO" with this map and all
		// other calls with null, so the uploader must be read from that session attribute.
		final Map user = Collections.singletonMap("USER_ID", "u1");
		HttpSession session = (HttpSession) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { HttpSession.class }, (proxy, method, args) -> "USERINFO".equals(args[0]) ? user : null);
		String wjbm = (String) data("WJ.insert", "fileName", "a.txt", "url", "a/a.txt", "size", "12", "fileExt", "txt",
				"createTime", "2026-12-12", "session", session);
		// The expected string maps fileName, url, size, fileExt and createTime to NAME, PATH,
		// WJSIZE, GS and COMMITEDATE, and USER_ID u1 to SCR.
		assertEquals("{WJBM=" + wjbm + ", NAME=a.txt, PATH=a/a.txt, WJSIZE=12, GS=txt, COMMITEDATE=2026-12-12, SCR=u1}",
				data("WJ.selectById", "WJBM", wjbm).toString());

		// With no session param, the insert still succeeds and leaves SCR null.
		wjbm = (String) data("WJ.insert", "fileName", "b.txt", "url", "b.txt");
		assertNull(((Map) data("WJ.selectById", "WJBM", wjbm)).get("SCR"));
	}

	@Test
	public void fileDeleteRemovesRowAndFileOnlyInsideRoot() throws Exception {
		// The name is appended to PATH as a string, so the file lands inside the root only if
		// upload.path ends in a separator.
		File inside = new File(StaticVariable.PATH + id());
		// A sibling of the upload root, reached from it by the url "../" + name.
		File outside = new File(new File(StaticVariable.PATH).getParentFile(), id());
		inside.getParentFile().mkdirs();
		assertTrue(inside.createNewFile() && outside.createNewFile());
		String in = (String) data("WJ.insert", "url", inside.getName());
		String out = (String) data("WJ.insert", "url", "../" + outside.getName());

		// Both deletes remove their rows, but only the file inside the root may be removed from
		// disk.
		run("WJ.delete", "WJBM", in);
		run("WJ.delete", "WJBM", out);
		assertTrue(((Map) data("WJ.selectById", "WJBM", in)).isEmpty());
		assertTrue(((Map) data("WJ.selectById", "WJBM", out)).isEmpty());
		assertFalse(inside.exists());
		assertTrue(outside.exists());
	}

	@Test
	public void staffInsertLinksOnlyExistingFiles() throws Exception {
		String wjbm = (String) data("WJ.insert", "url", "c.txt");
		// Of ",wjbm,,unknown,", the empty entries and the id with no file row must add no link,
		// which leaves exactly one WJGL row for this staff member.
		String rybm = (String) data("RYJBQK.insert", "XM", "Li", "ZZJGDM", "d", "fileIds", "," + wjbm + ",,unknown,");
		assertEquals(Collections.singletonList(wjbm + "|" + rybm), query("select WJBM, WJ from WJGL where WJ = ?", rybm));
	}

	@Test
	public void staffUpdateSavesRowAndLinksFiles() throws Exception {
		String rybm = (String) data("RYJBQK.insert", "XM", "Li", "ZZJGDM", "d1", "fileIds", "");
		String wjbm = (String) data("WJ.insert", "url", "d.txt");
		// The update must write XM and ZZJGDM and link only the existing file out of
		// "wjbm,unknown".
		run("RYJBQK.update", "RYBM", rybm, "XM", "Wang", "ZZJGDM", "d2", "WJ", rybm, "fileIds", wjbm + ",unknown");
		assertEquals(Collections.singletonList("Wang|d2"), query("select XM, ZZJGDM from RYJBQK where RYBM = ?", rybm));
		assertEquals(Collections.singletonList(wjbm + "|" + rybm), query("select WJBM, WJ from WJGL where WJ = ?", rybm));
	}

	@Test
	public void departmentInsertNumbersSiblingsFromOne() throws Exception {
		// A fresh parent has no children yet, so numbering starts at PXH=1 and the second sibling
		// gets 2.
		String parent = id();
		String first = (String) data("ZZJGXX.insert", "DWMC", "A", "SJZZJGDM", parent);
		String second = (String) data("ZZJGXX.insert", "DWMC", "B", "SJZZJGDM", parent);
		assertEquals("[{ZZJGDM=" + first + ", DWMC=A, SJZZJGDM=" + parent + ", PXH=1}, {ZZJGDM=" + second + ", DWMC=B, SJZZJGDM="
				+ parent + ", PXH=2}]", data("ZZJGXX.selectByPid", "SJZZJGDM", parent).toString());
	}

	@Test
	public void departmentDeleteCascadesTwoLevels() throws Exception {
		String parent = id();
		String a = (String) data("ZZJGXX.insert", "DWMC", "A", "SJZZJGDM", parent);
		String other = (String) data("ZZJGXX.insert", "DWMC", "B", "SJZZJGDM", parent);
		String child = (String) data("ZZJGXX.insert", "DWMC", "A1", "SJZZJGDM", a);
		data("ZZJGXX.insert", "DWMC", "A11", "SJZZJGDM", child);
		// Deleting a must also remove its child and grandchild, while sibling other stays.
		run("ZZJGXX.delete", "ZZJGDM", a);
		List<Map> left = (List) data("ZZJGXX.selectByPid", "SJZZJGDM", parent);
		assertEquals(1, left.size());
		assertEquals(other, left.get(0).get("ZZJGDM"));
		assertTrue(((List) data("ZZJGXX.selectByPid", "SJZZJGDM", a)).isEmpty());
		assertTrue(((List) data("ZZJGXX.selectByPid", "SJZZJGDM", child)).isEmpty());
	}

	@Test
	public void departmentTreeNestsDepartmentsWithStaff() throws Exception {
		// A SJZZJGDM of "0" makes Top a top-level node of the tree.
		String top = (String) data("ZZJGXX.insert", "DWMC", "Top", "SJZZJGDM", "0");
		String sub = (String) data("ZZJGXX.insert", "DWMC", "Sub", "SJZZJGDM", top);
		String rybm = (String) data("RYJBQK.insert", "XM", "Li", "ZZJGDM", sub, "fileIds", "");
		EngineParameter ep = run("ZZJGXX.getTreeWithRyjbqk");

		// "data" holds the top-level nodes: Top is unchecked and expanded, and Sub, which has no
		// sub-departments, is a leaf.
		JSONObject node = byId(ep.getResult("data"), top);
		assertEquals("Top", node.getString("text"));
		assertFalse(node.getBoolean("checked"));
		assertTrue(node.getBoolean("expanded"));
		assertEquals("{\"id\":\"" + sub + "\",\"text\":\"Sub\",\"checked\":false,\"leaf\":true}",
				node.getJSONArray("children").getString(0));
		// "userdata" has one entry per department whose "employees" lists its staff as checkbox
		// configs named departmentId_staffId.
		assertEquals("[{\"inputValue\":\"" + rybm + "\",\"boxLabel\":\"Li\",\"name\":\"" + sub + "_" + rybm
				+ "\",\"hideLabel\":true}]", byId(ep.getResult("userdata"), sub).getString("employees"));
	}

	@Test
	public void departmentTreeWithoutTopLevelDepartmentIsNull() throws Exception {
		// Calls the interceptor's after step directly with an empty row list, without Engine or
		// SQL: with no top-level department, "data" becomes null and "userdata" an empty array.
		EngineParameter ep = new EngineParameter("ZZJGXX.getTreeWithRyjbqk");
		ep.putResult("data", new ArrayList<Map>());
		new ZzjgxxGetTreeWithRyjbqkInterceptor().after(ep);
		assertNull(ep.getResult("data"));
		assertTrue(((JSONArray) ep.getResult("userdata")).isEmpty());
	}

}
