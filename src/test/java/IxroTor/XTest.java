/*
 * Tests the static helpers of X. Each takes values wrapped in IDVariant, the session and a null
 * second argument. The tests cover message boxes and client scripts, the app-URL JSON files, the
 * memory logger, loop limits, session kind, file helpers, shell commands and sleeping. Effects are
 * read back from session state: ClientCommands, AlertMessage, the UserAnswers queue, FrontForm and
 * the debug trace messages that report misuse. Files go into a per-test temp folder used as
 * RealPath.
 */
package IxroTor;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.progamma.IDArray;
import com.progamma.IDVariant;

class XTest {

	@TempDir
	Path dir;

	static IDVariant v(String s) {
		return new IDVariant(s);
	}

	static IDVariant v(long n) {
		return new IDVariant(n);
	}

	@Test
	void messagesToTheUser() {
		MyWebEntryPoint w = TestSupport.session(dir);
		// The title is put into a JavaScript single-quoted string, so the apostrophe gets a
		// backslash and the backslash is doubled. Ann's \ title becomes 'Ann\'s \\ title' inside a
		// "* " command that sets the first modal-title element.
		X.MessageBox(v("Saved"), v("Ann's \\ title"), v(""), w, null);
		assertEquals("Saved", w.AlertMessage.stringValue());
		assertEquals(List.of("* try{document.getElementsByClassName(\"modal-title\")[0].innerText = 'Ann\\'s \\\\ title'} catch(ex){}"), w.ClientCommands);

		// A CSS class without Fluid only leaves a trace note; once UseFluid is on, the same call
		// logs no such note.
		X.MessageBox(v("Saved"), v(""), v("big"), w, null);
		assertTrue(w.DTTObj.Messages.contains("cssClass supported for Fluid only"));
		w.ParamsObj().UseFluid = true;
		w.DTTObj.Messages.clear();
		X.MessageBox(v("Saved"), v("Title"), v("big"), w, null);
		assertFalse(w.DTTObj.Messages.contains("cssClass supported for Fluid only"));
		assertEquals(1, w.ClientCommands.size());

		// UserAnswers is consumed in order: "2" answers the confirm, which returns the number 2,
		// and "Rome" answers the input box.
		w.UserAnswers.add("2");
		w.UserAnswers.add("Rome");
		assertEquals(2, X.MessageConfirmEx(v("Delete?"), v("Yes|No"), v(""), v(""), w, null).intValue());
		assertEquals("Rome", X.InputBox(v("City?"), v(""), v(""), w, null).stringValue());

		w.ClientCommands.clear();
		// The script is wrapped in try/catch with exactly one leading "*", whether or not the
		// input already had one: "*alert(1)" and "alert(2)" both come out as
		// "*try{...}catch(ex){}".
		X.executeOnClient(v("*alert(1)"), w, null);
		X.executeOnClient(v("alert(2)"), w, null);
		assertEquals(List.of("*try{alert(1)}catch(ex){}", "*try{alert(2)}catch(ex){}"), w.ClientCommands);

		X.CreateX(w, null).BringToFront(w.GetForm(MyGlb.FRM_VIEWLOGS, 0));
		assertEquals(MyGlb.FRM_VIEWLOGS, w.FrontForm);

		// Widget mode follows the trace level: with Level 1 Widget stays false, and with Level 0
		// it becomes true.
		X.enableWidgetModeOnlyInDebug(w, null);
		assertFalse(w.Widget);
		w.DTTObj.Level = 0;
		X.enableWidgetModeOnlyInDebug(w, null);
		assertTrue(w.Widget);
	}

	@Test
	void modalTitleOutsideBootstrap() {
		MyWebEntryPoint w = TestSupport.session(dir);
		w.Theme = "ionic";
		// Neither the ionic nor the classic theme queues a command; each logs its own reason
		// instead.
		X.MessageBox(v("Saved"), v("Title"), v(""), w, null);
		w.Theme = "classic";
		X.MessageBox(v("Saved"), v("Title"), v(""), w, null);
		assertTrue(w.ClientCommands.isEmpty());
		assertTrue(w.DTTObj.Messages.containsAll(List.of("Ionic has titleless messages so title is not settable", "Only Bootstrap supported")));
	}

	@Test
	void applicationUrlFileAndHttps() throws Exception {
		MyWebEntryPoint browser = TestSupport.session(dir);
		browser.AppUrl = "http://www.ixrotor.example.org:80/app/";
		// Writes appurl.json into RealPath with two entries: the URL plus index.html, then the URL
		// itself.
		X.initializeAppUrl(browser, null);
		Path file = dir.resolve("appurl.json");
		assertEquals("[\"http://www.ixrotor.example.org:80/app/index.html\",\"http://www.ixrotor.example.org:80/app/\"]", Files.readString(file));
		// Calling again with the same URL does not delete the file.
		X.initializeAppUrl(browser, null);
		assertTrue(browser.DTTObj.Messages.stream().noneMatch(m -> m.endsWith("deleted")));

		MyWebEntryPoint server = TestSupport.session(dir);
		server.SessionName = "Nightly";
		// A session with a SessionName reads the file: the first argument -1 picks the index.html
		// entry and 0 the base. For this www host on port 80 the URL comes back as https without
		// the port.
		assertEquals("https://www.ixrotor.example.org/app/index.html", X.GetApplicationUrl(v(-1), v(0), v(""), server, null).stringValue());
		assertEquals("https://www.ixrotor.example.org/app/", X.GetApplicationUrl(v(0), v(0), v(""), server, null).stringValue());

		browser.AppUrl = "http://10.1.2.3:8080/app/";
		X.initializeAppUrl(browser, null);
		// A different AppUrl deletes the file, which the trace reports, and writes the new URL.
		// That IP and port URL comes back unchanged.
		assertTrue(browser.DTTObj.Messages.contains("file " + file + " deleted"));
		assertEquals("http://10.1.2.3:8080/app/", X.GetApplicationUrl(v(0), v(0), v(""), server, null).stringValue());
		// A non-empty third argument is returned as given, whatever the file says.
		assertEquals("http://localhost:8080/app/", X.GetApplicationUrl(v(0), v(0), v("http://localhost:8080/app/"), server, null).stringValue());

		X.createAppUrlForceHttpsJsonFile(browser, null);
		X.createAppUrlForceHttpsJsonFile(browser, null);
		// After the force-https file is created, twice without error, the stored URL comes back as
		// https. An explicit third argument still wins.
		assertEquals("https://10.1.2.3:8080/app/", X.GetApplicationUrl(v(0), v(0), v(""), server, null).stringValue());
		assertEquals("http://localhost:8080/app/", X.GetApplicationUrl(v(0), v(0), v("http://localhost:8080/app/"), server, null).stringValue());
		X.deleteAppUrlForceHttpsJsonFile(browser, null);
		// Once that file is deleted the stored URL is plain http again, read here through the
		// browser session.
		assertEquals("http://10.1.2.3:8080/app/", X.GetApplicationUrl(v(0), v(0), v(""), browser, null).stringValue());
	}

	@Test
	void logMessagesGoToTheMemoryLogger() {
		MyWebEntryPoint w = TestSupport.session(dir);
		// Before enableDTTNoneFileLogger is called, logging only writes a hint to the trace.
		X.logInfo(v("no logger"), v(1), w, null);
		assertTrue(w.DTTObj.Messages.contains("EX.DTTLogMessage can't be used if DTTNoneFileLogger has not been enabled: call enableDTTNoneFileLogger in the Application's Initialize event"));

		w.enableDTTNoneFileLogger(new IDVariant(false));
		// Enabled with false while the trace is on, the message goes to the trace only and the
		// memory list stays empty.
		X.logInfo(v("kept only in the trace"), v(1), w, null);
		assertTrue(w.DTTObj.Messages.contains("kept only in the trace"));
		assertTrue(w.DTTNONELOGGE.getITEMS().isEmpty());

		w.DTTObj.Level = 0;
		// Truncated to whole seconds because LOGTIME has no milliseconds; otherwise an item logged
		// in the same second could compare earlier.
		long before = System.currentTimeMillis() / 1000 * 1000;
		X.logInfo(v("started"), v(10), w, null);
		X.logWarning(v("slow"), v(20), w, null);
		X.logError(v("failed"), v(30), w, null);
		List<MemoryLogItem> items = w.DTTNONELOGGE.getITEMS();
		assertEquals(3, items.size());
		MemoryLogItem error = items.get(2);
		assertEquals("failed", error.getTEXT().stringValue());
		assertEquals(30, error.getNUMBER().intValue());
		// Items keep call order, with type codes 3 for info, 2 for warning and 1 for error.
		assertEquals(List.of(3, 2, 1), items.stream().map(i -> i.getTYPE().intValue()).toList());
		// LOGTIME has the form "yyyy-MM-dd HH:mm:ss" in local time, so the space becomes 'T'
		// before parsing.
		long logged = java.time.LocalDateTime.parse(error.getLOGTIME().stringValue().replace(' ', 'T'))
				.atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
		assertTrue(logged >= before && logged <= System.currentTimeMillis());

		w.DTTObj.Level = 1;
		// Enabled with true, items are stored even with the trace on. The new item sits at index
		// 0, and the viewer below shows a single row.
		w.enableDTTNoneFileLogger(new IDVariant(true));
		X.logInfo(v("in both"), v(1), w, null);
		assertEquals("in both", w.DTTNONELOGGE.getITEMS().get(0).getTEXT().stringValue());

		X.showLogsViewer(w, null);
		ViewLogs form = (ViewLogs) w.GetForm(MyGlb.FRM_VIEWLOGS, 0);
		assertTrue(form.Visible);
		assertEquals(MyGlb.FRM_VIEWLOGS, w.FrontForm);
		assertEquals(1, form.Rows.size());
		// Each row ends with " <type> <number> <text>", here " 3 1 in both".
		assertTrue(form.Rows.get(0).endsWith(" 3 1 in both"), form.Rows.get(0));
	}

	@Test
	void loopsBehaviorInDebug() {
		MyWebEntryPoint w = TestSupport.session(dir);
		// Values of 5 and 100 are kept as given, while 100 and 5 make the fields 10 and
		// 10,000,000.
		X.setLoopsBehaviorInDebug(v(5), v(100), w, null);
		assertEquals(5, w.DTTObj.LoggedLoops);
		assertEquals(100, w.DTTObj.MaxLoopCycles);
		X.setLoopsBehaviorInDebug(v(100), v(5), w, null);
		assertEquals(10, w.DTTObj.LoggedLoops);
		assertEquals(10000000, w.DTTObj.MaxLoopCycles);
	}

	@Test
	void browserAndServerSessions() {
		MyWebEntryPoint w = TestSupport.session(dir);
		// Without a SessionName the session counts as a browser session, and its ID equals the
		// J/SESSIONID setting.
		assertTrue(X.inBrowserSession(w, null) && !X.inServerSession(w, null));
		IDVariant id = X.getBrowserSessionID(w, null);
		assertFalse(id.stringValue().isEmpty());
		assertEquals(id.stringValue(), w.GetSetting(v("J"), v("SESSIONID")).stringValue());

		w.SessionName = "Nightly";
		// Setting a SessionName turns it into a server session; the ID then reads as empty, with a
		// trace message.
		assertTrue(X.inServerSession(w, null) && !X.inBrowserSession(w, null));
		assertEquals("", X.getBrowserSessionID(w, null).stringValue());
		assertTrue(w.DTTObj.Messages.contains("You can read BrowserSessionID only in a browser session"));
	}

	@Test
	void filesAndFolders() throws Exception {
		MyWebEntryPoint w = TestSupport.session(dir);
		IDVariant path = v(dir.toString());
		X.completePath(path, w, null);
		// The second call adds nothing, so the path ends in exactly one "/".
		X.completePath(path, w, null);
		assertEquals(dir + "/", path.stringValue());

		Files.createDirectories(dir.resolve("sub/deeper"));
		Files.writeString(dir.resolve("web.config"), "<configuration/>");
		Files.writeString(dir.resolve("a.txt"), "a");
		Files.writeString(dir.resolve("sub/b.txt"), "b");
		Files.writeString(dir.resolve("sub/deeper/c.log"), "c");
		IDArray all = X.readDirectory(v(dir.toString()), v("*.*"), v(-1), w, null);
		// Only top-level names are listed; files inside sub and sub/deeper do not appear.
		assertEquals(List.of("a.txt", "sub", "web.config"), names(all));
		assertEquals(List.of("a.txt"), names(X.readDirectory(v(dir.toString()), v("*.txt"), v(0), w, null)));

		// The rename moves the file across folders and replaces the existing a.txt.
		X.RenameFile(v(dir.resolve("sub/b.txt").toString()), v(dir.resolve("a.txt").toString()), w, null);
		assertEquals("b", Files.readString(dir.resolve("a.txt")));
		assertFalse(Files.exists(dir.resolve("sub/b.txt")));

		// Returns 0 and removes the files and subfolders, but web.config remains.
		assertEquals(0, X.deleteFolderContent(v(dir.toString()), w, null));
		assertEquals(List.of("web.config"), names(X.readDirectory(v(dir.toString()), v("*.*"), v(-1), w, null)));
	}

	/**
	 * Collects the text of each entry in array order.
	 */
	static List<String> names(IDArray a) {
		java.util.ArrayList<String> names = new java.util.ArrayList<>();
		for (int i = 0; i < a.Size(); i++)
			names.add(a.get_Value(v(i)).stringValue());
		return names;
	}

	@Test
	void shellCommands() throws Exception {
		MyWebEntryPoint w = TestSupport.session(dir);
		// With sync and waitForOutput, the command's output comes back without the trailing
		// newline.
		assertEquals("hi there", X.shell(v("echo hi there"), v("sync"), v("waitForOutput"), w, null).stringValue());

		long start = System.currentTimeMillis();
		Path touched = dir.resolve("touched");
		// Without waitForOutput, the call returns "" in under a second and notes this in the
		// trace. The files may appear later, so the loop polls up to 50 times at 100 ms.
		assertEquals("", X.shell(v("touch " + touched), v("sync"), v(""), w, null).stringValue());
		assertTrue(System.currentTimeMillis() - start < 1000);
		assertTrue(w.DTTObj.Messages.contains("X.shell() is not waiting for output so it returns immediately"));
		Path async = dir.resolve("async");
		X.shell(v("touch " + async), v("async"), v(""), w, null);
		for (int i = 0; i < 50 && !(Files.exists(touched) && Files.exists(async)); i++)
			Thread.sleep(100);
		assertTrue(Files.exists(touched) && Files.exists(async));

		X.shell(v("echo hi"), v("parallel"), v(""), w, null);
		assertTrue(w.DTTObj.Messages.contains("NOT SUPPORTED"));

		Path never = dir.resolve("never");
		IDVariant out = new IDVariant("");
		// A wrong password makes the call return "" and leave out empty, and the command never
		// runs.
		assertEquals("", X.ExecuteShellCommand(v("guess"), v("touch " + never), out, v(""), v(-1), v(0), v(0), w, null).stringValue());
		assertTrue(w.DTTObj.Messages.contains("You cannot call X.executeShellCommand without the proper password. This is a private method in fact! Use X.Shell instead"));
		assertEquals("", out.stringValue());
		assertFalse(Files.exists(never));

		// Two calls at once each read their own command's output.
		java.util.concurrent.CompletableFuture<IDVariant> other = java.util.concurrent.CompletableFuture.supplyAsync(() -> X.WorkInProgress(v("echo other work"), w, null));
		assertEquals("work in progress", X.WorkInProgress(v("echo work in progress"), w, null).stringValue());
		assertEquals("other work", other.get().stringValue());
	}

	@Test
	void sleepAndClock() {
		MyWebEntryPoint w = TestSupport.session(dir);
		long start = System.currentTimeMillis();
		// The second argument selects the unit: -1 sleeps 200 ms, and 0 with 1 sleeps a second.
		// The total since start must therefore reach 1200 ms.
		X.Sleep(v(200), v(-1), w, null);
		long ms = System.currentTimeMillis() - start;
		assertTrue(ms >= 200 && ms < 1000, "" + ms);
		X.Sleep(v(1), v(0), w, null);
		assertTrue(System.currentTimeMillis() - start >= 1200);
		// The current epoch time in milliseconds, returned as text.
		long now = Long.parseLong(X.nowMilliseconds(w, null).stringValue());
		assertTrue(Math.abs(now - System.currentTimeMillis()) < 1000);
	}
}
