package com.belvavex.kitijdb;

/**
 * One child relation of a class: the child's class, the property that holds it and the collection
 * type of that property. Two children are equal when their types are, so a probe with only the type
 * set finds the relation.
 */
class Child {
	private Class type;
	private String propertyName;
	private Class propertyType;

	public Child() {

	}

	public Child(Class type, String propertyName, Class propertyType) {
		this.type = type;
		this.propertyName = propertyName;
		this.propertyType = propertyType;
	}

	public Class getType() {
		return type;
	}

	public void setType(Class type) {
		this.type = type;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public Class getPropertyType() {
		return propertyType;
	}

	@Override
	public boolean equals(Object o) {
		return (o instanceof Child) && (type == ((Child) o).type);
	}

	@Override
	public int hashCode() {
		return (type == null) ? 0 : type.hashCode();
	}
}
