/*
 * Holds the SMTP server, login and sender settings as nine document properties. Each property is
 * read and written through a getter and setter keyed by its index constant. The metadata listing
 * the nine names and data types is built on first use and then shared by every instance.
 */
package IxroTor;

import com.progamma.IDVariant;
import com.progamma.IMDBObj;
import com.progamma.doc.DOMDObj;
import com.progamma.doc.IDDocument;

/** The SMTP server and sender that EmailMessage sends through. */
public class SmtpConfiguration extends IDDocument {

	/**
	 * Indexes run from 1 to 9 in the same order as the names passed to Describe, since each index
	 * selects the property at that position.
	 */
	public static int SMTPCONFIGUR_HOST = 1;
	public static int SMTPCONFIGUR_PORT = 2;
	public static int SMTPCONFIGUR_USERNAME = 3;
	public static int SMTPCONFIGUR_PASSWORD = 4;
	/** 0 plain, 1 SSL, 2 STARTTLS. */
	public static int SMTPCONFIGUR_SECURETYPE = 5;
	public static int SMTPCONFIGUR_REPLYTO = 6;
	public static int SMTPCONFIGUR_ORGANIZATION = 7;
	public static int SMTPCONFIGUR_FROMADDRESS = 8;
	public static int SMTPCONFIGUR_FROMNAME = 9;
	/**
	 * MAX_VARS equals the highest index. A new property needs a new constant, a larger MAX_VARS
	 * and a Describe entry in the matching position.
	 */
	public static int MAX_VARS = 9;

	private static DOMDObj MDOSmtpConfiguration = null;

	public SmtpConfiguration(MyWebEntryPoint w, IMDBObj imdb) {
		// The value array is sized before Initialize gives every property its default.
		aVars = new IDVariant[MAX_VARS];
		MyMDOInit.Initialize(this);
		SetMainFrm(w, imdb);
	}

	public static synchronized DOMDObj GetDOMD_SmtpConfiguration() {
		// Synchronized lazy construction, so concurrent first calls still produce one shared
		// metadata object.
		if (MDOSmtpConfiguration == null)
			MDOSmtpConfiguration = MyMDOInit.Describe("SmtpConfiguration", "HOST", 5, "PORT", 1, "USERNAME", 5, "PASSWORD", 5,
					"SECURETYPE", 1, "REPLYTO", 5, "ORGANIZATION", 5, "FROMADDRESS", 5, "FROMNAME", 5);
		return MDOSmtpConfiguration;
	}

	public DOMDObj GetMD() {
		return GetDOMD_SmtpConfiguration();
	}

	public IDVariant getHOST() {
		return GetPropDirect(SMTPCONFIGUR_HOST);
	}

	public void setHOST(IDVariant NewValue) {
		ChangePropDirect(SMTPCONFIGUR_HOST, new IDVariant(NewValue), false);
	}

	public IDVariant getPORT() {
		return GetPropDirect(SMTPCONFIGUR_PORT);
	}

	public void setPORT(IDVariant NewValue) {
		ChangePropDirect(SMTPCONFIGUR_PORT, new IDVariant(NewValue), false);
	}

	public IDVariant getUSERNAME() {
		return GetPropDirect(SMTPCONFIGUR_USERNAME);
	}

	public void setUSERNAME(IDVariant NewValue) {
		ChangePropDirect(SMTPCONFIGUR_USERNAME, new IDVariant(NewValue), false);
	}

	public IDVariant getPASSWORD() {
		return GetPropDirect(SMTPCONFIGUR_PASSWORD);
	}

	public void setPASSWORD(IDVariant NewValue) {
		ChangePropDirect(SMTPCONFIGUR_PASSWORD, new IDVariant(NewValue), false);
	}

	public IDVariant getSECURETYPE() {
		return GetPropDirect(SMTPCONFIGUR_SECURETYPE);
	}

	public void setSECURETYPE(IDVariant NewValue) {
		ChangePropDirect(SMTPCONFIGUR_SECURETYPE, new IDVariant(NewValue), false);
	}

	public IDVariant getREPLYTO() {
		return GetPropDirect(SMTPCONFIGUR_REPLYTO);
	}

	public void setREPLYTO(IDVariant NewValue) {
		ChangePropDirect(SMTPCONFIGUR_REPLYTO, new IDVariant(NewValue), false);
	}

	public IDVariant getORGANIZATION() {
		return GetPropDirect(SMTPCONFIGUR_ORGANIZATION);
	}

	public void setORGANIZATION(IDVariant NewValue) {
		ChangePropDirect(SMTPCONFIGUR_ORGANIZATION, new IDVariant(NewValue), false);
	}

	public IDVariant getFROMADDRESS() {
		return GetPropDirect(SMTPCONFIGUR_FROMADDRESS);
	}

	public void setFROMADDRESS(IDVariant NewValue) {
		ChangePropDirect(SMTPCONFIGUR_FROMADDRESS, new IDVariant(NewValue), false);
	}

	public IDVariant getFROMNAME() {
		return GetPropDirect(SMTPCONFIGUR_FROMNAME);
	}

	public void setFROMNAME(IDVariant NewValue) {
		ChangePropDirect(SMTPCONFIGUR_FROMNAME, new IDVariant(NewValue), false);
	}
}
