// Stand-in for the host engine: runs a command's SQL from engine.properties on H2, with the interceptors bound to it.
package com.flying.service;

import com.flying.Interceptor.AbstractInterceptor;
import com.flying.init.StaticVariable;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Engine {

	private static final Properties CONFIG = StaticVariable.CONFIG;
	private static Connection connection;

	public static void execute(EngineParameter ep) throws Exception {
		String command = ep.getCommand();
		String sql = CONFIG.getProperty(command);
		if (sql == null) {
			throw new IllegalArgumentException("unknown command: " + command);
		}
		String name = CONFIG.getProperty(command + ".interceptor");
		AbstractInterceptor interceptor = name == null ? null : (AbstractInterceptor) Class.forName(name).newInstance();
		if (interceptor != null) {
			interceptor.before(ep);
		}
		// An insert's key param, when left empty, gets a new UUID.
		String key = CONFIG.getProperty(command + ".key");
		if (key != null && (ep.getParam(key) == null || ep.getParam(key).toString().equals(""))) {
			ep.putParam(key, UUID.randomUUID().toString());
		}
		// #NAME# is bound from param NAME.
		List<Object> values = new ArrayList<Object>();
		StringBuffer jdbcSql = new StringBuffer();
		Matcher m = Pattern.compile("#(\\w+)#").matcher(sql);
		while (m.find()) {
			values.add(ep.getParam(m.group(1)));
			m.appendReplacement(jdbcSql, "?");
		}
		m.appendTail(jdbcSql);
		try (PreparedStatement ps = connection().prepareStatement(jdbcSql.toString())) {
			for (int i = 0; i < values.size(); i++) {
				ps.setObject(i + 1, values.get(i));
			}
			if (ps.execute()) {
				List<Map> rows = new ArrayList<Map>();
				ResultSet rs = ps.getResultSet();
				ResultSetMetaData md = rs.getMetaData();
				while (rs.next()) {
					Map row = new LinkedHashMap();
					for (int c = 1; c <= md.getColumnCount(); c++) {
						row.put(md.getColumnLabel(c), rs.getObject(c));
					}
					rows.add(row);
				}
				if (Boolean.parseBoolean(CONFIG.getProperty(command + ".single"))) {
					ep.putResult("data", rows.isEmpty() ? new HashMap() : rows.get(0));
				} else {
					ep.putResult("data", rows);
				}
			} else if (key != null) {
				ep.putResult("data", ep.getParam(key));
			} else {
				ep.putResult("data", ps.getUpdateCount());
			}
		}
		if (interceptor != null) {
			interceptor.after(ep);
		}
	}

	private static Connection connection() throws Exception {
		if (connection == null) {
			connection = DriverManager.getConnection(CONFIG.getProperty("db.url"));
		}
		return connection;
	}

}
