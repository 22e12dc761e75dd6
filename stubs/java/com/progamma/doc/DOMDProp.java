// Stand-in for the host runtime: the metadata of one property.
package com.progamma.doc;

public class DOMDProp {

	public int Index, DataType, MaxLength, vScale;
	public String ObjTag, Name, UIName, GUID, Description, DataTypeName, ChildrenName, Concept;
	public boolean Private, Visible, Transient;
}
