/*
 * Holds, for one mapped class, its named queries, a version flag and its child relations, each
 * pairing a class with a property name and a collection type. A query is found by name and
 * QueryType together, so one name can serve a SELECT and an INSERT apart, and findQuery gives null
 * when no pair matches. Child relations are looked up either by class or by property name.
 */
package com.belvavex.kitijdb;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class Descriptor {
	private Class classObject;
	private List<Query> queries = new ArrayList<Query>();
	private boolean version;
	private List<Child> children;
	
	{
		children = new ArrayList<Child>();
	}

	public Class getClassObject() {
		return classObject;
	}

	public void setClassObject(Class classObject) {
		this.classObject = classObject;
	}

	public List<Query> getQueries() {
		return queries;
	}

	public void setQueries(List<Query> queries) {
		this.queries = queries;
	}
	
	public Query findQuery(String name, QueryType type) {
		for (Query q : queries)
			if ( (q.getName().equals(name)) && (type == q.getType()) )
				return q;
		return null;
	}
	
	public void addChild(Class c, String v, Class colType) {
		children.add(new Child(c, v, colType));
	}
	
	/**
	 * Only the probe's type is set, so the match rests on how Child compares. With no match,
	 * indexOf gives -1 and get throws.
	 */
	public String getChildProperty(Class c) {
		Child child = new Child();
		child.setType(c);
		return children.get(children.indexOf(child)).getPropertyName();
	}
	
	public Class getPropertyType(Class c) {
		Child child = new Child();
		child.setType(c);
		return children.get(children.indexOf(child)).getPropertyType();
	}
	
	/**
	 * The first child whose property name equals value wins; null when none does.
	 */
	public Class getClassByValue(String value) {
		// szukamy elementu listy, który ma jako property to co nam przyszło
		for (Child c : children) {
			if (c.getPropertyName().equals(value))
				return c.getType();
		}
		return null;
	}
	
	public Collection<Class> getChildClasses() {
		List<Class> list = new ArrayList<Class>();
		for (Child c : children) {
			list.add(c.getType());
		}
		return list;
	}
	
	public Collection<String> getChildProperties() {
		List<String> list = new ArrayList<String>();
		for (Child c : children){
			list.add(c.getPropertyName());
		}
		return list;
	}
	
	public boolean isVersion() {
		return version;
	}
	
	public void setVersion(boolean version) {
		this.version = version;
	}

}
