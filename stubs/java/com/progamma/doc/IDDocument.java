// Stand-in for the host runtime: the base of every document (an object with properties and
// collections described by its metadata).
package com.progamma.doc;

import java.util.HashMap;
import java.util.LinkedList;

import com.progamma.IDConnection;
import com.progamma.IDVariant;

public abstract class IDDocument {

	/** The property values; property indexes start at 1. */
	public IDVariant[] aVars;

	private Object mainFrm, imdb;
	private final HashMap<Integer, Object> otherProps = new HashMap<>();

	public abstract DOMDObj GetMD();

	public IDVariant GetPropDirect(int index) {
		return aVars[index - 1];
	}

	public void ChangePropDirect(int index, IDVariant value, boolean fromDB) {
		aVars[index - 1] = value;
	}

	public void SetMainFrm(Object mainfrm, Object imdb) {
		this.mainFrm = mainfrm;
		this.imdb = imdb;
	}

	public Object GetMainFrm() {
		return mainFrm;
	}

	public Object GetIMDB() {
		return imdb;
	}

	/** Gives each property that holds no value yet the zero value of its type. */
	public void InitDefaults() {
		DOMDObj md = GetMD();
		for (int i = 1; i <= md.GetNumProp() && i <= aVars.length; i++) {
			if (aVars[i - 1] == null)
				aVars[i - 1] = new IDVariant(0, md.GetProp(i).DataType);
		}
	}

	public void Init() throws Exception {
		InitDefaults();
		MDOInit.Init(this);
	}

	/** Raised by MDOInit.Init once the document is initialized. */
	public void OnInit() {
	}

	/** The stand-in host has no database. */
	public IDConnection GetDBObj(boolean open) {
		return null;
	}

	public void SetPropByIndex(int index, IDVariant value) {
		ChangePropDirect(index, value, false);
	}

	public Object GetOtherPropByIndex(int index) {
		return otherProps.get(index);
	}

	public void SetOtherPropByIndex(int index, Object value) {
		otherProps.put(index, value);
	}

	/** A document of the stand-in holds no collection of its own beyond those its class declares. */
	public IDCollection GetCollByIndex(int index) {
		return null;
	}

	/** A document with no table leaves the statement as it is. */
	public void GetValueSource(IDVariant sqlStmt, LinkedList colAssignment, IDCollection coll, IDDocument dummyDoc) {
	}

	/** Raised when a query is built, to add a where clause. */
	public void OnSQLQuery(IDVariant sql, IDVariant part, IDVariant addWhereClause) {
	}

	/** Raised before the document's form is shown; it may change the form's name. */
	public void OnShow(IDVariant formName) {
	}
}
