/*
 * Runs Spring-context integration tests against AlertRuleManageService, using the forward-path
 * calls. The context comes from the two listed XML files, and the base class injects the service
 * through the setter. testOperatePath creates, reads back, updates and relates one path. testQuery
 * creates ten paths and checks title and rule-id queries before removing them. Both tests need
 * addForwardPath to write the new id back into the object passed in, because later calls read
 * a.getForwardPathId().
 */
package com.hp.gdcc.tsportal.alertrule.dao.impl;

import com.hp.gdcc.tsportal.alertproxy.service.AlertRuleManageService;
import com.hp.gdcc.tsportal.alertrule.domain.AlertForwardPath;
import com.hp.gdcc.tsportal.alertrule.domain.AlertForwardPathSelector;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.apache.log4j.Logger;
import org.springframework.test.AbstractDependencyInjectionSpringContextTests;

public class AlertForwardPathTest  extends AbstractDependencyInjectionSpringContextTests {
		private Logger log= Logger.getLogger(AlertForwardPathTest.class);
		AlertRuleManageService ars;
		protected String[] getConfigLocations() {
			return new String[] { 
			        "spring/platform.xml", 
			        "spring/alert-engine-test.xml"};
		}
		public void setAlertRuleManageService(AlertRuleManageService ruleService) {
			ars=ruleService;
		}
	
		public void testOperatePath() throws RemoteException{
			AlertForwardPath a=new AlertForwardPath();
			a.setForwardPathTitle("testP");
			a.setIncidentSeverity(1);
			a.setIncidentType("manualForward");
			a.setTemplatePath("tttt.template");
			a.setForwardUser("11111111111111");
			ars.addForwardPath(a);
			// getForwardPath takes ids and returns a list; element 0 is the single path just
			// stored.
			AlertForwardPath a_v=ars.getForwardPath(a.getForwardPathId()).get(0);	
			assertEquals(a_v.getForwardPathTitle(), a.getForwardPathTitle());
			log.info("----1--"+ars);
			a.setForwardComment("comment");
			ars.updateForwardPath(a);
			a_v=ars.getForwardPath(a.getForwardPathId()).get(0);
			assertEquals(a_v.getForwardComment(), a.getForwardComment());
			System.out.println("----2--"+ars);
			// Links the path to rule id 123, logs how many rule ids the path now reports, then
			// unlinks it so the rows are left as they were.
			ars.insertRelation(123l, a.getForwardPathId());
			log.info(ars.getForwardPath(a.getForwardPathId()).get(0).getAlertForwardRuleIds().size());
			ars.deleteRelation(123l, a.getForwardPathId());
		
		}
		public void testQuery() throws RemoteException{
			List<Long> li=new ArrayList<Long>();
			// The current millisecond value makes this run's titles unique. The check for exactly
			// 10 therefore expects the selector title, which is a prefix of every title here, to
			// match by prefix.
			String na=String.valueOf(new Date().getTime());
			for (int i = 0; i < 10; i++) {
				AlertForwardPath a=new AlertForwardPath();
				a.setForwardPathTitle(na+"_testP"+i);
				ars.addForwardPath(a);
				li.add(a.getForwardPathId());
			}
			AlertForwardPathSelector fds=new AlertForwardPathSelector();
			fds.setForwardPathTitle(na+"_test");
			assertEquals(10, ars.queryForwardPath(fds).size());
			
			Random ran=new Random();
			// Worked case: rule id gets paths 0 and 1, and id+1 gets only path 0, so querying by
			// id must return 2. If nextLong returns Long.MAX_VALUE, id+1 wraps to Long.MIN_VALUE,
			// which is still a different rule id.
			long id=ran.nextLong();
			ars.insertRelation(id, li.get(0));
			ars.insertRelation(id, li.get(1));
			ars.insertRelation(id+1, li.get(0));
			
			List forwardRuleId=new ArrayList();
			forwardRuleId.add(111l);
			forwardRuleId.add(112l);
			assertEquals(2, ars.queryForwardPathByRuleId(id).size());
			
			log.info("--[ruleSize]--"+ars.queryRuleByForwardPathId(li.get(0), true,null).size());
			log.info("--[ruleSize]--"+ars.queryRuleByForwardPathId(li.get(0), false,null).size());
			assertEquals(10, ars.queryForwardPath(fds).size());
			// Removes the ten paths created above, so a later run starts from the same set.
			for (Long l : li) {
				ars.removeForwardPath(l);
			}
		}


	  /**
	   * Without the "test" prefix, the JUnit 3 runner skips this method; it must be called
	   * directly. It leaves an Email path linked to two fixed rule ids.
	   */
	  public void constructTest() throws RemoteException{
			AlertForwardPath a=new AlertForwardPath();
			a.setForwardPathTitle("testP");
			a.setForwardType("Email");
			a.setForwardDestination("test.user@mail.example");
			a.setSendCycleStr("1s");
			a.setSendTag(0);
			ars.addForwardPath(a);
			ars.insertRelation(776064181300001l, a.getForwardPathId());
			ars.insertRelation(776064181300005l, a.getForwardPathId());
	 }
}
