// Example host: does the host runtime's part for a web API call, and no more. An HTTP server on
// this machine that hands each request to an API subclass of its own and sends back its answer.
// Usage: ApiHost PORT USER PASSWORD
package example;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import com.progamma.IDL;
import com.progamma.IDMap;
import com.progamma.IDVariant;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import IxroTor.API;
import IxroTor.APIResponseData;
import IxroTor.MyWebEntryPoint;

/**
 * Runs on the JDK's built-in HttpServer and shares nothing between requests, because handle builds
 * a fresh MyWebEntryPoint for every exchange.
 */
public class ApiHost {

	/** The example's API: basic authentication against the user given at start, a JSON echo. */
	public static class EchoApi extends API {

		/**
		 * These are the credentials from the command line; checkBasicAuthNamePasswordCredentials
		 * compares the request's credentials against them exactly, case included.
		 */
		private final String user, password;

		public EchoApi(MyWebEntryPoint w, String user, String password) {
			// The entry point w becomes the API's main frame, and createResponseData reads it back
			// through GetMainFrm.
			super(w, null);
			this.user = user;
			this.password = password;
		}

		@Override
		public boolean checkBasicAuthNamePasswordCredentials(IDVariant username, IDVariant password) {
			return username.stringValue().equals(user) && password.stringValue().equals(this.password);
		}

		@Override
		public APIResponseData createResponseData(IDVariant method, IDVariant body, IDMap parameters, IDVariant forceManualResponse) {
			MyWebEntryPoint w = (MyWebEntryPoint) GetMainFrm();
			// The parameters are stringified and parsed back so that they nest under "parameters"
			// as a JSON object rather than as a quoted string.
			JSONObject answer = new JSONObject().put("method", method.stringValue())
					.put("parameters", new JSONObject(IDL.JSON_Stringify(parameters)))
					.put("body", body.stringValue());
			return APIResponseData.create(new IDVariant(answer.toString()), new IDVariant(200), new IDVariant("application/json"), w, null);
		}
	}

	public static void main(String[] args) throws IOException {
		// A missing or non-numeric first argument stops start-up with an exception before the
		// server is created.
		int port = Integer.parseInt(args[0]);
		// Binding to the loopback address means only this machine can connect; a backlog of 0 asks
		// for the system default.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		// Every path reaches handle, and each request gets the user and password from args[1] and
		// args[2].
		server.createContext("/", exchange -> handle(exchange, args[1], args[2]));
		// No executor is set, so requests are handled on the server's own dispatching thread.
		server.start();
		System.out.println("ApiHost listening on http://localhost:" + port + "/");
	}

	static void handle(HttpExchange exchange, String user, String password) throws IOException {
		MyWebEntryPoint w = new MyWebEntryPoint();
		// Header names are lower-cased, and only the first value of each header is kept; two
		// Accept headers give only the first.
		for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet())
			w.WebApiObject.Headers.set_Value(new IDVariant(h.getKey().toLowerCase()), new IDVariant(h.getValue().get(0)));
		String path = exchange.getRequestURI().getPath();
		// The method name is the last path segment: "/v1/orders" gives "orders", and "/" gives "".
		w.WebApiObject.MethodName = path.substring(path.lastIndexOf('/') + 1);
		w.WebApiObject.Content = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		// The raw query is split on & and = before each part is percent-decoded, so "b=x%3Dy"
		// gives b = "x=y". A pair without "=" maps to "".
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				String[] kv = pair.split("=", 2);
				w.WebApiObject.Parameters.set_Value(new IDVariant(URLDecoder.decode(kv[0], StandardCharsets.UTF_8)),
						new IDVariant(kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : ""));
			}
		}
		// OnWebAPI authenticates the request and writes its answer into w.WebApiObject, which the
		// lines below read.
		new EchoApi(w, user, password).OnWebAPI(new IDVariant(0, 11));
		byte[] body = (w.WebApiObject.ResponseText == null ? "" : w.WebApiObject.ResponseText).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", w.WebApiObject.ResponseContentType == null ? "text/plain" : w.WebApiObject.ResponseContentType);
		// A ResponseStatus of 0 means nothing was written, as happens when the response is
		// cancelled, and it is sent as 500. An empty body is announced as -1, because HttpExchange
		// reads 0 as a chunked body of unknown length.
		exchange.sendResponseHeaders(w.WebApiObject.ResponseStatus == 0 ? 500 : w.WebApiObject.ResponseStatus, body.length == 0 ? -1 : body.length);
		// Closing the stream completes the exchange.
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
