package IxroTor;

import com.progamma.IDVariant;
import com.progamma.IMDBObj;

public class DevTools {

	/** Puts a note about code to be reviewed in the debug trace. */
	public static int ToBeReviewed(IDVariant note, MyWebEntryPoint MainFrm, IMDBObj IMDB) {
		// Adds to the debug trace only; it never stops the caller.
		MainFrm.DTTObj.Add("TO BE REVIEWED: " + note.stringValue(), 999, 2);
		return 0;
	}
}
