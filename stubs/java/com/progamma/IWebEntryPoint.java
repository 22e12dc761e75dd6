// Stand-in for the host runtime: what a document may ask of the application that runs it.
package com.progamma;

import com.progamma.doc.IDDocument;
import com.progamma.is.DTT;
import com.progamma.is.WebEntryPoint;

public interface IWebEntryPoint {

	IWebEntryPoint GetApplication();

	IDDocument CreateDocument(String className);

	WebEntryPoint GetCompFromNameSpace(String nameSpace);

	DTT getDTTObj();
}
