// Stand-in for the host runtime: the session's helper for documents; the stand-in needs none of
// its services.
package com.progamma.doc;

public class IDDocHelper {
}
