/*
 * Holds the settings of one alert rule: filters on node, domain, alert code, severity, agent, tag,
 * title and message, a time window, a priority and flags, plus creation and update times. String
 * setters turn an empty string into null, and the comma-separated filters are split lazily into
 * cached arrays that each matching setter clears. Title and message filters are turned into
 * regular expressions on request. Equality and hash code use the rule id alone, while compareTo
 * orders rules by type priority, priority, update time and then id.
 */
package com.hp.gdcc.tsportal.alertrule.domain;

import com.hp.gdcc.tsportal.util.IdGenerator;
import com.hp.gdcc.util.TimeRange;
import com.hp.itis.core2.misc.StrUtil;

import java.util.Date;

/**
 * AlertRule接口的基本实现
 */
public class BasicAlertRule implements AlertRule {

	private static final long serialVersionUID = 5236095000612979320L;
	
	/**
	 * Shared by all instances; each new rule takes its id from it in the constructor, and
	 * setRuleId can later replace that id.
	 */
	private static IdGenerator idGenerator = IdGenerator.createGenerator();
	/**
	 * Kept in step with timeFrom, timeTo and timeRangeType by their setters; hasTimeRange and
	 * inTimeRange read this object rather than the plain fields.
	 */
	private TimeRange timeRange = new TimeRange();
	
	private long ruleId;//规则Id
	private String ruleTitle;//规则名
	private int priority;//优先级
	/**
	 * New rules are accepting rules by default, and exclusive below also starts as true.
	 */
	private boolean accept = true;//是否为接收规则
	
	private String nodeType;//节点类型
	private String domain;//节点域名
	private String nodeFilter;//节点过滤
	private String alertCode;//告警编码
	private String severityFilter;//告警级别过滤
	private long timeFrom; //从某个时间拦截告警
	private long timeTo;//从某个时间结束拦截
	private int timeRangeType;//时间区间类型
	private String agentIdFilter;//agent过滤
	private String titleFilter;//标题过滤
	private String messageFilter;//信息过滤
	private boolean enabled;//是否启用
	private int ruleMode = RM_NORMAL;//过滤规则模式
	private boolean exclusive = true;//是否为独占性过滤规则
	private Date createTime;
	private Date updateTime;
	
	private String tagFilter;
	
	//高速缓存
	private String[] nodeIds;
	private String[] severities;
	private String[] agentIds;
	private String[] tags;
	
	/**
	 * createTime and updateTime get separate Date objects, so changing one later does not change
	 * the other.
	 */
	public BasicAlertRule(){
		ruleId = idGenerator.generate();
		createTime = new Date();
		updateTime = new Date();
	}
	
	/**
	 * Splits nodeFilter on commas the first time it is asked and reuses the array until
	 * setNodeFilter clears it; a null filter gives null. String.split keeps inner spaces but drops
	 * trailing empty items, so "a, b,," yields ["a", " b"].
	 */
	public String[] getNodeIds(){
		if(nodeFilter==null) nodeIds=null;
		else if(nodeIds==null){
			nodeIds = nodeFilter.split(",");
		}
		return nodeIds;
	}
	
	/**
	 * The same lazy split and reset scheme applies here and in agentIds and tags, each cache
	 * cleared by its own setter.
	 */
	public String[] severities(){
		if(severityFilter==null) severities=null;
		else if(severities==null){
			severities = severityFilter.split(",");
		}
		return severities;
	}
	
	public String[] agentIds(){
		if(agentIdFilter==null) agentIds=null;
		else if(agentIds==null){
			agentIds = agentIdFilter.split(",");
		}
		return agentIds;
	}
	
	public String[] tags(){
		if(tagFilter==null) tags=null;
		else if(tags==null){
			tags = tagFilter.split(",");
		}
		return tags;
	}
	
	public String titleReFilter() {
		return toReFilter(titleFilter);
	}
	
	public String messageReFilter() {
		return toReFilter(messageFilter);
	}
	
	/**
	 * 若表达式匹配正则表达式格式 "/expr/"，则把表达式转换为 expr；
	 * 否则转换为 "(?s).*expr.*" 格式的正则表达式
	 * 
	 * @param expr
	 * @return
	 */
	private String toReFilter(String expr) {
		// Empty input and the bare "//" give null, meaning no filter, rather than the empty
		// pattern that stripping the slashes would produce.
		if (expr == null || expr.length()==0 || "//".equals(expr))
			return null;

		// The length check keeps a single "/" out of this branch, so it goes the plain-text way;
		// "/err[0-9]+/" becomes "err[0-9]+".
		if (expr.length() > 1 && expr.startsWith("/") && expr.endsWith("/")) {
			return expr.substring(1, expr.length() - 1);
		} else {
			// Plain text is escaped with StrUtil.reEsc and wrapped so it matches anywhere in the
			// value; (?s) lets the dots cross line breaks, so "disk full" is found inside a
			// multi-line message.
			return "(?s).*" + StrUtil.reEsc(expr) + ".*";
		}
	}
	
	/* (non-Javadoc)
	 * @see com.hp.gdcc.tsportal.alertrule.domain.AlertRule#getRuleId()
	 */
	@Override
	public long getRuleId() {
		return ruleId;
	}
	
	public void setRuleId(long ruleId) {
		// A zero id is ignored, so the rule keeps the id generated in the constructor.
		if (ruleId !=0L)
			this.ruleId = ruleId;
	}
	
	/* (non-Javadoc)
	 * @see com.hp.gdcc.tsportal.alertrule.domain.AlertRule#getRuleTitle()
	 */
	@Override
	public String getRuleTitle() {
		return ruleTitle;
	}
	
	public void setRuleTitle(String ruleTitle) {
		this.ruleTitle = ruleTitle;
	}
	
	/* (non-Javadoc)
	 * @see com.hp.gdcc.tsportal.alertrule.domain.AlertRule#getPriority()
	 */
	@Override
	public int getPriority() {
		return priority;
	}
	
	/* (non-Javadoc)
	 * @see com.hp.gdcc.tsportal.alertrule.domain.AlertRule#setPriority(int)
	 */
	@Override
	public void setPriority(int priority) {
		this.priority = priority;
	}
	
	/* (non-Javadoc)
	 * @see com.hp.gdcc.tsportal.alertrule.domain.AlertRule#getRuleMode()
	 */
	@Override
	public int getRuleMode() {
		return ruleMode;
	}
	
	public void setRuleMode(int ruleMode) {
		this.ruleMode = ruleMode;
	}
	
	@Override
	public String getNodeType() {
		return nodeType;
	}
	public void setNodeType(String nodeType) {
		// From here on each string setter stores an empty string as null, so null alone means the
		// field is unset.
		if ("".equals(nodeType))
			nodeType = null;
		this.nodeType = nodeType;
	}
	
	/* (non-Javadoc)
	 * @see com.hp.gdcc.tsportal.alertrule.domain.AlertRule#getDomain()
	 */
	@Override
	public String getDomain() {
		return domain;
	}
	public void setDomain(String domain) {
		if ("".equals(domain))
			domain = null;
		this.domain = domain;
	}
	public String getNodeFilter() {
		return nodeFilter;
	}
	public void setNodeFilter(String nodeFilter) {
		if ("".equals(nodeFilter))
			nodeFilter = null;
		this.nodeFilter = nodeFilter;
		this.nodeIds = null;//cache reset!!
	}
	public String getAlertCode() {
		return alertCode;
	}
	public void setAlertCode(String alertCode) {
		if ("".equals(alertCode))
			alertCode = null;
		this.alertCode = alertCode;
	}
	public String getSeverityFilter() {
		return severityFilter;
	}
	public void setSeverityFilter(String severityFilter) {
		if ("".equals(severityFilter))
			severityFilter = null;
		this.severityFilter = severityFilter;
		this.severities = null;//cache reset!
	}
	
	public long getTimeFrom() {
		return timeFrom;
	}
	public void setTimeFrom(long timeFrom) {
		// Each time setter writes both the TimeRange and the plain field; clone rebuilds the range
		// from the fields, so the two must agree.
		this.timeRange.setTimeFrom(timeFrom);
		this.timeFrom = timeFrom;
	}
	public long getTimeTo() {
		return timeTo;
	}
	public void setTimeTo(long timeTo) {
		this.timeRange.setTimeTo(timeTo);
		this.timeTo = timeTo;
	}
	public int getTimeRangeType() {
		return timeRangeType;
	}
	public void setTimeRangeType(int timeRangeType) {
		this.timeRange.setTimeRangeType(timeRangeType);
		this.timeRangeType = timeRangeType;
	}
	public String getAgentIdFilter() {
		return agentIdFilter;
	}
	public void setAgentIdFilter(String agentIdFilter) {
		if ("".equals(agentIdFilter))
			agentIdFilter = null;
		this.agentIdFilter = agentIdFilter;
		this.agentIds = null;//cache reset
	}
	public String getTitleFilter() {
		return titleFilter;
	}
	public void setTitleFilter(String titleFilter) {
		if ("".equals(titleFilter))
			titleFilter = null;
		this.titleFilter = titleFilter;
	}
	public String getMessageFilter() {
		return messageFilter;
	}
	public void setMessageFilter(String messageFilter) {
		if ("".equals(messageFilter))
			messageFilter = null;
		this.messageFilter = messageFilter;
	}
	
	/* (non-Javadoc)
	 * @see com.hp.gdcc.tsportal.alertrule.domain.AlertRule#isEnabled()
	 */
	@Override
	public boolean isEnabled() {
		return enabled;
	}
	/* (non-Javadoc)
	 * @see com.hp.gdcc.tsportal.alertrule.domain.AlertRule#setEnabled(boolean)
	 */
	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	/* (non-Javadoc)
	 * @see com.hp.gdcc.tsportal.alertrule.domain.AlertRule#getCreateTime()
	 */
	@Override
	public Date getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	
	/* (non-Javadoc)
	 * @see com.hp.gdcc.tsportal.alertrule.domain.AlertRule#getUpdateTime()
	 */
	@Override
	public Date getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
	
	/* (non-Javadoc)
	 * @see com.hp.gdcc.tsportal.alertrule.domain.AlertRule#isAccept()
	 */
	@Override
	public boolean isAccept() {
		return accept;
	}
	
	/* (non-Javadoc)
	 * @see com.hp.gdcc.tsportal.alertrule.domain.AlertRule#setAccept(boolean)
	 */
	@Override
	public void setAccept(boolean accept) {
		this.accept = accept;
	}
	
	/* (non-Javadoc)
	 * @see com.hp.gdcc.tsportal.alertrule.domain.AlertRule#isExclusive()
	 */
	@Override
	public boolean isExclusive() {
		return exclusive;
	}
	
	/* (non-Javadoc)
	 * @see com.hp.gdcc.tsportal.alertrule.domain.AlertRule#setExclusive(boolean)
	 */
	@Override
	public void setExclusive(boolean exclusive) {
		this.exclusive = exclusive;
	}
	
	public String getTagFilter() {
		return tagFilter;
	}

	public void setTagFilter(String tagFilter) {
		if("".equals(tagFilter)){
			tagFilter=null;
		}
		this.tagFilter = tagFilter;
		tags=null;//cache reset
	}

	public boolean hasTimeRange(){
		// A range counts as set if either bound is non-zero; both at 0 means no time limit, and
		// inTimeRange then accepts every time.
		return (timeRange.getTimeFrom()!=0L || timeRange.getTimeTo()!=0L);
	}
	
	public boolean inTimeRange(Date time){
		if(!hasTimeRange()) return true; //无时间区域限制
		return timeRange.getCurrentRange().inRange(time);
	}

	/**
	 * 以RuleId判断相等
	 */
	@Override
	public boolean equals(Object rule) {
		if (rule == this)
			return true;
		// Any AlertRule with the same id is equal, even of another class, so a clone, which keeps
		// the id, equals its original.
		if (rule instanceof AlertRule && ((AlertRule) rule).getRuleId() == ruleId) {
			return true;
		}
		return false;
	}
	
	/**
	 * 以RuleId作为objHash值
	 */
	@Override
	public int hashCode() {
		// Derived from ruleId alone, which keeps it consistent with equals.
		return new Long(ruleId).hashCode();
	}
	
	@Override
	public void update(){
		// A fresh update time moves the rule after others of the same type priority and priority
		// in compareTo.
		this.updateTime = new Date();
	}
	
	/**
	 * 子类中重载此方法，定义规则在同优先级情况下的优先顺序
	 * <ul>
	 * <li>返回1：优先次序上后于普通规则</li>
	 * <li>返回0：与普通规则相同次序</li>
	 * <li>返回-1：优先次序上先于普通规则</li>
	 * </ul>
	 * 
	 * @return 规则优先类型顺序号
	 */
	protected int typePriority(){
		return 0;
	}
	
	/* (non-Javadoc)
	 * @see com.hp.gdcc.tsportal.alertrule.domain.AlertRule#compareTo(com.hp.gdcc.tsportal.alertrule.domain.AlertRule)
	 */
	@Override
	public int compareTo(AlertRule o){
		// A null argument sorts before this rule.
		if(o==null) return 1;
		// Only equal ids give 0; every later path ends in a non-zero result, so distinct rules are
		// never tied in sorted collections.
		if(this.ruleId==o.getRuleId()) return 0;
		
		//检查同优先级情况下的规则执行优先关系
		if(o instanceof BasicAlertRule){
			BasicAlertRule r = (BasicAlertRule)o;
			// Type priority is compared only when both are BasicAlertRule, and it outranks the
			// numeric priority: a rule whose typePriority is 1 sorts after a plain rule even with
			// priority 0 against 5.
			if(this.typePriority()>r.typePriority()) return 1; //typePriority更大者更后
			if(this.typePriority()<r.typePriority()) return -1;
		}
		//Priority小，优先级更高，该规则更早
		if(priority>o.getPriority()) return 1;
		if(priority<o.getPriority()) return -1;
		//优先级相同，后更新的规则更晚
		int r = updateTime.compareTo(o.getUpdateTime());
		if(r!=0) return r;
		//若优先级和修改时间均相同，则ruleId大者更晚
		if(ruleId>o.getRuleId()) return 1;
		else return -1;
	}

	/* (non-Javadoc)
	 * @see com.hp.gdcc.tsportal.alertrule.domain.AlertRule#clone()
	 */
	@Override
	public AlertRule clone(){
		try {
			// Copy is shallow: dates and cached arrays are shared with the original; the time range
			// is copied. Returns null if cloning is not supported.
			BasicAlertRule rule = (BasicAlertRule)super.clone();
			rule.timeRange = new TimeRange(timeFrom, timeTo);
			// The constructor takes only the bounds, so the range type is set afterwards.
			rule.timeRange.setTimeRangeType(timeRangeType);
			return rule;
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}
	
}
