/*
 * Static entry points that each pass their argument to a matching utils helper and return its
 * result unchanged, letting any checked exceptions through.
 */
package nes;

import java.io.IOException;

import javax.swing.text.BadLocationException;

import utils.ExpressionUtils;
import utils.HashUtils;
import utils.NetworkUtils;
import utils.RtfUtils;

public class NesTools {

    /**
     * An IOException or BadLocationException from RTF parsing reaches the caller as is.
     */
    public static String convertRtfToText(String rtf) throws IOException, BadLocationException {
        return RtfUtils.convertRtfToText(rtf);
    }
    public static double evaluateExpression(String expression) {
        return ExpressionUtils.evaluateExpression(expression);
    }
    public static String getIpAddress() {
        return NetworkUtils.getIpAddress();
    }
    /**
     * Declares plain Exception, so callers must catch it broadly.
     */
    public static String getSha256Hash(String filePath) throws Exception {
        return HashUtils.getSha256Hash(filePath);
    }
}
