/*
 * Tests how the API base class handles a request in a session built by TestSupport. Each test
 * fills the request's authorization header, method name "orders", body "{}" and parameter id=7,
 * runs OnWebAPI, and checks the status, text and content type written to WebApiObject. OrdersApi
 * covers the basic, bearer, NoAuth and unknown authentication types and a cancelled response.
 * LegacyApi covers the same checks for APIOLD, whose handleRequest writes its own answer. The last
 * test checks that each class factory creates through the application, a named component, or
 * returns null for a missing component.
 */
package IxroTor;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import org.junit.jupiter.api.Test;

import com.progamma.IDMap;
import com.progamma.IDVariant;
import com.progamma.doc.IDDocument;

class APITest {

	/** An API of the application's: user "ann" with password "pa:ss", or the token "tok". */
	static class OrdersApi extends API {
		/**
		 * Returned by getAuthenticationType. The match is case-sensitive: "Basic" is refused in
		 * unknownAuthenticationTypeIsRefused.
		 */
		String authType = "basic";
		boolean cancel;
		/**
		 * Counts calls to handleAuthorizationFailure; each refused request is expected to add
		 * exactly one.
		 */
		int failures;

		OrdersApi(MyWebEntryPoint w) {
			super(w, null);
		}

		public IDVariant getAuthenticationType() {
			return new IDVariant(authType);
		}

		public boolean checkBasicAuthNamePasswordCredentials(IDVariant username, IDVariant password) {
			return username.stringValue().equals("ann") && password.stringValue().equals("pa:ss");
		}

		public boolean isBearerTokenValid(IDVariant token) {
			return token.stringValue().equals("tok");
		}

		public int handleAuthorizationFailure(IDVariant method, IDVariant body, IDMap parameters, IDVariant header) {
			failures++;
			// After this returns 0, the tests still see a 403 "UNAUTHORIZED" response.
			return 0;
		}

		public APIResponseData createResponseData(IDVariant method, IDVariant body, IDMap parameters, IDVariant cancelResponse) {
			if (cancel) {
				// Setting the out flag and returning null leaves the response unwritten:
				// ResponseText stays null and ResponseStatus stays 0.
				cancelResponse.set(new IDVariant(true));
				return null;
			}
			// With the defaults from request(), this yields "orders|{}|7".
			String answer = method + "|" + body + "|" + parameters.get_Value(new IDVariant("id"));
			return APIResponseData.create(new IDVariant(answer), new IDVariant(201), new IDVariant("application/json"), (MyWebEntryPoint) GetMainFrm(), null);
		}
	}

	/**
	 * A null authorization leaves the header absent. The header key is lower-case, as ApiHost also
	 * stores it.
	 */
	static MyWebEntryPoint request(String authorization) {
		MyWebEntryPoint w = TestSupport.session(null);
		if (authorization != null)
			w.WebApiObject.Headers.set_Value(new IDVariant("authorization"), new IDVariant(authorization));
		w.WebApiObject.MethodName = "orders";
		w.WebApiObject.Content = "{}";
		w.WebApiObject.Parameters.set_Value(new IDVariant("id"), new IDVariant("7"));
		return w;
	}

	static String basic(String credentials) {
		// With "ann:pa:ss", the password itself contains a colon, which tests that only the first
		// colon separates user from password.
		return "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8));
	}

	static OrdersApi serve(MyWebEntryPoint w, String authType, IDVariant cancel) {
		OrdersApi api = new OrdersApi(w);
		api.authType = authType;
		// The flag is handed to OnWebAPI so that callers can check afterwards whether it was set.
		api.OnWebAPI(cancel);
		return api;
	}

	@Test
	void basicAuthenticationAnswersWithTheResponseData() {
		MyWebEntryPoint w = request(basic("ann:pa:ss"));
		IDVariant cancel = new IDVariant(false);
		serve(w, "basic", cancel);
		assertEquals(201, w.WebApiObject.ResponseStatus);
		assertEquals("orders|{}|7", w.WebApiObject.ResponseText);
		assertEquals("application/json", w.WebApiObject.ResponseContentType);
		// After a written response the flag is true as well.
		assertTrue(cancel.booleanValue());
		assertTrue(w.DTTObj.Messages.contains("performing basic authentication"));
	}

	@Test
	void wrongPasswordOrMissingHeaderIsRefused() {
		// The four headers give a wrong password, no colon at all, no header, and a bearer header
		// under basic authentication; every one must be refused.
		for (String header : new String[] { basic("ann:pa"), basic("ann"), null, "Bearer tok" }) {
			MyWebEntryPoint w = request(header);
			OrdersApi api = serve(w, "basic", new IDVariant(false));
			assertEquals(403, w.WebApiObject.ResponseStatus, String.valueOf(header));
			assertEquals("UNAUTHORIZED", w.WebApiObject.ResponseText);
			// Each iteration builds a new API, so exactly one failure means
			// handleAuthorizationFailure ran once per refusal.
			assertEquals(1, api.failures);
		}
	}

	@Test
	void bearerTokenDecides() {
		MyWebEntryPoint w = request("Bearer tok");
		serve(w, "bearer", new IDVariant(false));
		assertEquals(201, w.WebApiObject.ResponseStatus);

		w = request("Bearer other");
		// An unknown token goes through handleAuthorizationFailure once and ends with 403.
		assertEquals(1, serve(w, "bearer", new IDVariant(false)).failures);
		assertEquals(403, w.WebApiObject.ResponseStatus);
	}

	@Test
	void noAuthAnswersEveryRequest() {
		MyWebEntryPoint w = request(null);
		serve(w, "NoAuth", new IDVariant(false));
		assertEquals(201, w.WebApiObject.ResponseStatus);
		// With NoAuth the request is served without an authorization header, and the trace records
		// why.
		assertTrue(w.DTTObj.Messages.contains("Authorized by NoAuth authentication type"));
	}

	@Test
	void unknownAuthenticationTypeIsRefused() {
		MyWebEntryPoint w = request(basic("ann:pa:ss"));
		// Correct credentials are still refused, because the type name "Basic" does not match
		// "basic".
		serve(w, "Basic", new IDVariant(false));
		assertEquals(403, w.WebApiObject.ResponseStatus);
	}

	@Test
	void cancelledResponseIsNotWritten() {
		MyWebEntryPoint w = request(basic("ann:pa:ss"));
		OrdersApi api = new OrdersApi(w);
		api.cancel = true;
		IDVariant cancel = new IDVariant(false);
		api.OnWebAPI(cancel);
		// Cancelling leaves both response fields at their initial values.
		assertNull(w.WebApiObject.ResponseText);
		assertEquals(0, w.WebApiObject.ResponseStatus);
		assertTrue(cancel.booleanValue());
	}

	@Test
	void responseDataKeepsItsValues() {
		MyWebEntryPoint w = TestSupport.session(null);
		APIResponseData d = APIResponseData.create(new IDVariant("{\"a\":1}"), new IDVariant(200), new IDVariant("application/json"), w, null);
		assertEquals("{\"a\":1}", d.getJSONRESPONSE().stringValue());
		assertEquals(200, d.getHTTPSTATCODE().intValue());
		assertEquals("application/json", d.getCONTENTTYPE().stringValue());
		// Changes made by index are visible through the typed getters.
		d.SetPropByIndex(APIResponseData.APIRESPODATA_HTTPSTATCODE, new IDVariant(404));
		d.SetPropByIndex(APIResponseData.APIRESPODATA_CONTENTTYPE, new IDVariant("text/plain"));
		assertEquals(404, d.getHTTPSTATCODE().intValue());
		assertEquals("text/plain", d.getCONTENTTYPE().stringValue());
	}

	/** An API of the older kind, that answers with the request it was handed. */
	static class LegacyApi extends APIOLD {
		String authType;

		LegacyApi(MyWebEntryPoint w, String authType) {
			super(w, null);
			this.authType = authType;
		}

		public IDVariant getAuthenticationType() {
			return new IDVariant(authType);
		}

		public boolean checkBasicAuthNamePasswordCredentials(IDVariant username, IDVariant password) {
			return username.stringValue().equals("ann") && password.stringValue().equals("pa:ss");
		}

		/**
		 * Unlike createResponseData, this writes the response itself through WriteResponse.
		 */
		public int handleRequest(IDVariant method, IDVariant body, IDMap parameters, IDVariant cancel) {
			((MyWebEntryPoint) GetMainFrm()).WebApiObject.WriteResponse(200, method + "|" + body + "|" + parameters.get_Value(new IDVariant("id")));
			return 0;
		}
	}

	@Test
	void olderApiHandsAuthorizedRequestsToHandleRequest() {
		// Each row gives the authentication type, the authorization header and the expected
		// status.
		for (String[] c : new String[][] { { "basic", basic("ann:pa:ss"), "200" }, { "NoAuth", null, "200" },
				{ "basic", basic("ann:wrong"), "403" }, { "bearer", "Bearer tok", "403" } }) {
			MyWebEntryPoint w = request(c[1]);
			IDVariant cancel = new IDVariant(false);
			new LegacyApi(w, c[0]).OnWebAPI(cancel);
			assertEquals(Integer.parseInt(c[2]), w.WebApiObject.ResponseStatus, c[0]);
			assertEquals(c[2].equals("200") ? "orders|{}|7" : "UNAUTHORIZED", w.WebApiObject.ResponseText);
			// Here the flag is set only for refused requests, whereas OrdersApi finds it set after
			// a successful response.
			assertEquals(c[2].equals("403"), cancel.booleanValue());
			// APIOLD refuses bearer authentication and leaves a note in the trace.
			if (c[0].equals("bearer"))
				assertTrue(w.DTTObj.Messages.contains("bearer not supported yet"));
		}
	}

	/**
	 * Pairs a class name with its static SetClassName and its factory, so that one loop can test
	 * every factory.
	 */
	record Factory(String name, Consumer<String> setClassName, Function<Object, IDDocument> create) {
	}

	@Test
	void classFactoriesCreateThroughTheApplicationOrItsComponent() {
		List<Factory> factories = List.of(
				new Factory("API", API::SetClassName, w -> API.CreateAPI(w, null)),
				new Factory("APIOLD", APIOLD::SetClassName, w -> APIOLD.CreateAPIOLD(w, null)),
				new Factory("APIResponseData", APIResponseData::SetClassName, w -> APIResponseData.CreateAPIResponseData(w, null)),
				new Factory("EmailMessage", EmailMessage::SetClassName, w -> EmailMessage.CreateEmailMessage(w, null)),
				new Factory("X", X::SetClassName, w -> X.CreateX(w, null)));
		for (Factory f : factories) {
			// comp is registered under the name "Comp", so the class name "Comp.X" resolves to it.
			MyWebEntryPoint w = TestSupport.session(null), comp = TestSupport.session(null);
			w.Components.put("Comp", comp);
			try {
				// Before any class name is set, the factory creates with w as the main frame.
				assertSame(w, f.create.apply(w).GetMainFrm());
				f.setClassName.accept(f.name);
				IDDocument d = f.create.apply(w);
				assertEquals("IxroTor." + f.name, d.getClass().getName());
				assertSame(w, d.GetMainFrm());
				// Without an application there is nothing to create through, so the factory
				// returns null.
				assertNull(f.create.apply(null));
				f.setClassName.accept("Comp." + f.name);
				assertSame(comp, f.create.apply(w).GetMainFrm());
				f.setClassName.accept("Missing." + f.name);
				// An unknown component yields null and leaves the message checked on the next
				// line.
				assertNull(f.create.apply(w));
				assertTrue(w.DTTObj.Messages.contains("Create" + f.name + ": Can't find component Missing while handling " + f.name + " class factory"), f.name);
			} finally {
				// The class name is static, so it is reset to null so that it does not carry into
				// later factories or tests.
				f.setClassName.accept(null);
			}
		}
	}
}
