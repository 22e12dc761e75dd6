// Stand-in for the host runtime: the metadata of a document class (1-based lists).
package com.progamma.doc;

public class DOMDObj {

	public String ObjTag, ObjGUID, UIName, WebApiMethods, FormName;
	public int Services, BaseProps, BaseOtherProps, BaseColls;

	private DOMDProp[] props = new DOMDProp[0], otherProps = new DOMDProp[0];
	private DOMDColl[] colls = new DOMDColl[0];

	public void SetNumProp(int n) {
		props = new DOMDProp[n];
	}

	public int GetNumProp() {
		return props.length;
	}

	public void SetProp(int index, DOMDProp prop) {
		props[index - 1] = prop;
	}

	public DOMDProp GetProp(int index) {
		return props[index - 1];
	}

	public void SetNumOtherProp(int n) {
		otherProps = new DOMDProp[n];
	}

	public void SetOtherProp(int index, DOMDProp prop) {
		otherProps[index - 1] = prop;
	}

	public void SetNumColl(int n) {
		colls = new DOMDColl[n];
	}

	public int GetNumColl() {
		return colls.length;
	}

	public void SetColl(int index, DOMDColl coll) {
		colls[index - 1] = coll;
	}
}
