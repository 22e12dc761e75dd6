// Stand-in for the host runtime: splits a text at a delimiter, skipping empty parts.
package com.progamma;

public class StringTokenizer {

	private java.util.StringTokenizer tokens;

	public void setString(IDVariant text, IDVariant delimiter) {
		tokens = new java.util.StringTokenizer(text.stringValue(), delimiter.stringValue());
	}

	public boolean hasNext() {
		return tokens.hasMoreTokens();
	}

	public IDVariant next() {
		return new IDVariant(tokens.nextToken());
	}
}
