package IxroTor;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import com.progamma.IDVariant;
import com.progamma.IMDBObj;

/** A handle on a text file. */
public class FH {

	private final Path PATH;
	private final Charset ENCODING;
	private final MyWebEntryPoint MainFrm;

	private FH(Path path, Charset encoding, MyWebEntryPoint MainFrm) {
		this.PATH = path;
		this.ENCODING = encoding;
		this.MainFrm = MainFrm;
	}

	/** A handle on the file, made with its folders when missing; its content is kept. */
	public static FH Create(IDVariant path, IDVariant encoding, MyWebEntryPoint MainFrm, IMDBObj IMDB) {
		try {
			// Relative paths resolve against the working directory.
			Path p = Path.of(path.stringValue()).toAbsolutePath();
			Files.createDirectories(p.getParent());
			// An existing file is kept, not truncated.
			if (!Files.exists(p))
				Files.createFile(p);
			// An empty encoding means UTF-8. An unknown name throws, is logged, and Create returns
			// null.
			Charset cs = encoding.stringValue().isEmpty() ? StandardCharsets.UTF_8 : Charset.forName(encoding.stringValue());
			return new FH(p, cs, MainFrm);
		} catch (Exception _e) {
			MainFrm.ErrObj.ProcError("FH", "Create", _e);
		}
		return null;
	}

	/** A file of that name in the session's temporary folder. */
	public static FH createTemporary(IDVariant name, MyWebEntryPoint MainFrm, IMDBObj IMDB) {
		return Create(new IDVariant(MainFrm.TempPath() + File.separator + name.stringValue()), new IDVariant(""), MainFrm, IMDB);
	}

	public static IDVariant getSeparator(MyWebEntryPoint MainFrm, IMDBObj IMDB) {
		return new IDVariant(File.separator);
	}

	/** Appends the line; a line break goes only between lines, so a one-line file reads back as it was. */
	public int addLine(IDVariant line) {
		try {
			// Decided by file size. Appending "b" to a file holding "a" gives "a", the platform
			// line separator, then "b"; an empty file gets just "b".
			String v_PREFIX = Files.size(PATH) > 0 ? System.lineSeparator() : "";
			// APPEND without CREATE, so this fails if the file was removed after Create.
			Files.writeString(PATH, v_PREFIX + line.stringValue(), ENCODING, StandardOpenOption.APPEND);
			return 0;
		} catch (Exception _e) {
			MainFrm.ErrObj.ProcError("FH", "addLine", _e);
		}
		return -1;
	}

	public IDVariant contentToString(IDVariant trim) {
		try {
			String v_CONTENT = Files.readString(PATH, ENCODING);
			// strip also removes Unicode whitespace at both ends.
			return new IDVariant(trim.booleanValue() ? v_CONTENT.strip() : v_CONTENT);
		} catch (Exception _e) {
			MainFrm.ErrObj.ProcError("FH", "contentToString", _e);
		}
		return new IDVariant();
	}

	public IDVariant getPATH() {
		return new IDVariant(PATH.toString());
	}
}
