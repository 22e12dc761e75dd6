/*
 * Reports the host OS as "windows" when os.name starts with it, ignoring case, and as "linux" for
 * any other OS.
 */
package IxroTor;

import com.progamma.IDVariant;
import com.progamma.IMDBObj;

public class OSHandler {

	/** "windows" or "linux". */
	public static IDVariant getOS(MyWebEntryPoint MainFrm, IMDBObj IMDB) {
		return new IDVariant(System.getProperty("os.name").toLowerCase().startsWith("windows") ? "windows" : "linux");
	}
}
