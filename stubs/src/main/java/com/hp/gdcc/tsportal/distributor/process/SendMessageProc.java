// Stand-in for the outside message sender (mail / SMS / EOMS gateways): it only writes each
// message to its log.
package com.hp.gdcc.tsportal.distributor.process;

import com.hp.gdcc.tsportal.distributor.message.CommonMessage;
import com.hp.itis.core2.procengine.processes.DataProcess;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The last step of the forward chain: logs each CommonMessage (type, to, subject, content) and
 * keeps the last 100.
 */
public class SendMessageProc extends DataProcess {
	private static Logger log = Logger.getLogger(SendMessageProc.class);
	private final LinkedList<CommonMessage> messages = new LinkedList<CommonMessage>();

	@Override
	protected boolean execute() throws Exception {
		return false;
	}

	public boolean execute(CommonMessage m) {
		log.info("send " + m.getMessageType() + " to " + m.getTo() + ", subject: " + m.getSubject()
				+ ", content: " + m.getContent());
		synchronized (messages) {
			messages.add(m);
			if (messages.size() > 100)
				messages.removeFirst();
		}
		return true;
	}

	/**
	 * The last messages sent, oldest first.
	 */
	public List<CommonMessage> getMessages() {
		synchronized (messages) {
			return new ArrayList<CommonMessage>(messages);
		}
	}

	@Override
	protected void setup() throws Exception {
	}
}
