/*
 * Checks that an address has the form of an e-mail address with one anchored pattern: allowed
 * local-part characters, an @, dotted domain labels, and a final label of at least two letters.
 */
package IxroTor;

import java.util.regex.Pattern;

import com.progamma.IDVariant;
import com.progamma.IMDBObj;

public class EmailTools {

	private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+'-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	public static boolean CheckEmailIsValid(IDVariant address, MyWebEntryPoint MainFrm, IMDBObj IMDB) {
		return EMAIL.matcher(address.stringValue()).matches();
	}
}
