/*
 * Tests the email message component end to end. The message helper builds a message with SMTP
 * settings, a logo, footer text and colour, a subject and one content block. Each test then drives
 * that message through body composition, recipient parsing, attachments, sending or file logging.
 * A GreenMail SMTP server on a port chosen at runtime captures what is sent, and the assertions
 * read those captured messages back. Sessions named SENDER send directly; the browser-session test
 * starts a server session under that name and expects its mail to arrive through it.
 */
package IxroTor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.RandomAccessFile;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.time.Instant;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.progamma.IDVariant;

import jakarta.mail.Message;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

class EmailMessageTest {

	/**
	 * The port is picked at runtime, so tests pass smtp.getSmtp().getPort() to the helper instead
	 * of a fixed number.
	 */
	@RegisterExtension
	static GreenMailExtension smtp = new GreenMailExtension(ServerSetupTest.SMTP.dynamicPort());

	/**
	 * Fresh folder per test, used as the session's RealPath; logs/emailHistory.log and the
	 * attachment files are created here.
	 */
	@TempDir
	Path dir;

	/**
	 * Read once at class load from the factory with null arguments. serverSession copies it into
	 * SessionName, and the forwarding test starts a server session under the same name.
	 */
	static final String SENDER = EmailMessageFactory.getEmailSendingServerSessionName(null, null).stringValue();

	/** A message as the application makes one, with the SMTP server on the given port. */
	static EmailMessage message(MyWebEntryPoint w, int port) throws Exception {
		// Host is localhost, and the port decides the target: GreenMail, a closed port, or 25
		// where nothing is sent.
		SmtpConfiguration sc = new SmtpConfiguration(w, null);
		sc.setHOST(new IDVariant("localhost"));
		sc.setPORT(new IDVariant(port));
		sc.setREPLYTO(new IDVariant("help@ixrotor.example.org"));
		sc.setORGANIZATION(new IDVariant("IxroTor"));
		sc.setFROMADDRESS(new IDVariant("noreply@ixrotor.example.org"));
		sc.setFROMNAME(new IDVariant("IxroTor Mailer"));
		// Its image URL must appear as an img src before the first block in the composed body.
		EmailLogo logo = new EmailLogo(w, null);
		logo.setIMAGEURL(new IDVariant("https://ixrotor.example.org/logo.png"));
		logo.setALTTEXT(new IDVariant("IxroTor"));
		// The logo and SMTP settings are assigned to public fields; the remaining values go
		// through setters.
		EmailMessageBasicConfiguration c = new EmailMessageBasicConfiguration(w, null);
		c.EMAILLOGO = logo;
		c.SMTPCONFIGUR = sc;
		// These feed the footer: the body must contain "&copy;" plus the current year and this
		// text, and bgcolor="#ee4c50".
		c.setCOPYRIGHTEXT(new IDVariant("IxroTor Ltd"));
		c.setCOPYBACKCOLO(new IDVariant("#ee4c50"));
		EmailMessage m = EmailMessage.CreateEmailMessage(w, null);
		m.Init();
		m.setEMailMessageBasicConfiguration(c);
		// Every message from this helper has the subject "Your order" and the block "First block",
		// which later assertions look for.
		m.setSubject(new IDVariant("Your order"));
		m.addContent(block(w, "First block"));
		return m;
	}

	/**
	 * A block with only its text set; composesTheBodyFromTheTemplate sets a colour on one block
	 * itself.
	 */
	static EmailContent block(MyWebEntryPoint w, String text) {
		EmailContent b = new EmailContent(w, null);
		b.setTEXT(new IDVariant(text));
		return b;
	}

	/**
	 * With SessionName equal to SENDER, tests read the captured mail as soon as Send returns.
	 */
	MyWebEntryPoint serverSession() {
		MyWebEntryPoint w = TestSupport.session(dir);
		w.SessionName = SENDER;
		return w;
	}

	@Test
	void composesTheBodyFromTheTemplate() throws Exception {
		MyWebEntryPoint w = TestSupport.session(dir);
		// Port 25 is never contacted here, because only computeBody is called.
		EmailMessage m = message(w, 25);
		EmailContent second = block(w, "Second block");
		second.setCOLOR(new IDVariant("#000000"));
		m.addContent(second);
		m.addContent(block(w, "Dear Ann,\nthank you for\tyour order"));
		m.setGreeting(new IDVariant("Best regards"));
		m.setSigner(new IDVariant("Ann"));

		String body = m.computeBody().stringValue();
		// computeBody both returns the HTML and stores it, so getBody must give the same text.
		assertEquals(body, m.getBody().stringValue());
		assertTrue(body.startsWith("<!DOCTYPE html") && body.endsWith("</html>"));
		assertFalse(body.contains("@CONTENT_PLACEHOLDER@"));
		// No line may begin with a space or tab, so any indentation in the template must be
		// removed.
		assertTrue(body.lines().noneMatch(l -> l.startsWith(" ") || l.startsWith("\t")));
		int logo = body.indexOf("src=\"https://ixrotor.example.org/logo.png\""), first = body.indexOf("First block"),
				second2 = body.indexOf("Second block"), signature = body.indexOf("Best regards<br/><i>Ann</i>"),
				footer = body.indexOf("&copy;" + LocalDate.now().getYear() + " IxroTor Ltd");
		// The chained comparison proves the order logo, first block, second block, signature,
		// footer. The 0 < logo check also proves the logo is present at all.
		assertTrue(0 < logo && logo < first && first < second2 && second2 < signature && signature < footer, body);
		assertTrue(body.contains("bgcolor=\"#ee4c50\""));
		// Setting COLOR on a block produces this inline style together with the fixed font family
		// and size.
		assertTrue(body.contains("color: #000000; font-family: Barlow, Arial; font-size: 16px;"));
		// The newline and the tab each become one space: "Dear Ann,\nthank you for\tyour order"
		// turns into "Dear Ann, thank you for your order".
		assertTrue(body.contains(">Dear Ann, thank you for your order<"), body);
		assertTrue(m.greetingIsSet() && m.signerIsSet());

		// Hiding the signature and footer removes both from the recomputed body. greetingIsSet and
		// signerIsSet then report false even though both values were set.
		m.setSignatureVisibilty(new IDVariant(false));
		m.setFooterVisibilty(new IDVariant(false));
		body = m.computeBody().stringValue();
		assertFalse(body.contains("<i>Ann</i>") || body.contains("&copy;"));
		assertTrue(body.contains("First block"));
		assertFalse(m.greetingIsSet() || m.signerIsSet());
	}

	@Test
	void recipientsByTypeAndWrongAddressesStopTheSend() throws Exception {
		MyWebEntryPoint w = serverSession();
		EmailMessage m = message(w, smtp.getSmtp().getPort());
		// One call with semicolon-separated addresses adds two "to" recipients. The "fax" type is
		// not counted among them, so the size stays 2.
		m.addRecipient(new IDVariant("a@x.example.org;b@y.example.org"), new IDVariant("to"));
		m.addRecipient(new IDVariant("c@x.example.org"), new IDVariant("fax"));
		assertEquals(2, m.getToRecipients().Size());
		assertEquals("a@x.example.org", m.getFirstToRecipient().stringValue());

		// Invalid cc addresses block the whole send, including the valid "to" recipients. Send
		// returns 0, the result stays empty, the trace lists both bad addresses, and the server
		// receives nothing.
		m.addRecipient(new IDVariant("not-an-address;d@"), new IDVariant("cc"));
		IDVariant result = new IDVariant("");
		assertEquals(0, m.Send(new IDVariant("waitForResult"), result));
		assertEquals("", result.stringValue());
		assertTrue(w.DTTObj.Messages.contains("The following wrong email addresses have been set in EmailMessage: not-an-address, d@; the email will not be sent"));
		assertEquals(0, smtp.getReceivedMessages().length);
	}

	@Test
	void attachmentsUpTo10MBArriveWithTheMail() throws Exception {
		MyWebEntryPoint w = serverSession();
		EmailMessage m = message(w, smtp.getSmtp().getPort());
		Path big = dir.resolve("big.bin"), small = dir.resolve("invoice.txt");
		try (RandomAccessFile f = new RandomAccessFile(big.toFile(), "rw")) {
			// setLength makes a sparse file of 10,000,001 bytes, which must be refused as greater
			// than 10MB.
			f.setLength(10000001);
		}
		Files.writeString(small, "total 10");
		m.addAttachment(new IDVariant(big.toString()));
		// A path that does not exist is refused too, so neither call adds a file name.
		m.addAttachment(new IDVariant(dir.resolve("missing.txt").toString()));
		assertEquals(0, m.getAttachmentsFileNames().Size());
		assertTrue(w.DTTObj.Messages.containsAll(List.of("Impossible to attach a file whose size is greater than 10MB", "invalid filePath, impossible to access the file")));
		m.addAttachment(new IDVariant(small.toString()));
		m.addAttachment(new IDVariant(small.toString()));
		// Two adds of the same file are cleared by removeAllAttachments; adding it once more
		// leaves exactly one name.
		m.removeAllAttachments();
		m.addAttachment(new IDVariant(small.toString()));
		assertEquals(1, m.getAttachmentsFileNames().Size());

		m.addRecipient(new IDVariant("a@x.example.org"), new IDVariant("to"));
		m.Send(new IDVariant(""), new IDVariant(""));
		// The mail arrives as a multipart: part 0 is the body and part 1 the attachment, under its
		// file name and with its text.
		MimeMultipart parts = (MimeMultipart) smtp.getReceivedMessages()[0].getContent();
		assertEquals(2, parts.getCount());
		assertEquals("invoice.txt", parts.getBodyPart(1).getFileName());
		assertEquals("total 10", GreenMailUtil.getBody(parts.getBodyPart(1)));
	}

	@Test
	void serverSessionSendsThroughTheSmtpServer() throws Exception {
		MyWebEntryPoint w = serverSession();
		EmailMessage m = message(w, smtp.getSmtp().getPort());
		m.addRecipient(new IDVariant("a@x.example.org"), new IDVariant("to"));
		m.addRecipient(new IDVariant("c@x.example.org"), new IDVariant("cc"));
		m.addRecipient(new IDVariant("b@x.example.org"), new IDVariant("bcc"));
		IDVariant result = new IDVariant("");
		assertEquals(0, m.Send(new IDVariant(""), result));
		assertEquals("success", result.stringValue());

		MimeMessage[] received = smtp.getReceivedMessages();
		// GreenMail keeps one copy per recipient, so the TO, CC and BCC recipients give three
		// captured messages.
		assertEquals(3, received.length);
		MimeMessage r = received[0];
		assertEquals("Your order", r.getSubject());
		assertEquals("a@x.example.org", r.getRecipients(Message.RecipientType.TO)[0].toString());
		assertEquals("c@x.example.org", r.getRecipients(Message.RecipientType.CC)[0].toString());
		// The delivered message carries no BCC header.
		assertNull(r.getRecipients(Message.RecipientType.BCC));
		assertEquals("help@ixrotor.example.org", r.getReplyTo()[0].toString());
		// From joins FROMNAME and FROMADDRESS; REPLYTO and ORGANIZATION become the Reply-To and
		// Organization headers.
		assertEquals("IxroTor Mailer <noreply@ixrotor.example.org>", r.getFrom()[0].toString());
		assertEquals("IxroTor", r.getHeader("Organization")[0]);
		assertTrue(GreenMailUtil.getBody(((MimeMultipart) r.getContent()).getBodyPart(0)).contains("First block"));
	}

	@Test
	void unreachableServerGivesItsErrorText() throws Exception {
		int closedPort;
		// Binding port 0 takes a free port, and closing the socket leaves nothing listening there,
		// so the connection fails.
		try (ServerSocket s = new ServerSocket(0)) {
			closedPort = s.getLocalPort();
		}
		EmailMessage m = message(serverSession(), closedPort);
		m.addRecipient(new IDVariant("a@x.example.org"), new IDVariant("to"));
		IDVariant result = new IDVariant("");
		m.Send(new IDVariant(""), result);
		// On failure the result holds the mail library's error text instead of "success".
		assertTrue(result.stringValue().startsWith("Couldn't connect to host"), result.stringValue());
	}

	@Test
	void browserSessionForwardsToTheServerSession() throws Exception {
		MyWebEntryPoint server = TestSupport.session(dir), browser = TestSupport.session(dir);
		// The browser session's sends depend on this server session; the finally block ends it
		// even when an assertion fails.
		server.StartServerSession(SENDER);
		try {
			EmailMessage m = message(browser, smtp.getSmtp().getPort());
			// The sender name and address set on this message replace the configured From, as the
			// received header shows.
			m.setFromName(new IDVariant("Ann Support"));
			m.setFromAddress(new IDVariant("ann@x.example.org"));
			m.addRecipient(new IDVariant("a@x.example.org"), new IDVariant("to"));
			IDVariant result = new IDVariant("");
			m.Send(new IDVariant("waitForResult"), result);
			assertEquals("success", result.stringValue());
			assertEquals(1, smtp.getReceivedMessages().length);
			assertEquals("Ann Support <ann@x.example.org>", smtp.getReceivedMessages()[0].getFrom()[0].toString());

			m = message(browser, smtp.getSmtp().getPort());
			m.addRecipient(new IDVariant("b@x.example.org"), new IDVariant("to"));
			result = new IDVariant("");
			// doNotWaitForResult returns at once with an empty result. waitForIncomingEmail then
			// waits up to 5000 ms for the second message in total.
			m.Send(new IDVariant("doNotWaitForResult"), result);
			assertEquals("", result.stringValue());
			assertTrue(smtp.waitForIncomingEmail(5000, 2));

			// Any other mode logs NOT SUPPORTED and leaves the result empty.
			m.Send(new IDVariant("later"), result);
			assertTrue(browser.DTTObj.Messages.contains("NOT SUPPORTED"));
			assertEquals("", result.stringValue());
		} finally {
			server.EndSession();
		}
	}

	@Test
	void logToFileAppendsAndStartsAfreshAfterAWeek() throws Exception {
		MyWebEntryPoint w = TestSupport.session(dir);
		EmailMessage m = message(w, 25);
		// Two recipients are set, but the log line names only the first one.
		m.addRecipient(new IDVariant("a@x.example.org;b@x.example.org"), new IDVariant("to"));
		Path attachment = dir.resolve("a.txt");
		Files.writeString(attachment, "a");
		m.addAttachment(new IDVariant(attachment.toString()));
		m.logToFile();
		// Two calls append two lines to the same file.
		m.logToFile();
		Path log = dir.resolve("logs").resolve("emailHistory.log");
		List<String> lines = Files.readAllLines(log);
		assertEquals(2, lines.size());
		// Line format: "yyyy-MM-dd HH:mm:ss: sending an email to '<first to>' with subject
		// '<subject>', attachments count: <n>".
		assertTrue(lines.get(1).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d: sending an email to 'a@x.example.org' with subject 'Your order', attachments count: 1"), lines.get(1));

		// Backdating the file by 8 days makes the next call start a new file, so only that call's
		// line is left.
		Files.setLastModifiedTime(log, FileTime.from(Instant.now().minus(8, ChronoUnit.DAYS)));
		m.logToFile();
		assertEquals(1, Files.readAllLines(log).size());
	}
}
