/*
 * A recover action that resolves or closes each alert. When clearOut is set it also marks the
 * alert cleared. It pushes the change to the engine, starts a background socket notification, and
 * then logs through the base class. When the recover is not a resolve, the returned log is
 * relabelled "ignore". The copy constructor carries the three flags along with the base fields.
 */
package com.hp.gdcc.tsportal.alert.domain;

import com.hp.gdcc.tsportal.alertrule.service.AlertEngineService;

import java.io.OutputStream;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONObject;

import org.apache.log4j.Logger;

public class AlertRecover extends AlertAction {

	private static Logger log=Logger.getLogger(AlertRecover.class);
	private static final long serialVersionUID = -6851141557787521271L;

	public static final String ACTION_TYPE = "recover";

	private boolean recoverAll;
	
	private boolean resolved;
	
	private boolean clearOut;

	public AlertRecover() {
		setActionType(ACTION_TYPE);
	}

	public AlertRecover(AlertRecover alertRecover) {
		super(alertRecover);
		// Through super, the log list is shared with the source action.
		recoverAll=alertRecover.isRecoverAll();
		resolved=alertRecover.resolved;
		clearOut=alertRecover.clearOut;
	}

	public boolean isRecoverAll() {
		return recoverAll;
	}

	public void setRecoverAll(boolean recoverAll) {
		this.recoverAll = recoverAll;
	}

	public boolean isResolved() {
		return resolved;
	}

	public void setResolved(boolean resolved) {
		this.resolved = resolved;
	}

	public boolean isClearOut() {
		return clearOut;
	}

	public void setClearOut(boolean clearOut) {
		this.clearOut = clearOut;
	}

	/**
	 * State becomes 20 when resolved, otherwise 30. The owner is set only if empty. The engine
	 * and the send get the clone; the original goes to the base log.
	 */
	@Override
	public AlertActionLog execute(AlertEngineService engine,final Alert alert) {
		final Alert a=alert.clone();
		if(isResolved()){
			a.setState(Alert.STATE_RESOLVED);
		}else{
			a.setState(Alert.STATE_CLOSED);
		}
		a.setCloseBy(getOperator());
		if(a.getOwner()==null){
			a.setOwner(getOperator());
		}
		a.setCloseTime(new Date());
		a.addComment(getOperator(), getComment());
		// When clearOut is false, the active state is left as it was.
		if(isClearOut()){
			a.setActiveState(Alert.ACTIVE_STATE_CLEARED);
		}
		engine.update(a);
		// Started after engine.update, so the send sees the same state that the engine received.
		new Thread(new Runnable(){
			public void run() {
				sendAvmon(a);
			}
		}).start();
        AlertActionLog actionLog=super.execute(engine, alert);
		if(!isResolved()){
			// Only the log's type changes; this action's own type stays recover. The log is the
			// same object already added to the list, so the list shows "ignore" too.
			actionLog.setActionType("ignore");
		}
		return actionLog;
	}
	
	/**
	 * Always sends status 9, with the alert's closer as handler. Writes one GBK line ended by
	 * CRLF; errors are only logged.
	 */
	public void sendAvmon(Alert alert){
	    
	        log.info("AlertRecover");
	        // Month and day are written without leading zeros.
	        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-M-d HH:mm:ss");
			Map map= new HashMap();
			map.put("alarmid", alert.getSrcEventId());
			map.put("status", "9");
			map.put("handler", alert.getCloseBy());
			// The comment comes from this action, not from the alert's stored comments.
			map.put("comment", getComment());
			map.put("time", sdf.format(new Date()));
		       log.info("alarmid:"+alert.getSrcEventId());
		       log.info("status:"+"9");
		       log.info("handler:"+alert.getCloseBy());
		       log.info("comment:"+getComment());
		       log.info("time:"+sdf.format(new Date())); 
			JSONObject jsonObject = JSONObject.fromObject(map);
	        OutputStream out = null;
	        Socket socket=null;
	        try {
	    
	             // The host comes from the avmon.host system property, and the port from
	             // avmon.port, defaulting to 5681.
	             socket = new Socket(System.getProperty("avmon.host"), Integer.getInteger("avmon.port", 5681));
	               out = socket.getOutputStream();
	             
	            out.write((jsonObject.toString()+"\r\n").getBytes("GBK"));          
	             log.info("AlertRecover Send finsh!"+jsonObject.toString());
	            
	            
	        } catch (Exception e) {
	            log.error(e.getMessage());
	        }finally{
	        try {
	      	  // Any failure while flushing or closing is swallowed.
	      	  out.flush();
	      	  out.close();
	       }catch(Exception  e){
	       
	       } 
	        }
	        
		}

}
