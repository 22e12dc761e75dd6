package IxroTor;

import com.progamma.IDVariant;
import com.progamma.IMDBObj;

public class EmailMessageFactory {

	/** The name of the server session that sends the mail of every session. */
	public static IDVariant getEmailSendingServerSessionName(MyWebEntryPoint MainFrm, IMDBObj IMDB) {
		// A fixed name; the sending session and every sender must use the same one.
		return new IDVariant("EmailSendingServerSession");
	}
}
