package com.belvavex.kitijdb;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Query {
	private String  name;
	private QueryType type;
	private String  content;
	private Map<String, Object> params = new LinkedHashMap<String, Object>();
	private List values;
	
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public QueryType getType() {
		return type;
	}
	public void setType(QueryType type) {
		this.type = type;
	}
	public String getContent() {
		return content;
	}
	
	/**
	 * "... id = :id and n = :name" registers id and name, keeping their order, and stores the
	 * content as "... :__id ... :__name". Every colon gets the prefix.
	 */
	public void setContent(String content) {
		this.params.clear();
		Pattern p = Pattern.compile(":[a-zA-Z0-9]+");
		Matcher m = p.matcher(content);
		while (m.find()) {
			params.put(m.group().substring(1), "");
		}
		this.content = content.replaceAll(":", ":__");
	}
	
	public Map<String, Object> getParams() {
		return params;
	}

	public Collection<String> getParameterNames() {
		return params.keySet();
	}
	
	public void setParameter(String key, Object value) {
		params.put(key, value);
	}

	/**
	 * Searching starts one past the previous hit. With nth 2, it returns the index of the second
	 * occurrence. The needle is a regular expression.
	 */
	private int getNthOccurence(String hayStack, int nth, String needle) { // szukamy nth razy wzorca needle w stringu hayStack
		int i = 0;
		int index = 0;
		Matcher m = Pattern.compile(needle).matcher(hayStack);
		while (i++ < nth) {
			index = m.find(index+1) ? m.start() : -1;
		}
		return index;
	}
	
	/**
	 * Each pass replaces the first remaining occurrence of every name with "?" and stops after a
	 * pass with no change. Values are ordered by original position, so ":__b ... :__a ... :__b"
	 * yields [b, a, b]. A name matches only whole, so :__id is not found in :__idx.
	 */
	public String prepare() {
		String query = this.content;
		String oldQuery = this.content;
		Map<Integer, String> indexKey = new TreeMap<Integer, String>();
		values = new ArrayList<Object>();
		
		boolean changed = true;
		int iteration = 1;
		
		while (changed) {
			changed = false;	// będziemy wiedzieli czy zmieniliśmy coś używając zmiennej boolean changed. jeśli po przejściu
			                    // zestawu parametrów query się nie zmieni, to nie ma parametrów dla zmiennych nazw i się kończymy.
			for (String key : params.keySet()) { // dla kazdej zmiennej z mapy
				String newKey = ":__" + key + "(?![a-zA-Z0-9])";
				if (Pattern.compile(newKey).matcher(query).find()) {
					changed = true;
					query = query.replaceFirst(newKey, "?");
					indexKey.put(getNthOccurence(oldQuery, iteration, newKey), key);
				}
			}
			iteration++;
		}
		
		for (Integer i : indexKey.keySet()) {
			values.add(params.get(indexKey.get(i)));
		}
		
		// All values are reset, so each call must set its parameters again. An unset parameter
		// binds "".
		for (String key : params.keySet()) {
			params.put(key, "");
		}
		
		return query;
	}
	
	/**
	 * Must follow prepare. Afterwards values is null until the next prepare. A value that cannot be
	 * bound throws to the caller.
	 */
	public void fillValues(PreparedStatement p) throws SQLException {
		for (int i=0; i<values.size(); i++) {
			p.setObject(i+1, values.get(i));
		}
		values = null;
	}

}
