/*
 * Holds a key's column values as an Object array, one part for the int forms.
 */
package com.belvavex.kitijdb;

public class PrimaryKey {
	private Object[] key;
	
	public PrimaryKey(Object ... key) {
		this.key = key;
	}
	
	public PrimaryKey(int part) {
		key = new Object[] {part};
	}

	public Object[] getKey() {
		return key;
	}

	public void setKey(Object ... val) {
		this.key = val;
	}
	
	/**
	 * Parses the first part's text; -1 with no parts.
	 */
	public int getID() {
		if ( (key == null) || (key.length < 1) )
			return -1;
		return Integer.parseInt(key[0].toString());
	}
	
	public void setID(int id) {
		key = new Object[] { id };
	}
}
