/*
 * Builds and sends one MIME mail for each call to send. It uses the SMTP host, user and password
 * that setSMTPHost keeps in static fields, so every caller shares them and a change applies to
 * each later send. send sets the host in the session properties and turns on authentication only
 * for a non-empty user. It then adds the recipient lists through addRecipients and sends a
 * multipart body of UTF-8 text plus an optional file.
 */
package com.fr.web.core;

import java.io.File;
import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Sends mails with an attachment through the SMTP server set by setSMTPHost.
 */
public class MailHelper {

	/**
	 * Null until setSMTPHost is called; send then falls back to "localhost".
	 */
	private static String smtpHost;
	private static String user;
	private static String password;

	private MailHelper() {
	}

	/**
	 * Sets the SMTP server; an empty user means no authentication.
	 */
	public static void setSMTPHost(String host, String smtpUser, String smtpPassword) {
		smtpHost = host;
		user = smtpUser;
		password = smtpPassword;
	}

	/**
	 * Sends a mail; to, cc and bcc are comma separated address lists.
	 */
	public static void send(String to, String cc, String bcc, String from, String subject, String message, File attachment) throws Exception {
		Properties props = new Properties();
		props.put("mail.smtp.host", smtpHost == null ? "localhost" : smtpHost);
		Authenticator authenticator = null;
		if (user != null && user.length() > 0) {
			props.put("mail.smtp.auth", "true");
			// The anonymous authenticator reads user and password only when the session asks for
			// them during sending, not when it is created.
			authenticator = new Authenticator() {
				protected PasswordAuthentication getPasswordAuthentication() {
					return new PasswordAuthentication(user, password);
				}
			};
		}
		MimeMessage mimeMessage = new MimeMessage(Session.getInstance(props, authenticator));
		if (from != null && from.length() > 0) {
			mimeMessage.setFrom(new InternetAddress(from));
		}
		// Each of to, cc and bcc is parsed on its own, so one malformed list makes send throw
		// before anything is sent.
		addRecipients(mimeMessage, Message.RecipientType.TO, to);
		addRecipients(mimeMessage, Message.RecipientType.CC, cc);
		addRecipients(mimeMessage, Message.RecipientType.BCC, bcc);
		mimeMessage.setSubject(subject == null ? "" : subject, "UTF-8");
		mimeMessage.setSentDate(new Date());

		MimeMultipart multipart = new MimeMultipart();
		MimeBodyPart textPart = new MimeBodyPart();
		textPart.setText(message == null ? "" : message, "UTF-8");
		multipart.addBodyPart(textPart);
		if (attachment != null) {
			MimeBodyPart filePart = new MimeBodyPart();
			filePart.setDataHandler(new DataHandler(new FileDataSource(attachment)));
			// The file part takes the file's own name, so "out/report.pdf" is attached as
			// "report.pdf".
			filePart.setFileName(attachment.getName());
			multipart.addBodyPart(filePart);
		}
		mimeMessage.setContent(multipart);
		Transport.send(mimeMessage);
	}

	private static void addRecipients(MimeMessage mimeMessage, Message.RecipientType type, String addresses) throws Exception {
		if (addresses != null && addresses.trim().length() > 0) {
			mimeMessage.addRecipients(type, InternetAddress.parse(addresses));
		}
	}
}
