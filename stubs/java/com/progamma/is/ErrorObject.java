// Stand-in for the host runtime: the session's error handler. It reports to standard error and
// keeps the errors.
package com.progamma.is;

import java.util.ArrayList;
import java.util.List;

public class ErrorObject {

	public final List<Exception> Errors = new ArrayList<>();

	public void ProcError(String className, String method, Exception e) {
		System.err.println("[" + className + "." + method + "] " + e);
		Errors.add(e);
	}
}
