// Stand-in for the host runtime: file and folder functions, static ones and the session's own
// (MainFrm.VBFile) for directory listings and files opened by number.
package com.progamma;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

public class VBFiles {

	private Iterator<String> dirNames;
	private final HashMap<Integer, BufferedReader> openFiles = new HashMap<>();

	public static boolean FileExists(IDVariant path) {
		return Files.isRegularFile(Paths.get(path.stringValue()));
	}

	public static boolean DirectoryExists(IDVariant path) {
		return Files.isDirectory(Paths.get(path.stringValue()));
	}

	public static IDVariant FileLen(IDVariant path) throws IOException {
		return new IDVariant(Files.size(Paths.get(path.stringValue())));
	}

	/** The time the file was last written, a null variant when it is missing. */
	public static IDVariant FileDateTime(IDVariant path) throws IOException {
		Path p = Paths.get(path.stringValue());
		if (!Files.exists(p))
			return new IDVariant();
		return IDVariant.convertObject(LocalDateTime.ofInstant(Files.getLastModifiedTime(p).toInstant(), ZoneId.systemDefault()));
	}

	/** Deletes the file; a missing file is no error. */
	public static void Kill(IDVariant path) throws IOException {
		Files.deleteIfExists(Paths.get(path.stringValue()));
	}

	public static void RmDir(IDVariant path) throws IOException {
		Files.delete(Paths.get(path.stringValue()));
	}

	public static void Rename(IDVariant oldPath, IDVariant newPath) throws IOException {
		Files.move(Paths.get(oldPath.stringValue()), Paths.get(newPath.stringValue()));
	}

	/** Starts the command line without waiting for it; double quotes group a word. */
	public static void Shell(IDVariant command) throws IOException {
		List<String> words = new ArrayList<>();
		StringBuilder word = new StringBuilder();
		boolean quoted = false, inWord = false;
		for (char c : command.stringValue().toCharArray()) {
			if (c == '"') {
				quoted = !quoted;
				inWord = true;
			} else if (Character.isWhitespace(c) && !quoted) {
				if (inWord)
					words.add(word.toString());
				word.setLength(0);
				inWord = false;
			} else {
				word.append(c);
				inWord = true;
			}
		}
		if (inWord)
			words.add(word.toString());
		new ProcessBuilder(words).redirectOutput(ProcessBuilder.Redirect.DISCARD)
				.redirectError(ProcessBuilder.Redirect.DISCARD).start();
	}

	/**
	 * The first name in the folder that matches the pattern's last part ("*.*" matches every name),
	 * "" when there is none; attribute bit 16 includes folders. Dir() gives the next name.
	 */
	public IDVariant Dir(IDVariant pattern, IDVariant attributes) throws IOException {
		File f = new File(pattern.stringValue());
		String mask = f.getName();
		PathMatcher matcher = FileSystems.getDefault().getPathMatcher("glob:" + mask);
		boolean folders = (attributes.intValue() & 16) != 0;
		try (Stream<Path> entries = Files.list(f.getAbsoluteFile().getParentFile().toPath())) {
			dirNames = entries.filter(p -> folders || !Files.isDirectory(p))
					.filter(p -> mask.equals("*.*") || matcher.matches(p.getFileName()))
					.map(p -> p.getFileName().toString()).sorted().toList().iterator();
		}
		return Dir();
	}

	public IDVariant Dir() {
		return new IDVariant(dirNames != null && dirNames.hasNext() ? dirNames.next() : "");
	}

	public IDVariant FreeFile() {
		int n = 1;
		while (openFiles.containsKey(n))
			n++;
		return new IDVariant(n);
	}

	public void OpenForInput(IDVariant path, IDVariant fileNumber) throws IOException {
		openFiles.put(fileNumber.intValue(), Files.newBufferedReader(Paths.get(path.stringValue())));
	}

	/** The next line of the file, a null variant at its end. */
	public IDVariant ReadLine(IDVariant fileNumber) throws IOException {
		return new IDVariant(openFiles.get(fileNumber.intValue()).readLine());
	}
}
