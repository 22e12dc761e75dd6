/*
 * Hashes a file's whole content with SHA-256 and returns 64 lower-case hex characters.
 */
package utils;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.HexFormat;

public class HashUtils {

    /** The lower-case hex SHA-256 of the file's bytes. */
    public static String getSha256Hash(String filePath) throws Exception {
        // The whole file is read into memory at once. A missing or unreadable file raises an
        // exception to the caller.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(Path.of(filePath)));
        return HexFormat.of().formatHex(hash);
    }
}
