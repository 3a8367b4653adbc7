package com.belvavex.kitijdb;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Manager bazy danych
 *
 */
public class DBManager {
	private QueryData queryData;
	private Properties properties;
	private Connection connection;
	private ReflectionHandler reflectionHandler = new ReflectionHandler();
	/**
	 * Set only after createManager(InputStream) connects successfully; every later createManager
	 * call returns this same instance.
	 */
	private static DBManager _instance;
		
	private DBManager() {
		
	}
	
	/**
	 * The driver class is loaded by name before DriverManager is asked for a connection. If
	 * "jdbcUrl" or "driverClass" is missing, getProperty returns null and toString throws
	 * NullPointerException.
	 */
	private void connect() throws SQLException, ClassNotFoundException {
		String url = properties.getProperty("jdbcUrl").toString();
		Class.forName(properties.getProperty("driverClass").toString());
		connection = DriverManager.getConnection(url);
	}

	/**
	 * Wykonuje SQLselect o nazwie <code>Name</code> i zwraca wynik razem z wszystkimi oobiektami z relacji 1-N, 1-1 
	 * @param c Klasa danych
	 * @param queryName Nazwa przypisana do zapytania
	 * @param params Parametry przekazywane do zapytania
	 * @return Obiekty będące wynikiem zapytania
	 */
	public <T> List<T> selectRelated(Class<T> c, String queryName, Object... params) {
		// A class with no descriptor throws NullPointerException here, before the try. Failures
		// inside the try are printed and the method returns null.
		Descriptor descriptor = queryData.get(c);
		Query q = descriptor.findQuery(queryName, QueryType.SELECT);
		PreparedStatement statement = null;
		try {
			int counter = 0;
			// Arguments bind by position, in the order the parameter names first appear in the
			// query text. Extra arguments are ignored. Too few raise
			// ArrayIndexOutOfBoundsException, which is caught, so the method returns null.
			for (String param : q.getParameterNames()) {
				q.setParameter(param, params[counter]);
				counter++;
			}
			// prepare must run before fillValues, because it builds the value list that fillValues
			// consumes.
			statement = connection.prepareStatement(q.prepare());
			q.fillValues(statement);
			ResultSet resultSet = statement.executeQuery();
			ResultSetMetaData metaData = resultSet.getMetaData();
			List<T> results = new ArrayList<T>();
			
			while (resultSet.next()) { // dopóki są wiersze na które mogę się przesunąć...
				T result = c.newInstance(); // stwórz nowy obiekt

				Map<String, Object> childrenOfEntity = new HashMap<String, Object>();
				
				for (int i=0; i<metaData.getColumnCount(); i++) { // ... i dopóki są kolumny na które mogę się przesunąć
					// The column label is used, so aliases count. "city" goes to setCity on c.
					// "address_city" goes to setCity on the child stored under property "address".
					// In "a_b_c" only "a" and "b" are used.
					String columnName = metaData.getColumnLabel(i+1); // nazwa kolejnej kolumny
					String[] fieldParts = columnName.split("_"); // split po znaku podkreślnika
					if (fieldParts.length==1) { // jeśli część bieżąca dla bezposredniego bytu
				
						// A column with no matching setter leaves setter null, so invoke throws
						// and the whole call returns null.
						Method setter = reflectionHandler.getBeanSetMethod(c, columnName);
						setter.invoke(result, resultSet.getObject(i+1));
					} else { // jeśli cześć bieżąca zawiera powiązane byty
						String table = fieldParts[0];
						String childColumnName = fieldParts[1];
						Class elementClass = descriptor.getClassByValue(table);
						// Columns whose prefix names no child property are skipped.
						if (elementClass != null) {
							// Each prefix gets one child object per row, and all columns with that
							// prefix fill that same object.
							Object child = childrenOfEntity.get(table);
							if (child == null) {
								child = elementClass.newInstance();
								childrenOfEntity.put(table, child);
							}
							Method setter = reflectionHandler.getBeanSetMethod(elementClass, childColumnName);
							setter.invoke(child, resultSet.getObject(i+1));
						}
					} // if po splicie nazwy
				} // for w kolumnach
				
				// jeśli result istnieje w liście...
				if (results.contains(result)) {
					// ...to wpakuj nowe dane do kontenerów reprezentujących relacje 1-N
					T original = results.get(results.indexOf(result));
					// Reached when an entity equal to this one (by T.equals) came from an earlier
					// row. The row's child objects are added to that entity's collections unless
					// an equal child is already there.
					for (Class childClass : descriptor.getChildClasses()) {
						String propertyName = descriptor.getChildProperty(childClass);
						Method getter = reflectionHandler.getBeanReadMethod(c, propertyName);
						Collection children = (Collection) getter.invoke(original);
						// Children are keyed by column prefix but looked up by property name, so
						// the two must match. If a row had no columns for a child, nothing is added.
						Object toAdd = childrenOfEntity.get(propertyName);
						if ((toAdd != null) && !children.contains(toAdd)) {
							children.add(toAdd);
						}
					}
				} else { // jesli obiektu nie ma w liscie, to wpakuj go do listy, stwórz kontner zawierający relacje 1-N i wpakuj go also
					// First row for this entity: each child property gets a new collection of its
					// descriptor's type, holding this row's child if it has one.
					for (Class childClass : descriptor.getChildClasses()) {
						String propertyName = descriptor.getChildProperty(childClass);
						Method setter = reflectionHandler.getBeanSetMethod(c, propertyName);
						// The collection type must be a concrete class with a no-argument
						// constructor.
						Collection children = (Collection) descriptor.getPropertyType(childClass).newInstance();
						if (childrenOfEntity.get(propertyName) != null)
							children.add(childrenOfEntity.get(propertyName));
						setter.invoke(result, children);
					}
					results.add(result);
				}
				
			} // while w wierszach resultseta
			return results;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(statement);
		}
		return null;
	}
	
	/**
	 * Znajduje obiekt o kluczu klasy prostej 
	 * @param c Klasa danych
	 * @param key Klucz
	 * @return Szukany obiekt lub null
	 */
	public <T> T select(Class<T> c, int key) {
		return select(c, new PrimaryKey(key));
	}
	
	/**
	 * Znajduje obiekt o danym kluczu
	 * @param baseClass Klasa danych
	 * @param key Klucz
	 * @return Szukany obiekt lub null
	 */
	public <T> T select(Class<T> baseClass, PrimaryKey key) {
		// The key parts bind, in order, to the class's "default" SELECT. An error, or no matching
		// row, gives null.
		List<T> list = select(baseClass, "default", key.getKey());
		if ((list != null) && (list.size() != 0)) 
			return list.get(0);
		return null;
	}
	
	/**
	 * Wykonuje SQLselect o nazwie <code>Name</code>
	 * @param c Klasa danych
	 * @param queryName Nazwa przypisana do zapytania
	 * @param params Parametry przekazywane do zapytania
	 * @return Obiekty będące wynikiem zapytania
	 */
	public <T> List<T> select(Class<T> c, String queryName, Object... params) {
		Descriptor descriptor = queryData.get(c);
		Query q = descriptor.findQuery(queryName, QueryType.SELECT);
		PreparedStatement statement = null;
		try {
			int counter = 0;
			for (String param : q.getParameterNames()) {
				q.setParameter(param, params[counter]);
				counter++;
			}
			statement = connection.prepareStatement(q.prepare());
			q.fillValues(statement);
			ResultSet resultSet = statement.executeQuery();
			ResultSetMetaData metaData = resultSet.getMetaData();
			List<T> results = new ArrayList<T>();
			while (resultSet.next()) {
				T result = c.newInstance();
				for (int i=0; i<metaData.getColumnCount(); i++) {
					// Here the column name, not the label, must match a setter on c.
					String columnName = metaData.getColumnName(i+1);
					Method setter = reflectionHandler.getBeanSetMethod(c, columnName);
					setter.invoke(result, resultSet.getObject(i+1));
				}
				results.add(result);
			}
			return results;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(statement);
		}
		return null;
	}
	
	/**
	 * The shape depends on the row count. No rows gives an empty list. One row gives a flat list
	 * of column values, e.g. [7, "x"]. Several rows give a list of per-row lists, e.g. [[7, "x"],
	 * [8, "y"]].
	 */
	@SuppressWarnings("unchecked")
	public List selectGeneric(Class c, String queryName, Object... params) {
		Descriptor descriptor = queryData.get(c);
		Query q = descriptor.findQuery(queryName, QueryType.SELECT);
		// Binding happens outside the try, so too few arguments throw to the caller.
		int counter = 0;
		for (String param : q.getParameterNames()) {
			q.setParameter(param, params[counter]);
			counter++;
		}	
		List result = new ArrayList();
		PreparedStatement statement = null;
		try {
			// last() and first() need a scrollable result set.
			statement = connection.prepareStatement(q.prepare(), ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			q.fillValues(statement);
			ResultSet resultSet = statement.executeQuery();
			ResultSetMetaData metaData = resultSet.getMetaData();
			if (!resultSet.last()) return result;
			// After last(), getRow() is the number of rows.
			if (resultSet.getRow() == 1) {
				for (int i=0; i<metaData.getColumnCount(); i++) {
					result.add(resultSet.getObject(i+1));
				}
				return result;
			} else {
				// This is a do-while because first() already stands on row 1.
				resultSet.first();
				do {
					List record = new ArrayList();
					for (int i=0; i<metaData.getColumnCount(); i++) {
						record.add(resultSet.getObject(i+1));
					}
					result.add(record);
				} while (resultSet.next());
				return result;
			}
		} catch (SQLException se) {
			se.printStackTrace();
		} finally {
			close(statement);
		}
		return result;
	}
	
	
	/**
	 * Wstawia nowy wiersz do bazy danych
	 * @param entity obiekt będący bytem
	 * @return Wstawiony obiekt lub null
	 */
	public Object insert(Object entity) {
		// The chain runs from the entity class up to its topmost non-Object superclass. For C
		// extends B extends A, the list is [C, B, A].
		Class c = entity.getClass();
		LinkedList<Class> list = new LinkedList<Class>();
		list.add(c);
		while ( ((c = c.getSuperclass()) != null) && (c != Object.class)) {
			list.add(c); // WAŻNE! ostatnim elementem listy jest klasa najdalsza po drzewie dziedziczenia
		}
		// The topmost class is inserted first, and its key becomes the key for every lower level.
		Class ultimateParent = list.removeLast();
		PrimaryKey keyToUse = insert(entity, ultimateParent);
		if (keyToUse == null)
			return null;
		
		// The lower levels are inserted from the top down (B, then C). Each receives the key parts
		// first and then its own getter values.
		while (!list.isEmpty()) {
			c = list.removeLast();
			// The values come in the order that c's default INSERT names them.
			Object[] values = getValuesOfClass(entity, c);
			List args = new ArrayList();
			args.addAll(Arrays.asList(keyToUse.getKey()));
			args.addAll(Arrays.asList(values));
			// modify returns Integer.MIN_VALUE on error and 0 when no row was written. Either way,
			// the topmost row is deleted and null is returned.
			if (modify(c, QueryType.INSERT, "default", args.toArray()) <= 0) {
				delete(ultimateParent, keyToUse);
				return null;
			}
		}
		
		// The entity is re-read by its key, so the returned object may differ from the one passed
		// in, or be null.
		if (keyToUse != null)
			return select(entity.getClass(), keyToUse); 
		return entity;
	}
	
	/**
	 * Only getters declared on c itself are used, for the parameters of c's default INSERT, in their
	 * order. A failing call is printed and its value left out.
	 */
	private Object[] getValuesOfClass(Object entity, Class c) {
		List list = new ArrayList();
		for (String param : queryData.get(c).findQuery("default", QueryType.INSERT).getParameterNames()) {
			Method m = reflectionHandler.getBeanReadMethod(c, param);
			if ((m != null) && (m.getDeclaringClass() == c)) {
				try {
					list.add(m.invoke(entity));
				} catch (Exception iae) {
					iae.printStackTrace();
				}
			}
		}
		return list.toArray();
	}
	
	/**
	 * Named parameters are filled from the entity's bean getters. If the driver returns no
	 * generated-key row, the key is instead read from the entity's properties named in the default
	 * SELECT. Any exception gives null.
	 */
	private PrimaryKey insert(Object entity, Class entityClass) {
		Descriptor descriptor = queryData.get(entityClass);
		Query q = descriptor.findQuery("default", QueryType.INSERT);
		PreparedStatement statement = null;
		try {
			for (String param : q.getParameterNames()) {
				Method getter = reflectionHandler.getBeanReadMethod(entityClass, param);
				q.setParameter(param, getter.invoke(entity));
			}
			statement = connection.prepareStatement(q.prepare(), Statement.RETURN_GENERATED_KEYS);
			q.fillValues(statement);
			statement.executeUpdate();
			ResultSet rs = statement.getGeneratedKeys();
			ResultSetMetaData metaData = rs.getMetaData();
			PrimaryKey keyOut = null;
			if (rs.next()) {
				// Every column of the generated-key row becomes one part of the key.
				Object[] key = new Object[metaData.getColumnCount()];
				for (int i=0; i<metaData.getColumnCount(); i++) {
					key[i] = rs.getObject(i+1);
				}
				keyOut = new PrimaryKey();
				keyOut.setKey(key);
			} else
				keyOut = resolvePrimaryKey(entity);
			return keyOut;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(statement);
		}
		return null;
	}
	
	/**
	 * Uaktualnia wiersz w bazie danych
	 * @param entity obiekt będący bytem
	 * @return ilość uaktualnionych wierwszy, Integer.MIN_VALUE - błąd
	 */
	public int update(Object entity) {
		return update(entity, true);
	}
	
	/**
	 * doTransaction is false when multiUpdate already owns the transaction. That skips both the
	 * version check and the commit.
	 */
	private int update(Object entity, boolean doTransaction) {
		Class basicClass = entity.getClass();
		int suma = 0;
		try {
			// przygotuj listę byte hierarchii
			LinkedList<Class> list = new LinkedList<Class>();
			list.add(basicClass);
			Class c = basicClass;
			while ( ((c = c.getSuperclass()) != null) && (c != Object.class)) {
				list.add(c); // WAŻNE! ostatnim elementem listy jest klasa najdalsza po drzewie dziedziczenia
			}
			// po sprawdzeniu wykonaj zapytania do uaktualnienia w kolejności najdalsze byty-najbliższe byty
			Descriptor eldest = queryData.get(list.get(list.size()-1));
			// The version check runs only when the topmost class's descriptor is versioned. With a
			// stored version of 4 and an entity version of 4, the entity is set to 5 and written.
			// With a stored version of 5 and an entity version of 4, nothing is written and 0 is
			// returned.
			if (doTransaction && eldest.isVersion()) 
			{
				connection.setAutoCommit(false);
				PrimaryKey key = resolvePrimaryKey(entity);
				Object o = select(basicClass, key);
				int verNew = resolveVersion(o);
				int verOld = resolveVersion(entity);
				if (verNew != verOld) {
					// Autocommit is restored before the early return.
					connection.setAutoCommit(true);
					return 0; 
				} else
					incrementVersion(entity, verOld+1);
			}
			// Levels are updated top class first. A level without a default UPDATE adds 0, and a
			// failing level throws.
			while (!list.isEmpty()) {
				c = list.removeLast();
				suma += update(entity, c);
			}
			if (doTransaction && eldest.isVersion()) {
				connection.commit();
				connection.setAutoCommit(true);
			}
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			// A versioned update is undone with its new version; multiUpdate undoes its own.
			if (doTransaction && rollback())
				incrementVersion(entity, resolveVersion(entity) - 1);
			return Integer.MIN_VALUE;
		}
		// The sum counts rows across all levels: two levels that each update one row give 2.
		return suma;
	}
	
	/**
	 * The key parts are the entity's properties named by the default SELECT's parameters, in
	 * order. A getter that fails leaves its part out.
	 */
	private PrimaryKey resolvePrimaryKey(Object entity) {
		Class c = entity.getClass();
		Descriptor d = queryData.get(c);
		Query q = d.findQuery("default", QueryType.SELECT);
		Collection<String> params = q.getParameterNames();
		List values = new ArrayList();
		for (String s : params) {
			Method m = reflectionHandler.getBeanReadMethod(c, s);
			try {
				values.add(m.invoke(entity));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return new PrimaryKey(values.toArray());
	}
	
	/**
	 * This needs a public getDbversion. Any failure, including a null o, yields 0.
	 */
	private int resolveVersion(Object o) {
		try {
			Method m = o.getClass().getMethod("getDbversion");
			return Integer.parseInt(m.invoke(o).toString());
		} catch (Exception e) {
			e.printStackTrace(); 
			return 0;
		}
	}
	
	/**
	 * This calls the first declared setDbversion found, passing a boxed Integer.
	 */
	private void incrementVersion(Object o, Integer value) {
		try {
			Method m = reflectionHandler.getBeanSetMethod(o.getClass(), "dbversion");
			m.invoke(o, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns 0 when the class has no default UPDATE. An error throws.
	 */
	private int update(Object entity, Class entityClass) throws SQLException {
		Descriptor descriptor = queryData.get(entityClass);
		Query q = descriptor.findQuery("default", QueryType.UPDATE);
		if (q != null) {
			PreparedStatement statement = null;
			try {
				for (String param : q.getParameterNames()) {
					Method getter = reflectionHandler.getBeanReadMethod(entityClass, param);
					q.setParameter(param, getter.invoke(entity));
				}
				statement = connection.prepareStatement(q.prepare());
				q.fillValues(statement);
				
				return statement.executeUpdate();
			} catch (Exception e) {
				throw new SQLException(e);
			} finally {
				close(statement);
			}
		}
		return 0;
	}
	
	/**
	 * Uniwersalna metoda modyfikująca całe wiersze
	 * @param type klasa bytu modelu
	 * @param queryType typ zapytania
	 * @param queryName nazwa zapytania
	 * @param params parametry wywołania zapytania
	 * @return Integer.MIN_VALUE - błąd, pozytywne- ilość zmodyfikowanych wierszy
	 */
	public int modify(Class type, QueryType queryType, String queryName, Object... params) {
		Descriptor descriptor = queryData.get(type);
		Query q = descriptor.findQuery(queryName, queryType);
		PreparedStatement statement = null;
		try {
			int counter = 0;
			for (String param : q.getParameterNames()) {
				q.setParameter(param, params[counter]);
				counter++;
			}
			statement = connection.prepareStatement(q.prepare());
			q.fillValues(statement);
			return statement.executeUpdate();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(statement);
		}
		return Integer.MIN_VALUE;
	}
	
	
	/**
	 * Usuwa wiersze z bazy danych
	 * @param baseClass klasa bytu
	 * @param key klucz
	 * @return ilość usuniętych wierszy
	 */
	public int delete(Class baseClass, PrimaryKey key) {
		// This climbs to the class whose direct superclass is Object, and only that class's
		// default DELETE runs. Returns -1 on error.
		Class c = baseClass;
		while ( (c!=null) && (c.getSuperclass() != Object.class) ) {
			c = c.getSuperclass();
		}
		Descriptor descriptor = queryData.get(c);
		Query q = descriptor.findQuery("default", QueryType.DELETE);
		PreparedStatement statement = null;
		try {
			Object[] keyValues = key.getKey();
			int counter = 0;
			for (String param : q.getParameterNames()) {
				q.setParameter(param, keyValues[counter]);
				counter++;
			}
			statement = connection.prepareStatement(q.prepare());
			q.fillValues(statement);
			return statement.executeUpdate();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(statement);
		}
		return -1;		
	}
	
	/**
	 * Usuwa wiersze z bazy danych
	 * @param c klasa bytu
	 * @param key klucz podstawowy
	 */
	public <T> int delete(Class<T> c, int key) {
		return delete(c, new PrimaryKey(key));
	}
	
	/**
	 * Tworzy instancję managera lub zwraca instancję istniejącą (utworzoną do tego czasu)
	 * @param is Strumień z plikiem konfiguracyjnym XML
	 * @return Instancja managera
	 */
	public static synchronized DBManager createManager(InputStream is) {
		return createManager(is, null);
	}

	/**
	 * Tworzy instancję managera połączoną z podanym adresem JDBC (null - adres z pliku)
	 */
	public static synchronized DBManager createManager(InputStream is, String jdbcUrl) {
		// The first successful call fixes the instance, and later streams are ignored. A failure
		// leaves _instance unset, so a later call can try again.
		if (_instance != null)
			return _instance;
		else
			try {
				SettingsReader reader = SettingsReader.createReader(SettingsReader.SettingsType.XML, is);
				DBManager dbManager = new DBManager();
				dbManager.setProperties(reader.getProperties());
				dbManager.setQueryData(reader.getQueryData());
				if (jdbcUrl != null)
					dbManager.getProperties().setProperty("jdbcUrl", jdbcUrl);
				dbManager.connect();
				_instance =  dbManager;
				return _instance;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
	}	
	
	public static synchronized DBManager createManager(String fileName) {
		try {
			// The file is closed only after the manager has read it.
			FileInputStream fis = new FileInputStream(fileName);
			DBManager manager = createManager(fis);
			fis.close();
			return manager;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Wstawianie wielu wierszy do bazy danych w jednej transakcji
	 * @param list Lista byte do wstawienia
	 * @return Ilość wstawionych byte 
	 */
	public int multiInsert(List list) {
		int sum = 0;
		try {
			connection.setAutoCommit(false);
			for (Object obj : list) {
				if (insert(obj) == null)
					throw new SQLException("Nie wstawiono " + obj);
				sum++;
			}
			connection.commit();
			connection.setAutoCommit(true);
		} catch (Exception e) {
			// Any failure undoes the whole list.
			e.printStackTrace();
			rollback();
			sum = 0;
		}
		return sum;
	}
	
	/**
	 * Modyfikowanie wielu wierszy bazy danych w jednej transakcji
	 * @param list Lista byte do zmodyfikowania
	 * @return Ilość zmodyfikowanych wierszy
	 */
	public int multiUpdate(List list) {
		// update(obj, false) skips the per-entity version check and commit. The count is of items,
		// not rows.
		int sum = 0;
		try {
			connection.setAutoCommit(false);
			for (Object obj : list) {
				if (update(obj, false) < 0)
					throw new SQLException("Nie uaktualniono " + obj);
				sum++;
			}
			connection.commit();
			connection.setAutoCommit(true);
		} catch (Exception e) {
			// Any failure undoes the whole list.
			e.printStackTrace();
			rollback();
			sum = 0;
		}
		return sum;
	}
	
	/**
	 * Cofa transakcję otwartą przez managera i przywraca autocommit
	 * @return false - nie było otwartej transakcji
	 */
	private boolean rollback() {
		try {
			if (connection.getAutoCommit())
				return false;
			connection.rollback();
			connection.setAutoCommit(true);
			return true;
		} catch (SQLException se) {
			se.printStackTrace();
		}
		return false;
	}

	/**
	 * Zamyka zapytanie razem z jego wynikami (null - nic do zamknięcia)
	 */
	private void close(Statement statement) {
		try {
			if (statement != null)
				statement.close();
		} catch (SQLException se) {
			se.printStackTrace();
		}
	}

	private QueryData getQueryData() {
		return queryData;
	}

	private void setQueryData(QueryData queryData) {
		this.queryData = queryData;
	}
	
	private Properties getProperties() {
		return properties;
	}

	private void setProperties(Properties properties) {
		this.properties = properties;
	}

}
