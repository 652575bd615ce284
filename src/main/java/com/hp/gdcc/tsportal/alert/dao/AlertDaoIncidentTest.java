package com.hp.gdcc.tsportal.alert.dao;

import com.hp.gdcc.tsportal.alert.domain.Incident;
import com.hp.gdcc.tsportal.alert.domain.IncidentRecover;
import com.hp.gdcc.tsportal.alert.domain.IncidentSelector;
import com.hp.gdcc.tsportal.alert.domain.IncidentType;
import com.hp.gdcc.tsportal.alertproxy.service.AlertManageService;
import com.hp.gdcc.tsportal.alertproxy.service.AlertQueryService;
import com.hp.gdcc.tsportal.alertproxy.service.AlertRuleManageService;
import com.hp.gdcc.tsportal.alertrule.domain.forward.AlertForwardRecordSelector;
import com.hp.itis.core2.procengine.services.RmiProxy;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class AlertDaoIncidentTest extends AbstractDAOTestCase {
	AlertDao alertDao;
	
	
	/**
	 * @param alertDao the alertDao to set
	 */
	public void setAlertDao(AlertDao alertDao) {
		this.alertDao = alertDao;
	}

	public void testGetIncidents(){
		// The cast expects the DAO to return an ArrayList, so any other Collection type throws
		// ClassCastException here.
		List<Incident> li= (ArrayList<Incident>)alertDao.getIncidents(762858681660001L);
		assertEquals(1, li.size());
		for (Incident inc: li)
			System.out.println("--get-" + inc);
	}
	
	public void testQueryIncident(){
		IncidentSelector ins = new IncidentSelector();
		ins.setAlertId(761676491890643L);
		// Calls the overload that takes an alert id, so the selector built above plays no part in
		// this query.
		List<Incident> li= (ArrayList<Incident>)alertDao.queryIncident(761676491890643L);
		for (Incident inc: li)
			System.out.println("--query1-" + inc);
	}
	
	/**
	 * One selector is changed between queries, so each later query keeps every earlier filter and
	 * adds one time bound.
	 */
	public void testQueryIncident2(){
		IncidentSelector ins = new IncidentSelector();
		List<Integer> li_state = new ArrayList<Integer>();
		li_state.add(Incident.INCIDENT_ACTIVE);
		ins.setIncidentStates(li_state);
		ins.setActiveBy("a");
		ins.setResolveBy("b");
		ins.setIncidentId(11L);
		List<Incident> li= (ArrayList<Incident>)alertDao.queryIncident(ins);
		print(li, "--get-a-");
		
		// Calendar months start at 0, so the 8 means the ninth month. The from bound set here and
		// the to bound set below are one day apart.
		GregorianCalendar g = new GregorianCalendar(2010,8,2);
		ins.setActiveTimeFrom(g.getTime());
		List<Incident> li2= (ArrayList<Incident>)alertDao.queryIncident(ins);
		print(li2, "--query2-b-");
		
		GregorianCalendar g2 = new GregorianCalendar(2010,8,3);
		ins.setActiveTimeTo(g2.getTime());
		List<Incident> li3= (ArrayList<Incident>)alertDao.queryIncident(ins);
		print(li3, "--query2-c-");
		
		// Prints the three sizes side by side to show how each added time bound changes the
		// result.
		System.out.println(""+li.size() + "--"+li2.size() + "---" + li3.size());
		
	}
	
	/**
	 * Prints each incident and then its mandatory alert id set, both tagged with the given label.
	 */
	private void print(List<Incident> li, String des){
		for(Incident inc :li){
			System.out.println("--" + des + "-" + inc);
			System.out.println("--" + des + "-" + inc.getMandatoryAlertIdSet());
		}
		
	}
	
	public void testRmiAlertQueryService() throws RemoteException {
		// Builds a client for AlertQueryService from the interface and the RMI registry address.
		AlertQueryService proxy = RmiProxy.newInstance(AlertQueryService.class, "rmi://127.0.0.1:1099");
		int i1 = proxy.queryIncident(761676491890643L).size();
		
		int i2 =  proxy.getIncident(762858681660001l).size();
		IncidentSelector ins = new IncidentSelector();
		List<Integer> li_state = new ArrayList<Integer>();
		li_state.add(Incident.INCIDENT_ACTIVE);
		li_state.add(Incident.INCIDENT_SEAL);
		ins.setIncidentStates(li_state);
		GregorianCalendar g = new GregorianCalendar(2010,8,2);
		ins.setActiveTimeFrom(g.getTime());
		ins.setPageSize(20);
		// getTime copied the date into the selector above, so this set only changes what is
		// printed below.
		g.set(2010, 8, 8, 16, 30);
		int i3 = proxy.queryIncident(ins).size();
		System.out.println(g.getTime() + "--" + i1 + "---" + i2 + "---" + i3);
	}
	
	public void testRmiAlertQueryPageService() throws RemoteException {
		AlertQueryService proxy = RmiProxy.newInstance(AlertQueryService.class, "rmi://127.0.0.1:1099");
		IncidentSelector ins = new IncidentSelector();
		List<Integer> li_state = new ArrayList<Integer>();
		li_state.add(Incident.INCIDENT_ACTIVE);
		li_state.add(Incident.INCIDENT_SEAL);
		ins.setIncidentStates(li_state);
		GregorianCalendar g = new GregorianCalendar(2010,8,2);
		ins.setActiveTimeFrom(g.getTime());
		
		// Each pass asks for the previous page of 12 and moves the page start time to the first
		// incident's active time, so the next pass goes further back. On an empty page the start
		// time is left as it was.
		for(int i=0;i<3;i++){
			ins.setPageDirection(IncidentSelector.PAGE_DIRECTION_PRE);
			ins.setPageSize(12);
			List<Incident> li = (List<Incident>) proxy.queryIncident(ins); 
			Incident in = null;
			if ( li.size()>0){
				in = li.get(0);
				ins.setPageStartTime(in.getActiveTime());
			}
			System.out.println("pre---" + li.size() + "--" + in);
		}
		
		// Clears the cursor left by the loop above so that forward paging starts over.
		ins.setPageStartTime(null);
		for (int j=0;j<3;j++){
			ins.setPageDirection(IncidentSelector.PAGE_DIRECTION_NEXT);
			ins.setPageSize(12);
			List<Incident> li2 = (List<Incident>) proxy.queryIncident(ins); 
			Incident in2 = null;
			if (li2.size()>0){
				// When paging forward, the last incident's active time becomes the start of the
				// next page.
				in2 = li2.get(li2.size()-1);
				ins.setPageStartTime(in2.getActiveTime());
			}
			System.out.println("next---" + li2.size() + "--" + in2);
		}
		
		
	}
	/**
	 * Sends an IncidentRecover action for one fixed incident id through AlertManageService.
	 */
	public void testRmiAlertQueryPageService_forward() throws RemoteException {
		AlertManageService proxy = RmiProxy.newInstance(AlertManageService.class, "rmi://127.0.0.1:1099");
		long[] incidentIds = {773287490990000l};
		IncidentRecover action = new IncidentRecover();
		action.setIncidentIds(incidentIds);
		action.setOperator("operator1");
		proxy.sendAction(action);
	}
	
	public void testRmiAlertRuleManagerService_forward() throws RemoteException {
		AlertRuleManageService proxy = RmiProxy.newInstance(AlertRuleManageService.class, "rmi://127.0.0.1:21099");
		
		AlertForwardRecordSelector af = new AlertForwardRecordSelector();
		af.setForwardDestination("a");
		af.setSendTimeFrom(new Date());
		// The returned type is not used, so this call only checks that the remote method can be
		// reached.
		proxy.getIncidentType(0L);
		
		// Counting before and after delForwardRecord with the same selector shows how many
		// matching records it deleted.
		System.out.println("------------------[]---------"+proxy.queryForwardRecord(af).size());
		proxy.delForwardRecord(af);
		System.out.println("------------------[]---------"+ proxy.queryForwardRecord(af).size());
		proxy.getForwardRules("test");
	}
	
	/**
	 * Adds a child type under a fixed parent id, updates its comments, reads it back by its type
	 * id, then queries types by the text "tt".
	 */
	public void testIncidentType(){
		IncidentType ic = new IncidentType();
		ic.setTypeTitle("tttt_2");
		ic.setParentTypeTitle("tttt");
		ic.setParentTypeId(826272469400000l);
		this.alertDao.addIncidentType(ic);
		ic.setComments("tttt-test");
		this.alertDao.updateIncidentType(ic);
		this.alertDao.getIncidentType(ic.getTypeId());
		this.alertDao.queryIncidentType("tt");
		// Deletes by the parent id set above, not by the new type's own id.
		this.alertDao.deleteIncidentTypeCascade(826272469400000l);
	}
}
