// Stand-in for the host engine's command parameter: the command, its params and its result map.
package com.flying.service;

import java.util.HashMap;
import java.util.Map;

public class EngineParameter {

	private String command;
	private Map<String, Object> params = new HashMap<String, Object>();
	private Map<String, Object> results = new HashMap<String, Object>();

	public EngineParameter(String command) {
		this.command = command;
	}

	public String getCommand() {
		return command;
	}

	public void putParam(String name, Object value) {
		params.put(name, value);
	}

	public Object getParam(String name) {
		return params.get(name);
	}

	public void putResult(String name, Object value) {
		results.put(name, value);
	}

	public Object getResult(String name) {
		return results.get(name);
	}

	public Map<String, Object> getResultMap() {
		return results;
	}

}
