package utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.rtf.RTFEditorKit;

public class RtfUtils {

    public static String convertRtfToText(String rtf) throws IOException, BadLocationException {
        RTFEditorKit RTFParser = new RTFEditorKit();
        Document document = RTFParser.createDefaultDocument();
        // getBytes uses the platform default charset, so non-ASCII characters may decode
        // differently across machines.
        byte[] rtfBinary = rtf.getBytes();
        ByteArrayInputStream exportStream = new ByteArrayInputStream(rtfBinary);
        // Reads into the empty document at offset 0; formatting is dropped and only plain text is
        // kept.
        RTFParser.read(exportStream,document,0);

        return document.getText(0, document.getLength());
    }
}
