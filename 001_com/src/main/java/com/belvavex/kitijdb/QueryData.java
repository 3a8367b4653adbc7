/*
 * Maps each class to its Descriptor; get gives null for an unmapped class, and put replaces an
 * entry.
 */
package com.belvavex.kitijdb;

import java.util.HashMap;
import java.util.Map;

class QueryData {
	private Map<Class, Descriptor> data;
	{
		data = new HashMap<Class, Descriptor>();
 	}
	
	public void put(Class c, Descriptor d) {
		data.put(c, d);
	}
	
	public Descriptor get(Class c) {
		return data.get(c);
	}
	
	public void remove(Class c) {
		data.remove(c);
	}
}
