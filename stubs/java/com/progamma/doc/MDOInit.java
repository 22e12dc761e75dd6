// Stand-in for the host runtime: initialization and validation of documents.
package com.progamma.doc;

import com.progamma.IDVariant;

public class MDOInit {

	/** Raises the document's OnInit event. */
	public static void Init(IDDocument doc) {
		doc.OnInit();
	}

	/** Sets bError when a text property is longer than its metadata allows. */
	public static void InternalValidate(IDDocument doc, int reason, IDVariant bError) {
		DOMDObj md = doc.GetMD();
		for (int i = 1; i <= md.GetNumProp(); i++) {
			DOMDProp p = md.GetProp(i);
			if (doc.aVars[i - 1] != null && doc.aVars[i - 1].stringValue().length() > p.MaxLength)
				bError.set(new IDVariant(true));
		}
	}
}
