// Stand-in for the host runtime: the application object, one per session. There is no browser
// behind it: what the session sends to the client is kept in its fields, and the user's answers
// to questions are the ones given beforehand in UserAnswers.
package com.progamma.is;

import java.net.URI;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import com.progamma.IDArray;
import com.progamma.IDVariant;
import com.progamma.IWebEntryPoint;
import com.progamma.VBFiles;
import com.progamma.doc.IDDocHelper;

public abstract class WebEntryPoint implements IWebEntryPoint {

	/** The live server sessions, by name. */
	private static final Map<String, WebEntryPoint> serverSessions = new ConcurrentHashMap<>();

	public DTT DTTObj = new DTT();
	public ErrorObject ErrObj = new ErrorObject();
	public WebApiObject WebApiObject = new WebApiObject();
	public VBFiles VBFile = new VBFiles();
	public IDDocHelper DocHelper = new IDDocHelper();
	public LinkedList DOModifiedList = new LinkedList();
	public HashMap SchemaCache = new HashMap();

	/** The application's folder. */
	public String RealPath = System.getProperty("user.dir");
	/** "" in a browser session, the session's name in a server session. */
	public String SessionName = "";
	/** The address the application is reached at, ending with its folder's "/". */
	public String AppUrl = "http://localhost/";
	public String DefaultDocument = "index.html";
	public String Theme = "bootstrap";
	public final Map<String, WebEntryPoint> Components = new HashMap<>();
	public final ArrayDeque<String> UserAnswers = new ArrayDeque<>();
	public final List<String> ClientCommands = new ArrayList<>();
	public IDVariant AlertMessage = new IDVariant();
	public boolean RefreshUI, Widget;
	public int FrontForm;

	private final String sessionId = UUID.randomUUID().toString();
	private final AppParams params = new AppParams();
	private final Map<Integer, WebForm> forms = new HashMap<>();

	/** Makes this session the live server session of that name. */
	public void StartServerSession(String name) {
		SessionName = name;
		serverSessions.put(name, this);
	}

	public void EndSession() {
		serverSessions.remove(SessionName, this);
	}

	/** The answer of this session to a session message; "" when it has none. */
	protected String OnSessionMessage(String message, IDArray params) {
		return "";
	}

	/**
	 * Hands the message to the live session of that name and returns its answer, "" when there is
	 * none in time.
	 */
	public String SendSessionMessage(String session, String message, int timeoutMs, IDArray params) {
		WebEntryPoint target = serverSessions.get(session);
		if (target == null)
			return "";
		CompletableFuture<String> answer = CompletableFuture.supplyAsync(() -> {
			synchronized (target) {
				return target.OnSessionMessage(message, params);
			}
		});
		try {
			return answer.get(timeoutMs, TimeUnit.MILLISECONDS);
		} catch (Exception e) {
			return "";
		}
	}

	/** The form with that index, made once by the application's form factory. */
	protected WebForm CreateForm(int index) {
		return new WebForm();
	}

	public WebForm GetForm(int index, int instance) {
		return forms.computeIfAbsent(index, i -> {
			WebForm f = CreateForm(i);
			f.FormIdx = i;
			f.MainFrm = this;
			return f;
		});
	}

	public void BringToFront(int formIndex) {
		FrontForm = formIndex;
	}

	@Override
	public IWebEntryPoint GetApplication() {
		return this;
	}

	@Override
	public WebEntryPoint GetCompFromNameSpace(String nameSpace) {
		return Components.get(nameSpace);
	}

	@Override
	public DTT getDTTObj() {
		return DTTObj;
	}

	public String TempPath() {
		return System.getProperty("java.io.tmpdir");
	}

	public String GetAppUrl(boolean withDefaultDocument, boolean withDefaultPort) {
		URI u = URI.create(AppUrl);
		int port = u.getPort() == -1 && withDefaultPort ? ("https".equals(u.getScheme()) ? 443 : 80) : u.getPort();
		return u.getScheme() + "://" + u.getHost() + (port == -1 ? "" : ":" + port) + u.getPath()
				+ (withDefaultDocument ? DefaultDocument : "");
	}

	public IDVariant GetSetting(IDVariant section, IDVariant key) {
		if (section.stringValue().equals("J") && key.stringValue().equals("SESSIONID"))
			return new IDVariant(sessionId);
		return new IDVariant("");
	}

	public AppParams ParamsObj() {
		return params;
	}

	public boolean IsBootstrap() {
		return Theme.equals("bootstrap");
	}

	public boolean IsIonic() {
		return Theme.equals("ionic");
	}

	public void ExecuteOnClient(String command) {
		ClientCommands.add(command);
	}

	public void set_AlertMessage(IDVariant message) {
		AlertMessage = new IDVariant(message);
	}

	public void set_RefreshUI(boolean refresh) {
		RefreshUI = refresh;
	}

	public void set_Widget(boolean widget) {
		Widget = widget;
	}

	/** The number of the button the user picks; 0 when the user gives no answer. */
	public int MessageConfirmEx(IDVariant message, IDVariant options) {
		String answer = UserAnswers.poll();
		return answer == null ? 0 : Integer.parseInt(answer);
	}

	/** The text the user types; a null variant when the user cancels. */
	public IDVariant InputBox(IDVariant message) {
		return new IDVariant(UserAnswers.poll());
	}
}
