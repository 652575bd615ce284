/*
 * Holds the criteria of an alert query as raw strings and turns them into typed values on demand.
 * Each list criterion has a comma-separated string plus a cached parsed list. The setter stores
 * the string and clears the cache, and the accessor without the get prefix, such as states() or
 * nodeIds(), parses the string on its first call. Title and message filters are either plain
 * substrings or, when wrapped in slashes, regular expressions compiled in the setter and applied
 * by filterTitle and filterMessage. Setters turn empty strings into null, which means the
 * criterion is not set.
 */
package com.hp.gdcc.tsportal.alert.domain;

import com.hp.itis.core2.commdata.TypeCaster;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class AlertSelector implements Serializable{
	private static final long serialVersionUID = 4694905731151771516L;

	/**
	 * Delimiter that marks a title or message filter as a regular expression; wrapWithSeperator
	 * builds the same form.
	 */
	private final String SEPERATOR = "/";
	private String nodeType;
	private String domain;
	private String nodeIds;
	private String alertCodes;
	private String severities;
	private String states;
	private String agentIds;
	private String tags;
	private String owner;
	private String titleFilter;
	private String messageFilter;
	private long causeAlertId;
	private int pageSize;
	
	/**
	 * Parsed caches of the string criteria above. Null means either not parsed yet or no
	 * criterion, and each setter resets its cache so the next accessor call parses the new string.
	 */
	private List<Long> _nodeIds;
	private List<Long> _alertCodes;
	private List<Integer> _severities;
	private List<Integer> _states;
	private List<String> _agentIds;
	private List<String> _tags;
	/**
	 * Set only when the matching filter is wrapped in slashes; null means the filter, if present,
	 * is a plain substring.
	 */
	private Pattern titlePat;
	private Pattern messagePat;
	
	/**
	 * Splits on commas and converts each piece with TypeCaster.cast. A null value gives null
	 * rather than an empty list. Java's split drops trailing empty pieces, so "1,2," gives two
	 * items.
	 */
	protected <T> List<T> toList(String value, Class<T> type, String spliter) {
		if (value == null) {
			return null;
		}
		String[] values = value.split(",");
		List<T> result = new ArrayList<T>();
		for (String v: values) {
			result.add(TypeCaster.cast(type,v));
		}
		return result;
	}
	
	public String wrapWithSeperator(String filter) {
		return "/" + filter + "/";
	}
	
	public String getNodeType() {
		return nodeType;
	}
	public void setNodeType(String nodeType) {
		if ("".equals(nodeType)) {nodeType = null;}
		this.nodeType = nodeType;
	}
	
	public String getDomain() {
		return domain;
	}
	
	public void setDomain(String domain) {
		if ("".equals(domain)) {domain = null;}
		this.domain = domain;
	}
	
	public String getStates() {
		return states;
	}
	
	/**
	 * Parses on the first call and reuses the cached list until setStates clears it; returns null
	 * when no states are set.
	 */
	public List<Integer> states() {
		if (_states == null && states != null) {
			_states = toList(states, Integer.class, ",");
		}
		return _states;
	}
	
	public void setStates(String states) {
		if ("".equals(states)) {states = null;}
		this.states = states;
		_states = null;
	}
	
	public String getNodeIds() {
		return nodeIds;
	}
	
	public List<Long> nodeIds() {
		if (_nodeIds == null && nodeIds != null) {
			_nodeIds = toList(nodeIds, Long.class, ",");
		}
		return _nodeIds;
	}
	
	public void setNodeIds(String nodeIds) {
		if ("".equals(nodeIds)) {nodeIds = null;}
		this.nodeIds = nodeIds;
		_nodeIds = null;
	}
	
	public String getAlertCodes() {
		return alertCodes;
	}
	
	public List<Long> alertCodes() {
		if (_alertCodes == null && alertCodes != null) {
			_alertCodes = toList(alertCodes, Long.class, ",");
		}
		return _alertCodes;
	}
	
	public void setAlertCodes(String alertCodes) {
		if ("".equals(alertCodes)) {alertCodes = null;}
		this.alertCodes = alertCodes;
		_alertCodes = null;
	}
	
	public String getSeverities() {
		return severities;
	}
	
	public List<Integer> severities() {
		if (_severities == null && severities != null) {
			_severities = toList(severities, Integer.class, ",");
		}
		return _severities;
	}
	
	public void setSeverities(String severities) {
		if ("".equals(severities)) {severities = null;}
		this.severities = severities;
		_severities = null;
	}
	
	public String getAgentIds() {
		return agentIds;
	}
	
	public List<String> agentIds() {
		if (_agentIds == null && agentIds != null) {
			_agentIds = toList(agentIds, String.class, ",");
		}
		return _agentIds;
	}
	
	public void setAgentIds(String agentIds) {
		if ("".equals(agentIds)) {agentIds = null;}
		this.agentIds = agentIds;
		_agentIds = null;
	}
	
	
	public String getTitleFilter() {
		return titleFilter;
	}

	public void setTitleFilter(String titleFilter) {
		if ("".equals(titleFilter)) {titleFilter = null;}
		this.titleFilter = titleFilter;
		if (titleFilter != null && titleFilter.length() > 2 && titleFilter.startsWith(SEPERATOR) && titleFilter.endsWith(SEPERATOR)) {
			titlePat = Pattern.compile(titleFilter.substring(1, titleFilter.length()-1));
		} else {
			titlePat = null;
		}
	}

	public String getMessageFilter() {
		return messageFilter;
	}

	public void setMessageFilter(String messageFilter) {
		if ("".equals(messageFilter)) {messageFilter = null;}
		this.messageFilter = messageFilter;
		//判断其是否为正则pattern
		if (messageFilter != null && messageFilter.length() > 2 && messageFilter.startsWith(SEPERATOR) && messageFilter.endsWith(SEPERATOR)) {
			messagePat = Pattern.compile(messageFilter.substring(1, messageFilter.length()-1));
		} else {
			messagePat = null;
		}
	}

	public long getCauseAlertId() {
		return causeAlertId;
	}

	public void setCauseAlertId(long causeAlertId) {
		this.causeAlertId = causeAlertId;
	}

	public String getTags() {
		return tags;
	}
	public List<String> tags() {
		if (_tags == null && tags != null) {
			_tags = toList(tags, String.class, ",");
		}
		return _tags;
	}
	
	public void setTags(String tags) {
		if ("".equals(tags)) {tags = null;}
		this.tags = tags;
		_tags = null;
	}
	
	public String getOwner() {
		return owner;
	}
	
	public void setOwner(String owner) {
		if ("".equals(owner)) {owner = null;}
		this.owner = owner;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	
	/**
	 * With no filter, every title passes; with a filter set, a null title is rejected. A plain
	 * filter matches anywhere, so "err" accepts "disk error", but a pattern must match the whole
	 * title, so "/err/" rejects "disk error".
	 */
	public boolean filterTitle(String title) {
		if (titleFilter == null) {return true;}
		if (title == null) {return false;}
		if (titlePat == null) {
			return title.contains(titleFilter);
		} else {
			return titlePat.matcher(title).matches();
		}
	}
	
	/**
	 * Applies the same rules as filterTitle to the message, using messageFilter and messagePat.
	 */
	public boolean filterMessage(String message) {
		if (messageFilter == null) {return true;}
		if (message == null) {return false;}
		if (messagePat == null) {
			return message.contains(messageFilter);
		} else {
			return messagePat.matcher(message).matches();
		}
	}
	
}
