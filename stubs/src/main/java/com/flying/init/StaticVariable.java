// Stand-in for the host engine's settings: engine.properties, and the upload root read from it.
package com.flying.init;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class StaticVariable {

	public static final Properties CONFIG = new Properties();

	static {
		try (InputStream in = StaticVariable.class.getResourceAsStream("/engine.properties")) {
			CONFIG.load(in);
		} catch (IOException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	// The root folder of uploaded files.
	public static String PATH = CONFIG.getProperty("upload.path");

}
