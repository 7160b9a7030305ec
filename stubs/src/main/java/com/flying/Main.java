// Stand-in for the host's request layer: "COMMAND NAME=value ..." runs one command and prints its result map as JSON.
package com.flying;

import com.flying.service.Engine;
import com.flying.service.EngineParameter;

import net.sf.json.JSONObject;

public class Main {

	public static void main(String[] args) throws Exception {
		EngineParameter ep = new EngineParameter(args[0]);
		for (int i = 1; i < args.length; i++) {
			int eq = args[i].indexOf('=');
			ep.putParam(args[i].substring(0, eq), args[i].substring(eq + 1));
		}
		Engine.execute(ep);
		System.out.println(JSONObject.fromObject(ep.getResultMap()));
	}

}
