// Stand-in for the host runtime: a map from names to values.
package com.progamma;

import java.util.LinkedHashMap;

public class IDMap {

	final LinkedHashMap<String, Object> Values = new LinkedHashMap<>();

	/** The value of the key, a null variant when it is absent. */
	public IDVariant get_Value(IDVariant key) {
		Object v = Values.get(key.stringValue());
		return v instanceof IDVariant ? (IDVariant) v : new IDVariant();
	}

	public void set_Value(IDVariant key, IDVariant value) {
		Values.put(key.stringValue(), new IDVariant(value));
	}
}
