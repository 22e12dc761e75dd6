// Stand-in for the host runtime: a form of the application. The stand-in has no browser, so
// showing a form makes it the session's front form.
package com.progamma.is;

import com.progamma.IMDBObj;
import com.progamma.doc.IDDocument;

public class WebForm {

	public int FormIdx;
	public boolean Visible;
	protected WebEntryPoint MainFrm;

	public static WebForm NewInstance(WebEntryPoint mainfrm, IMDBObj imdb, String formName, int openAs, IDDocument doc) {
		WebForm f = new WebForm();
		f.MainFrm = mainfrm;
		f.Show();
		return f;
	}

	public void Show() {
		Visible = true;
		MainFrm.BringToFront(FormIdx);
	}
}
