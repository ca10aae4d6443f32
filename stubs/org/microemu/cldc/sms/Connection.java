/*
 * Stand-in for the carrier's SMS billing, as the emulator's sms:// connection: Connector.open
 * loads org.microemu.cldc.<scheme>.Connection, and this one stands before microemu-jsr-120's on the
 * class path. No purchase is ever made here: send refuses with an IOException. Only test code sets
 * paid.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Date;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements MessageConnection, ClosedConnection {
	public static boolean paid = false;
	String address;

	public javax.microedition.io.Connection open(String name) throws IOException {
		address = name;
		return this;
	}

	public Message newMessage(String type) {
		return newMessage(type, address);
	}

	public Message newMessage(String type, String to) {
		Text text = new Text();
		text.address = to;
		return text;
	}

	public int numberOfSegments(Message msg) {
		return 1;
	}

	public Message receive() throws IOException {
		throw new IOException("receive not supported");
	}

	public void send(Message msg) throws IOException {
		if (!paid) {
			throw new IOException("billing refused: " + msg.getAddress());
		}
	}

	public void setMessageListener(MessageListener l) throws IOException {
		throw new IOException("listener not supported");
	}

	public void close() {
	}

	static class Text implements TextMessage {
		String address, payload;

		public String getAddress() {
			return address;
		}

		public void setAddress(String addr) {
			address = addr;
		}

		public Date getTimestamp() {
			return null;
		}

		public String getPayloadText() {
			return payload;
		}

		public void setPayloadText(String data) {
			payload = data;
		}
	}
}
