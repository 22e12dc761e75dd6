package IxroTor;

import java.util.ArrayList;
import java.util.List;

import com.progamma.IDL;
import com.progamma.IDVariant;
import com.progamma.is.WebForm;

/** The form that shows the messages kept by the session's DTTNoneFileLogger, one row each. */
public class ViewLogs extends WebForm {

	public final List<String> Rows = new ArrayList<>();

	public void showForm() {
		// Cleared first so that showing the form again doesn't repeat rows.
		Rows.clear();
		MyWebEntryPoint v_MAINFRM = (MyWebEntryPoint) MainFrm;
		// Without the in-memory logger the form opens empty.
		if (v_MAINFRM.isDTTNoneFileLoggerEnabled()) {
			for (MemoryLogItem v_MLI : v_MAINFRM.DTTNONELOGGE.getITEMS()) {
				Rows.add(IDL.FormatMessage(new IDVariant("|1 |2 |3 |4"), v_MLI.getLOGTIME(), v_MLI.getTYPE(), v_MLI.getNUMBER(), v_MLI.getTEXT()).stringValue());
			}
		}
		Show();
	}
}
