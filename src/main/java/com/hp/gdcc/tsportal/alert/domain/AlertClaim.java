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

/**
 * Claim action: makes the operator owner and claimer on a copy of the alert, stores it, then
 * reports the claim over a socket.
 */
public class AlertClaim extends AlertAction {
	private static Logger log=Logger.getLogger(AlertClaim.class);
	
	private static final long serialVersionUID = -5763491361404783017L;
	
	public static final String ACTION_TYPE = "claim";

	public AlertClaim() {
		setActionType(ACTION_TYPE);
	}
	
	public AlertClaim(AlertClaim alertClaim){
		super(alertClaim);
	}
	
	
	/**
	 * The engine and the background send get the modified clone; the base log sees the original
	 * alert. The send runs on its own thread per alert, so a slow connection does not hold
	 * up execute.
	 */
	@Override
	public AlertActionLog execute(AlertEngineService engine,final Alert alert){
		final Alert a=alert.clone();
		a.setState(Alert.STATE_CLAIMED);
		a.setOwner(getOperator());
		a.setClaimBy(getOperator());
		a.setClaimTime(new Date());
		a.addComment(getOperator(), getComment());
		engine.update(a);
		new Thread(new Runnable(){
			public void run() {
				sendAvmon(a);				
			}
		}).start();
		return super.execute(engine, alert);
	}
	
	/**
	 * Writes one JSON line naming the claimer as handler, GBK-encoded and ended by CRLF. Connect
	 * or write errors are only logged.
	 */
	public void sendAvmon(Alert alert){
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-M-d HH:mm:ss");
		Map map= new HashMap();
		map.put("alarmid", alert.getSrcEventId());
		map.put("status", "1");
		map.put("handler", alert.getClaimBy());
		map.put("comment", alert.getComments());
		map.put("time", sdf.format(new Date())); 
		 log.info("alarmid:"+alert.getSrcEventId());
	       log.info("status:"+"9");
	       log.info("handler:"+alert.getClaimBy());
	       log.info("comment:"+getComment());
	       log.info("time:"+sdf.format(new Date())); 
		JSONObject jsonObject = JSONObject.fromObject(map);
		OutputStream out = null;
	      Socket socket=null;
	      try {
	  
	           socket = new Socket(System.getProperty("avmon.host"), Integer.getInteger("avmon.port", 5681));
	             out = socket.getOutputStream();
	           
	          out.write((jsonObject.toString()+"\r\n").getBytes("GBK"));          
	           log.info("AlertClaim Send finsh!"+jsonObject.toString());
	          
	          
	      } catch (Exception e) {
	          log.error(e.getMessage());
	      }finally{
	      try {
	    	  out.flush();
	    	  out.close();
	     }catch(Exception  e){
	     
	     } 
	      }
	}

}
