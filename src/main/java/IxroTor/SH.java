package IxroTor;

import java.util.UUID;

import com.progamma.IDVariant;
import com.progamma.IMDBObj;

/** String helpers. */
public class SH {

	/** The position of the n-th delimiter in the text, -1 when there are fewer. */
	private static int indexOfOccurrence(String text, String delimiter, int occurrence) {
		int pos = -1;
		for (int i = 0; i < occurrence; i++) {
			// The first search starts at 0, and later ones start past the previous match, so
			// matches never overlap. An occurrence of 0 or less gives -1.
			pos = text.indexOf(delimiter, pos + (i == 0 ? 1 : delimiter.length()));
			if (pos < 0)
				return -1;
		}
		return pos;
	}

	/** The text before the n-th delimiter, all of it when there are fewer delimiters. */
	public static IDVariant leftUpToDelimiter(IDVariant text, IDVariant delimiter, IDVariant occurrence, MyWebEntryPoint MainFrm, IMDBObj IMDB) {
		try {
			String s = text.stringValue();
			int pos = indexOfOccurrence(s, delimiter.stringValue(), occurrence.intValue());
			// "a,b,c" with "," and 2 gives "a,b"; occurrence 0 gives the whole text.
			return new IDVariant(pos < 0 ? s : s.substring(0, pos));
		} catch (Exception _e) {
			MainFrm.ErrObj.ProcError("SH", "leftUpToDelimiter", _e);
		}
		return new IDVariant();
	}

	/** The text after the n-th delimiter, "" when there are fewer delimiters. */
	public static IDVariant rightUpToDelimiter(IDVariant text, IDVariant delimiter, IDVariant occurrence, MyWebEntryPoint MainFrm, IMDBObj IMDB) {
		try {
			String s = text.stringValue();
			int pos = indexOfOccurrence(s, delimiter.stringValue(), occurrence.intValue());
			// The same input gives "c"; occurrence 0 gives "".
			return new IDVariant(pos < 0 ? "" : s.substring(pos + delimiter.stringValue().length()));
		} catch (Exception _e) {
			MainFrm.ErrObj.ProcError("SH", "rightUpToDelimiter", _e);
		}
		return new IDVariant();
	}

	/** The two texts joined, with the separator only between non-empty parts. */
	public static IDVariant Concat(IDVariant first, IDVariant second, IDVariant separator, MyWebEntryPoint MainFrm, IMDBObj IMDB) {
		try {
			String a = first.stringValue(), b = second.stringValue();
			// "a", "b" with "-" gives "a-b"; "a" with "" gives "a" and no separator.
			return new IDVariant(a.isEmpty() || b.isEmpty() ? a + b : a + separator.stringValue() + b);
		} catch (Exception _e) {
			MainFrm.ErrObj.ProcError("SH", "Concat", _e);
		}
		return new IDVariant();
	}

	public static IDVariant createGUID(MyWebEntryPoint MainFrm, IMDBObj IMDB) {
		return new IDVariant(UUID.randomUUID().toString().toUpperCase());
	}

	/**
	 * Removes the indentation at the start of each line and the other tabs; a tab between two
	 * pieces of text becomes one space. With removeLineBreaks the lines are also joined, with one
	 * space between two pieces of text.
	 */
	public static IDVariant RemoveIndentationAndSpacingChars(IDVariant text, IDVariant removeLineBreaks, MyWebEntryPoint MainFrm, IMDBObj IMDB) {
		try {
			// Three steps: drop leading blanks, turn a tab run between text into one space, then
			// drop leftover tabs. "\tfoo\tbar \t baz" gives "foo bar baz"; spaces with no tab
			// stay.
			String s = text.stringValue().replaceAll("(?m)^[ \\t]+", "").replaceAll("(?<=\\S)[ \\t]*\\t[ \\t]*(?=\\S)", " ").replace("\t", "");
			if (removeLineBreaks.booleanValue())
				s = s.replaceAll("(?<=\\S)[ \\t]*(\\r?\\n)+(?=\\S)", " ").replaceAll("\\r?\\n", "");
			return new IDVariant(s);
		} catch (Exception _e) {
			MainFrm.ErrObj.ProcError("SH", "RemoveIndentationAndSpacingChars", _e);
		}
		return new IDVariant();
	}
}
