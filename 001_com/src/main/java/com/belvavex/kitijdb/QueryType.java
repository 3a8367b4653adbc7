/*
 * The four statement kinds that, with a name, pick a query.
 */
package com.belvavex.kitijdb;

public enum QueryType {
	SELECT, INSERT, UPDATE, DELETE;
	
	private QueryType() {
		
	}
}
