package utils;

import java.io.IOException;
import java.io.StringReader;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.rtf.RTFEditorKit;

public class RtfUtils {

    public static String convertRtfToText(String rtf) throws IOException, BadLocationException {
        RTFEditorKit RTFParser = new RTFEditorKit();
        Document document = RTFParser.createDefaultDocument();
        // The text is read as characters, so nothing is encoded and decoded again.
        StringReader exportStream = new StringReader(rtf);
        // Reads into the empty document at offset 0; formatting is dropped and only plain text is
        // kept.
        RTFParser.read(exportStream,document,0);

        return document.getText(0, document.getLength());
    }
}
