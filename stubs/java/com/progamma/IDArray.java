// Stand-in for the host runtime: a 0-based array of values and objects.
package com.progamma;

import java.util.ArrayList;

public class IDArray {

	final ArrayList<Object> Items = new ArrayList<>();

	public int Size() {
		return Items.size();
	}

	public IDVariant get_Value(IDVariant index) {
		return (IDVariant) Items.get(index.intValue());
	}

	public void add_Value(IDVariant value) {
		Items.add(new IDVariant(value));
	}

	public void add_Object(Object value) {
		Items.add(value);
	}

	public Object get_Object(IDVariant index) {
		return Items.get(index.intValue());
	}

	public void Clear() {
		Items.clear();
	}
}
