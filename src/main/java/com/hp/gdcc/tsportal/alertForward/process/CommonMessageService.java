package com.hp.gdcc.tsportal.alertForward.process;

import com.hp.gdcc.tsportal.alertrule.domain.forward.AlertForwardEvent;
import com.hp.gdcc.tsportal.distributor.message.CommonMessage;

import java.util.Map;

/**
 * Turns a forward event and its variables into a CommonMessage for the sender. rootPath is passed
 * through to template rendering; when the template cannot be rendered there is no message (null).
 */
public interface CommonMessageService {
	/**
	 * 转化成通用的信息格式，供sender使用
	 * @param rootPath
	 * @param forwardEvent
	 * @param vars
	 * @return
	 */
	public CommonMessage convertMessage(String rootPath,AlertForwardEvent forwardEvent,Map<String, Object> vars);
}
