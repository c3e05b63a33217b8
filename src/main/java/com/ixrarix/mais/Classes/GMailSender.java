package com.ixrarix.mais.Classes;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends HTML mail through the SMTP server of the company's configuration (PUB.EMAIL_*_PEDIDOS,
 * loaded by GET.GetCFG), logging in with its user and password.
 */
public class GMailSender
{
    Session session;

    public GMailSender()
    {
        Properties props = new Properties();
        props.put("mail.smtp.host", PUB.EMAIL_HOST_PEDIDOS);
        props.put("mail.smtp.port", PUB.EMAIL_PORT_PEDIDOS);
        props.put("mail.smtp.auth", "true");
        // TLS when the server offers it; port 465 speaks TLS from the start.
        props.put("mail.smtp.starttls.enable", "true");
        props.put("mail.smtp.ssl.enable", String.valueOf(PUB.EMAIL_PORT_PEDIDOS.equals("465")));
        // It runs on the UI thread, so a server that does not answer must not hold it for long.
        props.put("mail.smtp.connectiontimeout", "10000");
        props.put("mail.smtp.timeout", "10000");
        session = Session.getInstance(props, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(PUB.EMAIL_USER_PEDIDOS, PUB.EMAIL_PASS_PEDIDOS);
            }
        });
    }

    public void sendMail(String subject, String body, String sender, String recipients) throws Exception
    {
        MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress(sender));
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));
        message.setSubject(subject, "UTF-8");
        message.setContent(body, "text/html; charset=utf-8");
        Transport.send(message);
    }
}
