// Stand-in for the host runtime: the connector that syncs document metadata with devices. The
// stand-in host has no devices, so there is nothing to sync.
package com.progamma.doc;

public class IOTConnector {

	public static void InitMetadata(Object mainfrm, DOMDObj md) {
	}
}
