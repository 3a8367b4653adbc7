/*
 * Finds bean accessors by property name, with its first letter upper-cased, walking up
 * superclasses until one is found or the chain ends in null.
 */
package com.belvavex.kitijdb;

import java.lang.reflect.Method;

class ReflectionHandler {
	
	public Method getBeanReadMethod(Class c, String fieldName) {
		if (c == null)
			return null;
		Method result = null;
		String properFieldPart = fieldName.substring(0,1).toUpperCase() + fieldName.substring(1);
		try {
			// getMethod sees public methods, inherited ones too; the is form is tried only after
			// get.
			result = c.getMethod("get" + properFieldPart);
		} catch (NoSuchMethodException nsme) {
			try {
				result = c.getMethod("is" + properFieldPart);
			} catch (NoSuchMethodException nsme2) {
				return getBeanReadMethod(c.getSuperclass(), fieldName);
			}
		}
		return result;
	}
	
	public Method getBeanSetMethod(Class c, String fieldName) {
		if (c == null)
			return null;
		Method result = null;
		String properFieldPart = fieldName.substring(0,1).toUpperCase() + fieldName.substring(1);
		String methodName = "set" + properFieldPart;
		// getDeclaredMethods sees this class alone, so recursion covers parents; the first name
		// match is taken whatever its parameters.
		for (Method m : c.getDeclaredMethods()) {
			if (m.getName().equals(methodName)) {
				result = m;
				break;
			}
		}
		if (result == null)
			return getBeanSetMethod(c.getSuperclass(), fieldName);
		return result;
	}
}
