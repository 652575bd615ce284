/*
 * Builds the CommonMessage for a forward event. Content is rendered through TemplateHelp and
 * prefixed with "Hi: ", and the message gets a fresh id, the path's type and destination, the user
 * ids, the incident id, a subject and the caller's variables. It returns null when rendering
 * returns null, before any message is built.
 */
package com.hp.gdcc.tsportal.alertForward.process;

import com.hp.gdcc.tsportal.alertrule.domain.AlertForwardPath;
import com.hp.gdcc.tsportal.alertrule.domain.forward.AlertForwardEvent;
import com.hp.gdcc.tsportal.distributor.message.CommonMessage;
import com.hp.gdcc.tsportal.util.IdGenerator;

import java.util.Map;

import org.apache.log4j.Logger;

public class CommonMessageServiceImpl implements CommonMessageService {
	private static Logger log = Logger.getLogger(CommonMessageServiceImpl.class);
	
	protected static IdGenerator idGenerator=IdGenerator.createGenerator();
	
	private static String distributeTag="T_FORWARD_RECORD";

	public CommonMessage convertMessage(String rootPath,AlertForwardEvent forwardEvent, Map<String, Object> vars) {
		AlertForwardPath af = forwardEvent.getForwardPath();
		// The user ids stay empty when the path or its user string is null.
		String toUserIds="";
		if(af!=null&&af.getForwardUser()!=null)
			toUserIds = getIdByUserString(af.getForwardUser());
		String content = TemplateHelp.instance().templateStr(rootPath,forwardEvent, vars);
		if (content == null)
			return null;
		CommonMessage cmm = new CommonMessage();
		cmm.setRelateId(String.valueOf(forwardEvent.getForwardEventId()));
		cmm.setRelateTag(distributeTag);
		cmm.setMessageType(af.getForwardType());
		cmm.setContent("Hi: " + content);
		cmm.setMsgId(idGenerator.generate());
		cmm.setTo(af.getForwardDestination());
		cmm.setToUserIds(toUserIds);
		cmm.setIncidentId(forwardEvent.getIncident().getIncidentId());
		// The subject falls back to "Incident Notice" when the rule title is null or empty.
		if (forwardEvent.getIncident().getForwardRuleTitle() != null && !"".equals(forwardEvent.getIncident().getForwardRuleTitle()))
			cmm.setSubject("Incident Notice:" + forwardEvent.getIncident().getForwardRuleTitle());
		else
			cmm.setSubject("Incident Notice");
		
		cmm.getVarMap().putAll(vars);
		return cmm;
	}
	
	/**
	 * Entries are comma-separated and each is slash-delimited with the id second; "a/u1,b,c/u2"
	 * gives "u1,u2,", keeping the trailing comma and skipping entries without a slash.
	 */
	public String getIdByUserString(String userStrAll){
		String ids = "";
		String[] userStrs = userStrAll.split(",");
		for (String userStr : userStrs) {
			try {
				String[] user = userStr.split("/");
				if (user != null && user.length >= 2)
					ids += user[1] + ",";
			} catch (Exception e) {
				log.error("userStr:" + userStr, e);
			}
		}
		return ids;
	}

	public static void main(String[] args) {
	}
}
