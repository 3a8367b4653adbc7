/*
 * Abstract source of connection properties and query data; createReader picks the subclass by
 * SettingsType, where XML gives an XMLSettingsReader over the stream.
 */
package com.belvavex.kitijdb;

import java.io.InputStream;
import java.util.Properties;

abstract class SettingsReader {
	public enum SettingsType {
		XML;
	}

	protected SettingsReader() {
		
	}
	
	public static SettingsReader createReader(SettingsType type, InputStream is) {
		SettingsReader reader = null;
		switch (type) {
		case XML:
			reader = new XMLSettingsReader(is);
			break;
		default:
			break;
		}
		return reader;
	}
	
	public abstract QueryData getQueryData();

	public abstract Properties getProperties();
		
}
