/*
 * Describes one alert forwarding target: its type, destination, owner, send cycle and the forward
 * rules that use it. Each new instance takes an id from a shared IdGenerator, and equals and
 * hashCode depend on that id alone. The send cycle is kept both as milliseconds and as text,
 * converted through StrUtil, and which form wins depends on the order the setters are called.
 * Static helpers build the forward-type options for the UI and split a packed destination string
 * into per-type user lists.
 */
package com.hp.gdcc.tsportal.alertrule.domain;

import com.hp.gdcc.tsportal.util.IdGenerator;
import com.hp.itis.core2.misc.StrUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * class AlertForwardPath for alert forward path
 * equals and hashcode: alertForwardPathId
 *
 */

public class AlertForwardPath  implements Serializable, Cloneable {
	public static final String FORWARD_TYPE_EMAIL ="Email";
	public static final String FORWARD_TYPE_SMS = "SMS";
	public static final String FORWARD_TYPE_OMS = "EOMS";
	private static final long serialVersionUID = 2818888249182137335L;
	private long	forwardPathId;
	private String	forwardPathTitle;
	private String	forwardType;
	private String	forwardDestination;
	private String  forwardUser;
	private String forwardComment;//used to store the user's comment for this forwardpath
	/**
	 * Text form of the send cycle. Once it is non-empty, setSendCycle re-parses it and ignores its
	 * own argument.
	 */
	private String sendCycleStr;
	//millisecond
	private long sendCycle;
	private int	sendTag;
	private boolean enabled;
	
	private String templatePath;
	/**
	 * Ids of linked forward rules. The getter returns this same mutable set, not a copy.
	 */
	public Set<Long> alertForwardRuleIds = new HashSet<Long>();

	public  String incidentType;
	
	public int incidentSeverity;
	
	public Set<String> alertForwardRuleNames = new HashSet<String>();
	
	public String appNotes ="";
	/**
	 * One generator shared by all instances, so each constructed path starts with a newly
	 * generated id.
	 */
	protected static IdGenerator idGenerator = IdGenerator.createGenerator();
	
	public AlertForwardPath(){
	  forwardPathId = idGenerator.generate();
	}
	
	/**
	 * Builds a new list on every call, with one label/value map for each of the three type
	 * constants plus a fourth entry whose value is the literal "emergency".
	 */
	public static List<Map<String, Object>> getForwardTypeMap(){
    List<Map<String,Object>> typeList = new ArrayList<Map<String,Object>>();
    Map<String,Object> ma = new HashMap<String,Object>();
    ma.put("label", "邮件");
    ma.put("value",AlertForwardPath.FORWARD_TYPE_EMAIL);
    typeList.add(ma);
    Map<String,Object> ma2 = new HashMap<String,Object>();
    ma2.put("label", "短信");
    ma2.put("value",AlertForwardPath.FORWARD_TYPE_SMS);
    typeList.add(ma2);
    Map<String,Object> ma3 = new HashMap<String,Object>();
    ma3.put("label", "运维系统");
    ma3.put("value",AlertForwardPath.FORWARD_TYPE_OMS);
    typeList.add(ma3);
    Map<String,Object> ma4 = new HashMap<String,Object>();
    ma4.put("label", "应急系统");
    ma4.put("value","emergency");
    typeList.add(ma4);
    return typeList;
    
  }
	public static boolean validateEmail( String emailAddress ) {
    // TODO add some email validation
    return false;
  }
  
  public static boolean validateSMS(String telephoneNum){
    // TODO add some telephone validation.
    return false;
  }
	
	public long getForwardPathId() {
		return forwardPathId;
	}
	
	/**
	 * An id of 0 is ignored, so loading a record with id 0 keeps the id that the constructor
	 * generated.
	 */
	public void setForwardPathId(long forwardPathId){
	  if(forwardPathId != 0){
	    this.forwardPathId = forwardPathId;
	  }   
	}

	public String getForwardType() {
		return forwardType;
	}

	public void setForwardType(String forwardType) {
		this.forwardType = forwardType;
	}

	public String getForwardDestination() {
		return forwardDestination;
	}

	public void setForwardDestination(String forwardDestination) {
		this.forwardDestination = forwardDestination;
	}

	/**
	 * Returns text rebuilt from sendCycle, not the stored sendCycleStr, so the result is whatever
	 * StrUtil formats for the millisecond value.
	 */
	public String getSendCycleStr() {
		return StrUtil.millisecToStr(sendCycle);
	}
	
	/**
	 * Stores the text and its parsed millisecond value together, which keeps the two fields
	 * consistent.
	 */
	public void setSendCycleStr(String sendCycleStr) {
		this.sendCycleStr = sendCycleStr;
		sendCycle = StrUtil.str2Millisec(sendCycleStr);
	}

	public long getSendCycle() {
		return sendCycle;
	}

	/**
	 * If text was set first, it takes precedence. For example, after setSendCycleStr("60m"),
	 * calling setSendCycle(5) keeps the value parsed from "60m". With no text, setSendCycle(5000)
	 * stores 5000 and the string "5000".
	 */
	public void setSendCycle(long sendCycle) {
		if(sendCycleStr !=null && !"".equals(sendCycleStr)){
			this.sendCycle = StrUtil.str2Millisec(sendCycleStr);
		}else{
			this.sendCycle = sendCycle;
			this.sendCycleStr = String.valueOf(sendCycle);
		}
	}

	public int getSendTag() {
		return sendTag;
	}

	public void setSendTag(int sendTag) {
		this.sendTag = sendTag;
	}

	public String getForwardPathTitle() {
		return forwardPathTitle;
	}

	public void setForwardPathTitle(String forwardPathTitle) {
		this.forwardPathTitle = forwardPathTitle;
	}

	public Set<Long> getAlertForwardRuleIds() {
		return alertForwardRuleIds;
	}

	public void setAlertForwardRuleIds(Set<Long> alertForwardRuleIds) {
		this.alertForwardRuleIds = alertForwardRuleIds;
	}

	public String getForwardComment() {
		return forwardComment;
	}

	public void setForwardComment(String forwardComment) {
		this.forwardComment = forwardComment;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	/**
	 * Compares only forwardPathId, so two paths with different destinations but the same id are
	 * equal.
	 */
	@Override
	public boolean equals(Object alertForwardPath){
		if(alertForwardPath == null || !(alertForwardPath instanceof AlertForwardPath) )
			return false;
		if(((AlertForwardPath) alertForwardPath).getForwardPathId() == forwardPathId)
			return true;
		else
			return false;
	}
	
	@Override
	public int hashCode(){
		// The identity-hash fallback applies only when the id is 0. That can happen only if the
		// generator produced 0, because setForwardPathId refuses 0.
		if(forwardPathId == 0)
			return super.hashCode();
		else
			return new Long(forwardPathId).hashCode();
	}
	
	@Override
	public AlertForwardPath clone(){
		try {
			return (AlertForwardPath)super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	@Override
	public String toString(){
		// Prints only the id and type.
		StringBuilder sb = new StringBuilder("[AlertForwardPath]");
		sb.append("forwardPathId=").append(forwardPathId).append(",");
		sb.append("forwardType=").append(forwardType);
		return sb.toString();
	}

	public String getIncidentType() {
		return incidentType;
	}

	public void setIncidentType(String incidentType) {
		this.incidentType = incidentType;
	}

	public int getIncidentSeverity() {
		return incidentSeverity;
	}

	public void setIncidentSeverity(int incidentSeverity) {
		this.incidentSeverity = incidentSeverity;
	}

	public String getTemplatePath() {
		return templatePath;
	}

	public void setTemplatePath(String templatePath) {
		this.templatePath = templatePath;
	}

	public String getForwardUser() {
		return forwardUser;
	}

	public void setForwardUser(String forwardUser) {
		this.forwardUser = forwardUser;
	}

  public Set<String> getAlertForwardRuleNames() {
    return alertForwardRuleNames;
  }

  public void setAlertForwardRuleNames(
      Set<String> alertForwardRuleNames) {
    this.alertForwardRuleNames = alertForwardRuleNames;
  }

	public String getAppNotes() {
		return appNotes;
	}

	public void setAppNotes(String appNotes) {
		this.appNotes = appNotes;
	}
	public static Map<String, String> getForwardConten(String target){
		Map<String, String> ma = new HashMap<String, String>();
		String[] ps= target.split(",");//如果目标里面包含, 这里出现错误
		for(String p: ps){
			try {
				String[]  pg= p.split("://");
				if(pg.length==2){
					String users=ma.get(pg[0]);
					String users_d=ma.get(pg[0]+"_d");
					if(users==null){
						users="";
					}
					if(users_d==null){
						users_d="";
					}
					// "".endsWith(s) is true only for an empty s, so this test skips empty user
					// parts.
					if(pg[1]!=null && !"".endsWith(pg[1])){
						// entries starting with '#' go to the "_d" list
						if(pg[1].indexOf("#")==0){
							users_d+=pg[1].replace("#", "")+",";
						}else {
							users+=pg[1]+",";
						}
					}
					// Both keys are written for every valid piece, so each type present always has
					// a "_d" entry, even an empty one.
					ma.put(pg[0], users);
					ma.put(pg[0]+"_d", users_d);
				}
			} catch (Exception e) {
				// A failing piece is logged and skipped, and parsing continues with the next
				// piece.
				System.out.println("string ["+p+"] to array ");
				e.printStackTrace();
			}
		}		
		return ma;
	}
	/**
	 * Manual demo that prints a parsed destination map and the send cycle after setting "60m".
	 */
	public static void main(String[] args){
		AlertForwardPath af=new AlertForwardPath();
		System.out.println(""+getForwardConten("SMS://userId,SMS://#10000000000"));
		af.setSendCycleStr("60m");
		System.out.println("-----"+af.getSendCycle());
		System.out.println("-----"+af.getSendCycleStr());
		
		
	}
}
