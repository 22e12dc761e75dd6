/*
 * Holds the logo's image URL and alt text as two document properties and renders them as the logo
 * row of an e-mail's outer table. The metadata for both properties is built once on first use and
 * shared by every instance. toHTML fills the URL and alt text into the row template through
 * IDL.FormatMessage's |1 and |2 placeholders.
 */
package IxroTor;

import com.progamma.IDL;
import com.progamma.IDVariant;
import com.progamma.IMDBObj;
import com.progamma.doc.DOMDObj;
import com.progamma.doc.IDDocument;

/** The logo at the top of every e-mail. */
public class EmailLogo extends IDDocument {

	/**
	 * Property indexes start at 1 and must follow the order of the names passed to Describe.
	 */
	public static int EMAILLOGO_IMAGEURL = 1;
	public static int EMAILLOGO_ALTTEXT = 2;
	public static int MAX_VARS = 2;

	private static DOMDObj MDOEmailLogo = null;

	public EmailLogo(MyWebEntryPoint w, IMDBObj imdb) {
		// aVars is sized before Initialize runs, since Initialize fills every slot with its
		// default.
		aVars = new IDVariant[MAX_VARS];
		MyMDOInit.Initialize(this);
		SetMainFrm(w, imdb);
	}

	/**
	 * Synchronized, so concurrent first calls build the shared metadata only once.
	 */
	public static synchronized DOMDObj GetDOMD_EmailLogo() {
		if (MDOEmailLogo == null)
			MDOEmailLogo = MyMDOInit.Describe("EmailLogo", "IMAGEURL", 5, "ALTTEXT", 5);
		return MDOEmailLogo;
	}

	public DOMDObj GetMD() {
		return GetDOMD_EmailLogo();
	}

	public IDVariant getIMAGEURL() {
		return GetPropDirect(EMAILLOGO_IMAGEURL);
	}

	public void setIMAGEURL(IDVariant NewValue) {
		ChangePropDirect(EMAILLOGO_IMAGEURL, new IDVariant(NewValue), false);
	}

	public IDVariant getALTTEXT() {
		return GetPropDirect(EMAILLOGO_ALTTEXT);
	}

	public void setALTTEXT(IDVariant NewValue) {
		ChangePropDirect(EMAILLOGO_ALTTEXT, new IDVariant(NewValue), false);
	}

	/** The logo row of the e-mail's outer table. */
	public IDVariant toHTML() {
		try {
			return IDL.FormatMessage(new IDVariant("<tr>\n" +
				"                        <td align=\"center\" style=\"padding: 40px 0 30px 0;\">" +
				"<img src=\"|1\" alt=\"|2\" style=\"display: block;\" /></td>\n" +
				"                    </tr>"), getIMAGEURL(), getALTTEXT());
		} catch (Exception _e) {
			((MyWebEntryPoint) GetMainFrm()).ErrObj.ProcError("EmailLogo", "toHTML", _e);
		}
		// Reached only after an error has been reported through ErrObj; the empty variant stands
		// in for the row.
		return new IDVariant();
	}
}
