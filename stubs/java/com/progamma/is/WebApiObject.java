// Stand-in for the host runtime: the web API request being served, and the answer that the host
// sends back.
package com.progamma.is;

import com.progamma.IDMap;

public class WebApiObject {

	/** Header names are lower case. */
	public IDMap Headers = new IDMap();
	public String MethodName = "", Content = "";
	public IDMap Parameters = new IDMap();

	public int ResponseStatus;
	public String ResponseText, ResponseContentType;

	public void WriteResponse(int status, String text) {
		WriteResponse(status, text, "text/plain");
	}

	public void WriteResponse(int status, String text, String contentType) {
		ResponseStatus = status;
		ResponseText = text;
		ResponseContentType = contentType;
	}
}
