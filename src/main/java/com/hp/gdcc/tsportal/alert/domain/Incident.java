/*
 * Holds one incident's lifecycle state, timestamps, forwarding settings and the alerts and
 * conditions grouped under it. Alert and condition ids are kept twice: as insertion-ordered Long
 * sets and as comma-joined strings. The add and remove methods change a set and then rewrite its
 * string, while the string setters rebuild the set. The id-set getters also rebuild an empty set
 * from its string. Forward path ids use the same set-and-string scheme, send times are one
 * comma-joined string of formatted dates, and equality and hashing depend only on incidentId.
 */
package com.hp.gdcc.tsportal.alert.domain;

import com.hp.gdcc.tsportal.util.IdGenerator;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Incident implements Serializable,Cloneable{

	private static final long serialVersionUID = 7703573561181448444L;
	/**
	 * Codes for incidentState; this class stores the state as given and never checks moves between
	 * these values.
	 */
	public static final int INCIDENT_CANCEL=-10;
	public static final int INCIDENT_PREPARE = 0;
	public static final int INCIDENT_ACTIVE = 10;
	public static final int INCIDENT_SEAL = 20;
	public static final int INCIDENT_RESOLVE = 30;
	/**
	 * Shared by the id lists, forward records and send-time list; String.split treats it as a
	 * regex, which a plain comma matches literally.
	 */
	private static String separator=",";
	
	/**
	 * Every no-arg constructor draws a new incidentId from this shared generator; the copy
	 * constructor and setIncidentId set the id without it.
	 */
	protected static IdGenerator idGenerator = IdGenerator.createGenerator();

	private long incidentId;
	private int incidentState;
	private String activeBy; 
	private String resolveBy; 
	private Date prepareTime;
	private Date activeTime;
	private Date sealTime;
	private Date resolveTime;
	private Date updateTime;
	
	private long forwardRuleId;
	private String forwardRuleTitle;
	
	private String tags;
	private String[] tagList;

	private long sendCycle;
	private String forwardType;
	private String forwardDestination;
	private String forwardRecords;
	
	private int incidentSeverity;
	private String incidentType;
	private String incidentDescription;
	private int incidentAlertSize;
	private long lifeCycle;
	
	/**
	 * Comma-joined text form of mandatoryAlertIdSet, e.g. ids 5 and 7 are held as "5,7".
	 */
	private String mandatoryAlertIds;
	private String optionalAlertIds;
	
	private String mandatoryConditionIds;
	
	@Deprecated
	private int sendTag;
	@Deprecated
	private Date sendActiveTime;
	/**
	 * Still used by getSendTimeList and addSendTime: a comma-joined list of yyyy-MM-dd HH:mm:ss
	 * timestamps.
	 */
	@Deprecated
	private String sendTime;
	
	private Set<Long> mandatoryAlertIdSet=new LinkedHashSet<Long>();
	private Set<Long> optionalAlertIdSet=new LinkedHashSet<Long>();
	private Set<Long> mandatoryConditionIdSet=new LinkedHashSet<Long>();
	
	/**
	 * Alert objects themselves. Setting the id strings rebuilds only the id sets, so these stay
	 * empty unless alerts go through the add methods. Insertion order here decides which alert
	 * addMandatoryAlert(alert,size) evicts.
	 */
	private Set<Alert> mandatoryAlertSet=new LinkedHashSet<Alert>();
	private Set<Alert> optionalAlertSet=new LinkedHashSet<Alert>();
	
	private Set<Long> forwardPathIds=new LinkedHashSet<Long>();
	
	private int sendCount=0;
	
	protected String orderId;
	protected String orderStatus;
	protected String orderComments;
	
	private String[] incidentTypeList;
	private Map varMap=new HashMap();

	/**
	 * Assigns a fresh id and stamps prepareTime; incidentState stays 0, which equals
	 * INCIDENT_PREPARE.
	 */
	public Incident(){
		super();
		incidentId = idGenerator.generate();
		prepareTime=new Date();
	}
	
	
	

	public Map getVarMap() {
		return varMap;
	}




	public void setVarMap(Map varMap) {
		this.varMap = varMap;
	}




	public long getIncidentId() {
		return incidentId;
	}




	public void setIncidentId(long incidentId) {
		this.incidentId = incidentId;
	}




	public int getSendTag() {
		return sendTag;
	}




	public void setSendTag(int sendTag) {
		this.sendTag = sendTag;
	}




	public int getIncidentState() {
		return incidentState;
	}




	public void setIncidentState(int incidentState) {
		this.incidentState = incidentState;
	}




	public Date getPrepareTime() {
		return prepareTime;
	}




	public void setPrepareTime(Date prepareTime) {
		this.prepareTime = prepareTime;
	}




	public Date getActiveTime() {
		return activeTime;
	}




	public void setActiveTime(Date activeTime) {
		this.activeTime = activeTime;
	}
	
	public void setActiveTime() {
		this.activeTime = new Date();
	}


	public Date getSendActiveTime() {
		return sendActiveTime;
	}




	public void setSendActiveTime(Date sendActiveTime) {
		this.sendActiveTime = sendActiveTime;
	}




	public String getSendTime() {
		return sendTime;
	}
	
	/**
	 * A part that fails to parse ends the loop, the error is printed, and the dates parsed before
	 * it are still returned; null or empty sendTime gives an empty list.
	 */
	public List<Date> getSendTimeList(){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		List<Date> li=new ArrayList<Date>();
		try {
			if(sendTime==null||"".equals(sendTime)){
				return li;
			}
			String[] strs=sendTime.split(separator);
			for (String str : strs) {
				li.add(sdf.parse(str));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return li;
	}
	
	/**
	 * Formats to whole seconds, so milliseconds are lost when read back through getSendTimeList;
	 * the first date becomes the whole string and later ones follow a comma.
	 */
	public void addSendTime(Date date){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateStr=sdf.format(date);
		if(sendTime==null||"".equals(sendTime)){
			sendTime=dateStr;
		}else{
			sendTime=sendTime+separator+dateStr;
		}
	}



	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	/**
	 * An empty set is re-parsed from mandatoryConditionIds. The live field is returned, so direct
	 * changes to it are not written to the string, and clearing it lets the next call refill it
	 * from the string.
	 */
	public Set<Long> getMandatoryConditionIdSet() {
		
		if(mandatoryConditionIdSet==null||mandatoryConditionIdSet.size()==0){
			resetMandatoryConditionIdSet();
		}
		return mandatoryConditionIdSet;
	}

	public Set<Long> getMandatoryAlertIdSet() {
		if(mandatoryAlertIdSet==null||mandatoryAlertIdSet.size()==0){
			resetMandatoryAlertIdSet();
		}
		return mandatoryAlertIdSet;
	}

	public Set<Long> getOptionalAlertIdSet() {
		if(optionalAlertIdSet==null||optionalAlertIdSet.size()==0){
			resetOptionalAlertIdSet();
		}
		return optionalAlertIdSet;
	}



	public long getForwardRuleId() {
		return forwardRuleId;
	}



	public void setForwardRuleId(long forwardRuleId) {
		this.forwardRuleId = forwardRuleId;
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



	public String getMandatoryAlertIds() {
		return mandatoryAlertIds;
	}



	public Date getSealTime() {
		return sealTime;
	}



	public void setSealTime(Date sealTime) {
		this.sealTime = sealTime;
	}

	public void setSealTime() {
		this.sealTime = new Date();
	}

	public Date getResolveTime() {
		return resolveTime;
	}



	public void setResolveTime(Date resolveTime) {
		this.resolveTime = resolveTime;
	}

	public void setResolveTime() {
		this.resolveTime = new Date();
	}



	public long getSendCycle() {
		return sendCycle;
	}



	public void setSendCycle(long sendCycle) {
		this.sendCycle = sendCycle;
	}



	public long getLifeCycle() {
		return lifeCycle;
	}



	public void setLifeCycle(long lifeCycle) {
		this.lifeCycle = lifeCycle;
	}



	public int getIncidentSeverity() {
		return incidentSeverity;
	}



	public void setIncidentSeverity(int incidentSeverity) {
		this.incidentSeverity = incidentSeverity;
	}



	public String getIncidentType() {
		return incidentType;
	}



	/**
	 * Also splits the type on "/" into incidentTypeList: "net/router" gives [net, router], and
	 * "/net" gives ["", net] since split keeps a leading empty part. Null or empty clears the
	 * list.
	 */
	public void setIncidentType(String incidentType) {
		if(incidentType==null||"".equals(incidentType)){
			incidentTypeList=null;
		}else{
			incidentTypeList=incidentType.split("/");
		}
		this.incidentType = incidentType;
	}



	/**
	 * Never returns null; a missing description reads as an empty string.
	 */
	public String getIncidentDescription() {
		if(incidentDescription==null){
			return "";
		}
		return incidentDescription;
	}



	public void setIncidentDescription(String incidentDescription) {
		this.incidentDescription = incidentDescription;
	}



	public int getIncidentAlertSize() {
		return incidentAlertSize;
	}



	public void setIncidentAlertSize(int incidentAlertSize) {
		this.incidentAlertSize = incidentAlertSize;
	}



	/**
	 * Rebuilds mandatoryAlertIdSet from the string; mandatoryAlertSet is left as it was.
	 */
	public void setMandatoryAlertIds(String mandatoryAlertIds) {
		this.mandatoryAlertIds = mandatoryAlertIds;
		resetMandatoryAlertIdSet();
	}



	public String getOptionalAlertIds() {
		return optionalAlertIds;
	}



	public void setOptionalAlertIds(String optionalAlertIds) {
		this.optionalAlertIds = optionalAlertIds;
		resetOptionalAlertIdSet();
	}



	public String getMandatoryConditionIds() {
		return mandatoryConditionIds;
	}



	public void setMandatoryConditionIds(String mandatoryConditionIds) {
		this.mandatoryConditionIds = mandatoryConditionIds;
		resetMandatoryConditionIdSet();
		
	}

	/**
	 * Updates the alert set, then the id set and its string, keeping all three in step.
	 */
	public void addMandatoryAlert(Alert alert){
		mandatoryAlertSet.add(alert);
		addMandatoryAlertId(alert.getAlertId());
	}
	
	// keeps at most size alerts (110 when size is 0), dropping the oldest first
	public void addMandatoryAlert(Alert alert,int size){
		if(size==0){
			size=110;
		}
		// At most one alert is evicted per call, so a set already above size stays above it. With
		// size 3 and a, b, c held, adding d removes a and its id, leaving b, c, d; eviction
		// happens even when the new alert is already present.
		if(mandatoryAlertSet.size()>=size){
			removeMandatoryAlert(mandatoryAlertSet.iterator().next());
		}
		mandatoryAlertSet.add(alert);
		addMandatoryAlertId(alert.getAlertId());
	}
	
	/**
	 * The object is removed by Alert's own equality and the id by getAlertId, so both must agree
	 * for the two sets to stay in step.
	 */
	public void removeMandatoryAlert(Alert alert){
		mandatoryAlertSet.remove(alert);
		removeMandatoryAlertId(alert.getAlertId());
	}
	public void addOptionalAlert(Alert alert){
		optionalAlertSet.add(alert);
		addOptionalAlertId(alert.getAlertId());
	}
	
	public void removeOptionalAlert(Alert alert){
		optionalAlertSet.remove(alert);
		removeOptionalAlertId(alert.getAlertId());
	}
	
	private void addMandatoryAlertId(Long alertId){
		this.mandatoryAlertIdSet.add(alertId);
		resetMandatoryAlertIds();
	}
	
	private void addOptionalAlertId(Long alertId){
		this.optionalAlertIdSet.add(alertId);
		resetOptionalAlertIds();
	}
	
	public void addMandatoryConditionId(Long condId){
		this.mandatoryConditionIdSet.add(condId);
		resetMandatoryConditionIds();
	}
	
	/**
	 * Public, and removes only the id, leaving any matching Alert in mandatoryAlertSet.
	 */
	public void removeMandatoryAlertId(Long alertId){
		this.mandatoryAlertIdSet.remove(alertId);
		resetMandatoryAlertIds();
	}
	
	private void removeOptionalAlertId(Long alertId){
		this.optionalAlertIdSet.remove(alertId);
		resetOptionalAlertIds();
	}
	

	public void removeMandatoryConditionId(Long condId){
		this.mandatoryConditionIdSet.remove(condId);
		resetMandatoryConditionIds();
	}
	
	
	private void resetMandatoryAlertIds(){
		this.mandatoryAlertIds=set2string(mandatoryAlertIdSet);
	}
	
	private void resetOptionalAlertIds(){
		this.optionalAlertIds=set2string(optionalAlertIdSet);
	}
	
	private void resetMandatoryConditionIds(){
		this.mandatoryConditionIds=set2string(mandatoryConditionIdSet);
	}
	
	private void resetMandatoryAlertIdSet(){
		this.mandatoryAlertIdSet=string2set(mandatoryAlertIds);
	}
	
	private void resetOptionalAlertIdSet(){
		this.optionalAlertIdSet=string2set(optionalAlertIds);
	}
	
	private void resetMandatoryConditionIdSet(){
		this.mandatoryConditionIdSet=string2set(mandatoryConditionIds);
	}
	
	
	/**
	 * Joins ids with the separator, e.g. {5, 7, 9} gives "5,7,9"; a null or empty set gives "".
	 */
	private String set2string(Set<Long> set){
		return set2string(set,separator);
	}
	private String set2string(Set<Long> set,String separator){
		String re="";
		if(set!=null){
			for (Long e : set) {
				re=re+e.toString()+separator;
			}
		}
		if(re.length()>0){
			re=re.substring(0,re.length()-1);//remove the last separator
		}

		return re;
	}
	
	private Set<Long> string2set(String value){
		return string2set(value,separator);
	}
	
	/**
	 * Parses each part with Long.valueOf: "5,7,5" gives {5, 7} as duplicates collapse, and "5,x,9"
	 * gives {5} because the failure on x is printed and ends parsing. Null or empty input gives an
	 * empty set.
	 */
	private Set<Long> string2set(String value,String separator){
		Set<Long> set=new LinkedHashSet<Long>();
		try {
			if(value!=null&&!"".equals(value)){
				String[] strArray=value.split(separator);
				for (String e : strArray) {
					set.add(Long.valueOf(e));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return set;
	}
	
	
	
	/**
	 * Reads the field directly, without the rebuild step of getMandatoryConditionIdSet; true when
	 * every given id is present, so also for an empty argument.
	 */
	public boolean checkMandatory(Set<Long> mandatoryConditionIds){
		return mandatoryConditionIdSet.containsAll(mandatoryConditionIds);
	}
	
	public boolean containMandatoryAlert(Long alertId){
		return this.mandatoryAlertIdSet.contains(alertId);
	}
	
	public boolean containOptionalAlert(Long alertId){
		return this.optionalAlertIdSet.contains(alertId);
	}

	/**
	 * Shallow copy: the id sets and alert sets are shared with the source, so changes through one
	 * object show in the other's sets while only the changed object's id string is rewritten.
	 * Fields not assigned here, such as tags, forward records, lifeCycle, sendCycle and the order
	 * fields, keep their defaults, and incidentTypeList stays null because incidentType is
	 * assigned without its setter.
	 */
	public Incident(Incident inci) {
		super();
		this.incidentId=inci.incidentId;
		this.forwardDestination=inci.forwardDestination;
		this.forwardRuleId=inci.forwardRuleId;
		this.forwardType=inci.forwardType;
		this.incidentAlertSize=inci.incidentAlertSize;
		this.incidentDescription=inci.incidentDescription;
		this.incidentSeverity=inci.incidentSeverity;
		this.incidentState=inci.incidentState;
		this.incidentType=inci.incidentType;
		this.mandatoryAlertIds=inci.mandatoryAlertIds;
		this.mandatoryAlertIdSet=inci.mandatoryAlertIdSet;
		this.mandatoryAlertSet=inci.mandatoryAlertSet;
		this.mandatoryConditionIds=inci.mandatoryConditionIds;
		this.mandatoryConditionIdSet=inci.mandatoryConditionIdSet;
		this.optionalAlertIds=inci.optionalAlertIds;
		this.optionalAlertIdSet=inci.optionalAlertIdSet;
		this.optionalAlertSet=inci.optionalAlertSet;
		
		this.prepareTime=inci.prepareTime;
		this.resolveTime=inci.resolveTime;
		this.activeTime=inci.activeTime;
		this.sealTime=inci.sealTime;
		this.sendTag=inci.sendTag;
		this.sendTime=inci.sendTime;

	}	
	/**
	 * Sums both id sets, so an id present in both is counted twice.
	 */
	public int getAlertCount(){
		return this.mandatoryAlertIdSet.size()+this.optionalAlertIdSet.size();
	}
	
	/**
	 * Compares incidentId only, so a copy or clone equals its source whatever its other fields
	 * hold.
	 */
	public boolean equals(Object incident){
		if(incident!=null && incident instanceof Incident){
			if(((Incident)incident).getIncidentId()==incidentId){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}
	
	/**
	 * An id of 0 falls back to Object's identity hash; any other id hashes as its Long value.
	 */
	public int hashCode(){
		if(incidentId==0){
			return super.hashCode();
		}else{
			return Long.valueOf(incidentId).hashCode();
		}
	}
	
	/**
	 * Unlike the copy constructor this keeps every field, sharing collections and dates with the
	 * source; as the class implements Cloneable, the catch is not reached.
	 */
	public Incident clone(){
		try {
			return (Incident) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	public String toString(){
		return "[incident]incidentId="+incidentId+",activeTime="+activeTime;
	}
	
	public static void main(String[] arg) {
	}

	public Set<Alert> getMandatoryAlertSet() {
		return mandatoryAlertSet;
	}

	public Set<Alert> getOptionalAlertSet() {
		return optionalAlertSet;
	}


	public String getForwardRuleTitle() {
		return forwardRuleTitle;
	}


	/**
	 * Titles over 30 bytes in the platform default encoding are cut to 30 bytes, lose their last
	 * two characters and gain "..."; a 40-character ASCII title becomes its first 28 characters
	 * plus "...", 31 in all.
	 */
	public void setForwardRuleTitle(String forwardRuleTitle) {
		
		if(forwardRuleTitle!=null&&forwardRuleTitle.getBytes().length>30){
			byte[] bts=forwardRuleTitle.getBytes();
			byte[] btsn=new byte[30];
			System.arraycopy(bts, 0, btsn, 0, 30);
			forwardRuleTitle=new String(btsn);
			forwardRuleTitle=forwardRuleTitle.substring(0, forwardRuleTitle.length()-2)+"...";
		}
		this.forwardRuleTitle = forwardRuleTitle;
	}


	public String getActiveBy() {
		return activeBy;
	}


	public void setActiveBy(String activeBy) {
		this.activeBy = activeBy;
	}


	public String getResolveBy() {
		return resolveBy;
	}


	public void setResolveBy(String resolveBy) {
		this.resolveBy = resolveBy;
	}


	public Date getUpdateTime() {
		return updateTime;
	}


	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}


	public int getSendCount() {
		return sendCount;
	}


	public void setSendCount(int sendCount) {
		this.sendCount = sendCount;
	}


	/**
	 * Returns a new set parsed from forwardRecords on each call, not the forwardPathIds field, so
	 * changes to the result are not kept.
	 */
	public Set<Long> getForwardPathIds() {
		return string2set(forwardRecords);
	}


	/**
	 * Replaces the field without rewriting forwardRecords, so getForwardPathIds keeps returning
	 * the old ids until the next addForwardPathIds.
	 */
	public void setForwardPathIds(Set<Long> forwardPathIds) {
		this.forwardPathIds = forwardPathIds;
	}


	public void addForwardPathIds(long forwardPathId) {
		this.forwardPathIds.add(forwardPathId);
		forwardRecords=set2string(forwardPathIds);
	}


	public String getForwardRecords() {
		return forwardRecords;
	}


	public void setForwardRecords(String forwardRecords) {
		this.forwardRecords = forwardRecords;
		this.forwardPathIds=string2set(forwardRecords);
	}

	public String getTags() {
		return tags;
	}

	/**
	 * Clears the cached tagList so the next getTagList splits the new value.
	 */
	public void setTags(String tags) {
		this.tags = tags;
		this.tagList=null;
	}

	/**
	 * Splits on a comma once and caches the result; null tags give null, and trailing empty parts
	 * are dropped, so "a,b," gives [a, b].
	 */
	public String[] getTagList() {
		if(tagList==null&&tags!=null){
			tagList=tags.split(",");
		}
		return tagList;
	}

	public String[] getIncidentTypeList() {
		return incidentTypeList;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getOrderComments() {
		return orderComments;
	}

	public void setOrderComments(String orderComments) {
		this.orderComments = orderComments;
	}

}
