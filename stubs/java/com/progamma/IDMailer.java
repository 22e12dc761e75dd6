// Stand-in for the host runtime: the mailer object; builds the HTML message and sends it through
// Jakarta Mail.
package com.progamma;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import jakarta.mail.Message;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

public class IDMailer {

	public String Subject = "";
	public String HTMLBody = "";
	public String FromName = "";
	public String FromAddress = "";
	public String Organization = "";
	public String _Encoding = "utf-8";

	private String host = "localhost", user = "", password = "";
	private int port = 25, secureType;
	private final List<String> replyTo = new ArrayList<>(), to = new ArrayList<>(), cc = new ArrayList<>(), bcc = new ArrayList<>();
	private final List<String[]> attachments = new ArrayList<>();

	/** secureType: 0 plain, 1 SSL, 2 STARTTLS; the mailer logs in only when a user is given. */
	public void SetRelayServer(String host, int port, String user, String password, int secureType) {
		this.host = host;
		this.port = port;
		this.user = user;
		this.password = password;
		this.secureType = secureType;
	}

	public void AddReplyToAddress(String address) {
		replyTo.add(address);
	}

	public void AddToAddress(String address) {
		to.add(address);
	}

	public void AddCCAddress(String address) {
		cc.add(address);
	}

	public void AddBCCAddress(String address) {
		bcc.add(address);
	}

	/** An empty name gives the file's own. */
	public void AddAttachment(String path, String name, String contentType) {
		attachments.add(new String[] { path, name, contentType });
	}

	public void SendMail() throws Exception {
		Properties p = new Properties();
		p.put("mail.smtp.host", host);
		p.put("mail.smtp.port", String.valueOf(port));
		p.put("mail.smtp.connectiontimeout", "10000");
		p.put("mail.smtp.timeout", "10000");
		p.put("mail.smtp.auth", String.valueOf(!user.isEmpty()));
		p.put("mail.smtp.ssl.enable", String.valueOf(secureType == 1));
		p.put("mail.smtp.starttls.enable", String.valueOf(secureType == 2));
		p.put("mail.smtp.starttls.required", String.valueOf(secureType == 2));
		MimeMessage m = new MimeMessage(Session.getInstance(p));
		m.setFrom(new InternetAddress(FromAddress, FromName, _Encoding));
		m.setReplyTo(addresses(replyTo));
		m.setRecipients(Message.RecipientType.TO, addresses(to));
		m.setRecipients(Message.RecipientType.CC, addresses(cc));
		m.setRecipients(Message.RecipientType.BCC, addresses(bcc));
		m.setSubject(Subject, _Encoding);
		if (!Organization.isEmpty())
			m.setHeader("Organization", Organization);
		MimeMultipart body = new MimeMultipart();
		MimeBodyPart html = new MimeBodyPart();
		html.setText(HTMLBody, _Encoding, "html");
		body.addBodyPart(html);
		for (String[] a : attachments) {
			MimeBodyPart part = new MimeBodyPart();
			part.attachFile(new File(a[0]), a[2].isEmpty() ? null : a[2], null);
			if (!a[1].isEmpty())
				part.setFileName(a[1]);
			body.addBodyPart(part);
		}
		m.setContent(body);
		if (user.isEmpty())
			Transport.send(m);
		else
			Transport.send(m, user, password);
	}

	/** The addresses of the list; an empty one is passed over. */
	private static InternetAddress[] addresses(List<String> list) throws Exception {
		List<InternetAddress> result = new ArrayList<>();
		for (String a : list)
			if (!a.isBlank())
				result.add(new InternetAddress(a));
		return result.toArray(new InternetAddress[0]);
	}
}
