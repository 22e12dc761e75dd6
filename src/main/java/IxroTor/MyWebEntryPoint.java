package IxroTor;

import com.progamma.IDArray;
import com.progamma.IDVariant;
import com.progamma.doc.IDDocument;
import com.progamma.is.WebEntryPoint;
import com.progamma.is.WebForm;

/**
 * The application, one per session: the host creates it and hands it to the documents as their
 * main frame.
 */
public class MyWebEntryPoint extends WebEntryPoint {

	public MyWebEntryPoint MainFrm = this;
	public DTTNoneFileLogger DTTNONELOGGE = null;

	public boolean isDTTNoneFileLoggerEnabled() {
		return DTTNONELOGGE != null;
	}

	/** Keeps the log messages in memory; logIfDebugIsOn keeps them also while the trace is on. */
	public void enableDTTNoneFileLogger(IDVariant logIfDebugIsOn) {
		// Replaces any previous logger, dropping the messages it kept.
		DTTNONELOGGE = new DTTNoneFileLogger(logIfDebugIsOn);
	}

	@Override
	public IDDocument CreateDocument(String ClassName) {
		IDDocument d = MyMDOInit.CreateDocument(ClassName);
		// Documents made by name are tied to this session.
		if (d != null)
			d.SetMainFrm(this, null);
		return d;
	}

	@Override
	protected WebForm CreateForm(int index) {
		if (index == MyGlb.FRM_VIEWLOGS)
			return new ViewLogs();
		return super.CreateForm(index);
	}

	/** The e-mail sending server session sends the mail that EmailMessage.Send forwards. */
	@Override
	protected String OnSessionMessage(String message, IDArray params) {
		if (!message.equals("sendMail"))
			return super.OnSessionMessage(message, params);
		// The EmailMessage must be at index 0 of params.
		EmailMessage v_EM = (EmailMessage) params.get_Object(new IDVariant(0L));
		try {
			v_EM.getMailer().SendMail();
			return "success";
		} catch (Exception e) {
			// The answer is "success" or the exception's message, which can be null.
			return e.getMessage();
		}
	}
}
