// Stand-in for the host runtime: the metadata of one collection.
package com.progamma.doc;

public class DOMDColl {

	public int Index;
	public String Name, ChildrenName;
	public boolean Transient, Visible;
}
