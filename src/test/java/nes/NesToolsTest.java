/*
 * Checks four static helpers of NesTools: RTF to plain text, arithmetic evaluation, this machine's
 * IPv4 address and the SHA-256 hex digest of a file.
 */
package nes;

import static org.junit.jupiter.api.Assertions.*;

import java.net.NetworkInterface;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NesToolsTest {

	@Test
	void rtfBecomesPlainText() throws Exception {
		// Control words and braces are dropped, and \par ends the line.
		assertEquals("Hello bold world\n", NesTools.convertRtfToText("{\\rtf1\\ansi Hello {\\b bold} world\\par}"));
		assertNotNull(NesTools.convertRtfToText("just text, no RTF"));
		assertEquals("café é ï €5\n", NesTools.convertRtfToText("{\\rtf1\\ansi café \\'e9 \\u239? €5}"));
	}

	@Test
	void expressionsAreEvaluated() {
		// 2^1 is 2 and (4-1) is 3, so 3*3/2 is 4.5, and 2 + 4.5 gives 6.5.
		assertEquals(6.5, NesTools.evaluateExpression("2 + 3 * (4 - 1) / 2 ^ 1"));
		assertThrows(IllegalArgumentException.class, () -> NesTools.evaluateExpression("2 + * 3"));
	}

	@Test
	void ipAddressBelongsToThisMachine() throws Exception {
		String ip = NesTools.getIpAddress();
		assertTrue(ip.matches("\\d{1,3}(\\.\\d{1,3}){3}"), ip);
		assertTrue(ip.equals("127.0.0.1") || Collections.list(NetworkInterface.getNetworkInterfaces()).stream()
				.flatMap(ni -> Collections.list(ni.getInetAddresses()).stream())
				.anyMatch(a -> a.getHostAddress().equals(ip)), ip);
	}

	@Test
	void sha256OfAFile(@TempDir Path dir) throws Exception {
		Path f = dir.resolve("abc.txt");
		Files.writeString(f, "abc");
		assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", NesTools.getSha256Hash(f.toString()));
		assertThrows(NoSuchFileException.class, () -> NesTools.getSha256Hash(dir.resolve("missing").toString()));
	}
}
