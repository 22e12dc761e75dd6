/*
 * Detects whether a dotted IPv4 address appears anywhere in a text.
 */
package IxroTor;

import java.util.regex.Pattern;

import com.progamma.IDVariant;
import com.progamma.IMDBObj;

public class Misc {

	private static final String OCTET = "(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)";
	private static final Pattern IPV4 = Pattern.compile("(?<![\\d.])" + OCTET + "(\\." + OCTET + "){3}(?![\\d.])");

	/** Whether an IPv4 address stands inside the text. */
	public static boolean containsAnIp(IDVariant text, MyWebEntryPoint MainFrm, IMDBObj IMDB) {
		return IPV4.matcher(text.stringValue()).find();
	}
}
