package IxroTor;

import com.progamma.IDL;
import com.progamma.IDVariant;
import com.progamma.IMDBObj;
import com.progamma.doc.DOMDObj;
import com.progamma.doc.IDDocument;

/** A block of an e-mail's content: its text, in the colour and size it is set to. */
public class EmailContent extends IDDocument {

	/**
	 * Property indexes are 1-based and follow the order given to Describe; MAX_VARS is their
	 * count.
	 */
	public static int EMAILCONTENT_TEXT = 1;
	public static int EMAILCONTENT_COLOR = 2;
	public static int EMAILCONTENT_FONTSIZE = 3;
	public static int EMAILCONTENT_STYLE = 4;
	public static int MAX_VARS = 4;

	private static DOMDObj MDOEmailContent = null;

	public EmailContent(MyWebEntryPoint w, IMDBObj imdb) {
		aVars = new IDVariant[MAX_VARS];
		MyMDOInit.Initialize(this);
		SetMainFrm(w, imdb);
	}

	/**
	 * Synchronized so that concurrent first calls build the shared metadata only once.
	 */
	public static synchronized DOMDObj GetDOMD_EmailContent() {
		if (MDOEmailContent == null)
			MDOEmailContent = MyMDOInit.Describe("EmailContent", "TEXT", 9, "COLOR", 5, "FONTSIZE", 1, "STYLE", 5);
		return MDOEmailContent;
	}

	public DOMDObj GetMD() {
		return GetDOMD_EmailContent();
	}

	/** The block's HTML text. */
	public IDVariant getTEXT() {
		return GetPropDirect(EMAILCONTENT_TEXT);
	}

	public void setTEXT(IDVariant NewValue) {
		ChangePropDirect(EMAILCONTENT_TEXT, new IDVariant(NewValue), false);
	}

	/** The text's colour; empty for the e-mail's own, #153643. */
	public void setCOLOR(IDVariant NewValue) {
		ChangePropDirect(EMAILCONTENT_COLOR, new IDVariant(NewValue), false);
	}

	/** The text's size in pixels; 0 for the e-mail's own, 16. */
	public void setFONTSIZE(IDVariant NewValue) {
		ChangePropDirect(EMAILCONTENT_FONTSIZE, new IDVariant(NewValue), false);
	}

	/** Computes the block's style from its colour and size. */
	public int applySettings() {
		try {
			IDVariant v_COLOR = GetPropDirect(EMAILCONTENT_COLOR);
			IDVariant v_FONTSIZE = GetPropDirect(EMAILCONTENT_FONTSIZE);
			// STYLE is set only here, so call this after changing COLOR or FONTSIZE, or toHTML
			// uses the old style. An empty colour and size 0 give "color: #153643; ... font-size:
			// 16px; ...".
			ChangePropDirect(EMAILCONTENT_STYLE, IDL.FormatMessage(new IDVariant("color: |1; font-family: Barlow, Arial; font-size: |2px; line-height: 20px;"),
				v_COLOR.stringValue().isEmpty() ? new IDVariant("#153643") : v_COLOR,
				v_FONTSIZE.intValue() == 0 ? new IDVariant(16) : v_FONTSIZE), false);
			return 0;
		} catch (Exception _e) {
			((MyWebEntryPoint) GetMainFrm()).ErrObj.ProcError("EmailContent", "applySettings", _e);
		}
		return -1;
	}

	/** One row of the content table. */
	public IDVariant toHTML() {
		try {
			// TEXT is placed as given, so it may carry HTML markup.
			return IDL.FormatMessage(new IDVariant("<tr>\n" +
				"                                    <td style=\"padding: 0 0 20px 0; |1\">|2</td>\n" +
				"                                </tr>"), GetPropDirect(EMAILCONTENT_STYLE), getTEXT());
		} catch (Exception _e) {
			((MyWebEntryPoint) GetMainFrm()).ErrObj.ProcError("EmailContent", "toHTML", _e);
		}
		return new IDVariant();
	}
}
