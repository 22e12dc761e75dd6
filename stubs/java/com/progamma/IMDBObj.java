// Stand-in for the host runtime: the in-memory database that the host hands to documents.
package com.progamma;

public interface IMDBObj {

	int DBSize();
}
