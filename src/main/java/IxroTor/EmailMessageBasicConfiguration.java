package IxroTor;

import com.progamma.IDVariant;
import com.progamma.IMDBObj;
import com.progamma.doc.DOMDObj;
import com.progamma.doc.IDDocument;

/** What every EmailMessage shares: the logo, the SMTP settings and the copyright footer. */
public class EmailMessageBasicConfiguration extends IDDocument {

	public static int EMAMESBASCON_COPYRIGHTEXT = 1;
	public static int EMAMESBASCON_COPYBACKCOLO = 2;
	public static int MAX_VARS = 2;

	/**
	 * These two fields are outside the document's properties, which is why Describe lists only
	 * two. Both stay null until the caller assigns them.
	 */
	public EmailLogo EMAILLOGO = null;
	public SmtpConfiguration SMTPCONFIGUR = null;

	private static DOMDObj MDOEmailMessageBasicConfiguration = null;

	public EmailMessageBasicConfiguration(MyWebEntryPoint w, IMDBObj imdb) {
		// aVars must be sized to MAX_VARS before Initialize gives each property its default value.
		aVars = new IDVariant[MAX_VARS];
		MyMDOInit.Initialize(this);
		SetMainFrm(w, imdb);
	}

	public static synchronized DOMDObj GetDOMD_EmailMessageBasicConfiguration() {
		// The metadata is built lazily; synchronization keeps concurrent first callers from
		// building it twice.
		if (MDOEmailMessageBasicConfiguration == null)
			MDOEmailMessageBasicConfiguration = MyMDOInit.Describe("EmailMessageBasicConfiguration", "COPYRIGHTEXT", 5, "COPYBACKCOLO", 5);
		return MDOEmailMessageBasicConfiguration;
	}

	public DOMDObj GetMD() {
		return GetDOMD_EmailMessageBasicConfiguration();
	}

	/** The text after "&copy;YEAR" in the footer. */
	public IDVariant getCOPYRIGHTEXT() {
		return GetPropDirect(EMAMESBASCON_COPYRIGHTEXT);
	}

	public void setCOPYRIGHTEXT(IDVariant NewValue) {
		ChangePropDirect(EMAMESBASCON_COPYRIGHTEXT, new IDVariant(NewValue), false);
	}

	/** The footer's background colour, e.g. "#ee4c50". */
	public IDVariant getCOPYBACKCOLO() {
		return GetPropDirect(EMAMESBASCON_COPYBACKCOLO);
	}

	public void setCOPYBACKCOLO(IDVariant NewValue) {
		ChangePropDirect(EMAMESBASCON_COPYBACKCOLO, new IDVariant(NewValue), false);
	}
}
