// Stand-in for the host runtime: a collection of documents.
package com.progamma.doc;

import java.util.LinkedList;

public class IDCollection {

	private final LinkedList<Object> items = new LinkedList<>();
	private Object imdb;

	public void Add(Object document) {
		items.add(document);
	}

	public LinkedList<Object> GetLoopCollection() {
		return items;
	}

	/** Binds every document of the collection to the main frame. */
	public void set_MainFrm(Object mainfrm) {
		for (Object o : items)
			if (o instanceof IDDocument)
				((IDDocument) o).SetMainFrm(mainfrm, imdb);
	}

	public void set_imdb(Object imdb) {
		this.imdb = imdb;
	}
}
