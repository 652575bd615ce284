/*
 * Keeps an in-memory rule engine in step with the stored alert rules, tags, incidents and forward
 * paths, and offers both through one service. The setters must run before init, because init reads
 * maxActive, rulePath, helper, alertService, incidentService and the rule provider. init builds
 * the engine, loads every kind of fact and runs the rules once; every other engine method uses the
 * engine that init creates. Calls that change rules, tags or forward paths write to the store and
 * change the engine's copy, so both views agree. Most reads go to the engine, while rule logs and
 * templates pass straight to the DAO or the forward-path service.
 */
package com.hp.gdcc.tsportal.alertrule.service.impl;

import com.hp.gdcc.tsportal.alert.domain.Alert;
import com.hp.gdcc.tsportal.alert.domain.AlertCondition;
import com.hp.gdcc.tsportal.alert.domain.AlertCountInfo;
import com.hp.gdcc.tsportal.alert.domain.AlertEvent;
import com.hp.gdcc.tsportal.alert.domain.AlertSelector;
import com.hp.gdcc.tsportal.alert.domain.AlertTag;
import com.hp.gdcc.tsportal.alert.domain.Incident;
import com.hp.gdcc.tsportal.alert.domain.IncidentSelector;
import com.hp.gdcc.tsportal.alert.domain.SimpleAlertCondition;
import com.hp.gdcc.tsportal.alert.service.AlertService;
import com.hp.gdcc.tsportal.alert.service.IncidentService;
import com.hp.gdcc.tsportal.alertForward.process.TemplateClass;
import com.hp.gdcc.tsportal.alertrule.dao.AlertRuleDao;
import com.hp.gdcc.tsportal.alertrule.domain.AlertForwardPath;
import com.hp.gdcc.tsportal.alertrule.domain.AlertForwardPathSelector;
import com.hp.gdcc.tsportal.alertrule.domain.AlertForwardRule;
import com.hp.gdcc.tsportal.alertrule.domain.AlertRule;
import com.hp.gdcc.tsportal.alertrule.domain.AlertRuleLog;
import com.hp.gdcc.tsportal.alertrule.domain.AlertRuleProvider;
import com.hp.gdcc.tsportal.alertrule.model.AlertRuleDaoProvider;
import com.hp.gdcc.tsportal.alertrule.model.AlertRuleEngine;
import com.hp.gdcc.tsportal.alertrule.model.AlertRuleEntityConvertor;
import com.hp.gdcc.tsportal.alertrule.service.AlertEngineService;
import com.hp.gdcc.tsportal.alertrule.service.AlertForwardPathService;
import com.hp.gdcc.tsportal.alertrule.service.AlertRuleHelper;
import com.hp.gdcc.util.rule.FactSelector;
import com.hp.gdcc.util.rule.RuleSpaceListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class AlertRuleServiceImpl implements AlertEngineService {

	/**
	 * Classpath rule file that init always loads first; any rulePath is added on top of it.
	 */
	public static final String DEF_RULE_PATH = "com/hp/gdcc/tsportal/alertrule/basic-rules.drl";

	private static Logger log = Logger.getLogger(AlertRuleServiceImpl.class);

	private String rulePath;

	private AlertRuleEngine ruleEngine;

	private AlertRuleProvider alertRuleProvider;

	private AlertRuleDao alertRuleDao;

	private AlertService alertService;

	private IncidentService incidentService;

	private AlertForwardPathService alertForwardPathService;

	/**
	 * Only init passes this to the engine, so setting it after init does not reach the running
	 * engine.
	 */
	private int maxActive;

    /**
     * Registered in the engine under the name "helper"; setHelper also hands the helper a
     * reference back to this service.
     */
    private AlertRuleHelper helper;

	public void setMaxActive(int maxActive){
		this.maxActive = maxActive;
	}

	/**
	 * Order matters: rules and helper first, then tags, rules and active alerts, then sealed
	 * incidents, then forward rules and paths, and finally one execute so the rules fire over the
	 * full fact set.
	 */
	public void init() throws Exception {
		this.ruleEngine = new AlertRuleEngine(DEF_RULE_PATH);
		ruleEngine.setMaxActive(maxActive);

		if (rulePath != null) {
			this.ruleEngine.addRule(rulePath);
		}
		
		if (helper != null) {
		    this.ruleEngine.addHelper("helper", helper);
		}

		// A root tag with an empty name joins the engine; getAllTags and getTags drop empty-named
		// tags, so callers never see it.
		AlertTag rootTag = new AlertTag();
		rootTag.setName("");
		this.ruleEngine.insert(rootTag);
		
		for (AlertTag tag : alertService.getAllTags()) {
			this.ruleEngine.insert(tag);
		}

		for (AlertRule rule : this.alertRuleProvider.getAllRules()) {
			this.ruleEngine.insert(rule);
		}

		for (Alert alert : this.alertService.getAllActiveAlerts()) {
			this.ruleEngine.insert(alert);
		}

		// Must follow the alert inserts, because initAllSealIncident resolves alert ids through
		// getAlert, which reads only the engine; run earlier, incidents would find no alerts.
		initAllSealIncident();

		//初始化转发规则，和转发规则-通道关联的数据
		initForwardPath();

		this.ruleEngine.execute();
	}

//	初始化历史故障中需要进行合并判断的故障
	private void initAllSealIncident() {
		// 首先封存历史故障
		incidentService.sealHistoryIncident();
		// After sealHistoryIncident, only incidents in the sealed state are queried and rebuilt
		// here.
		IncidentSelector inciSelect = new IncidentSelector();
		List<Integer> inciLi = new ArrayList<Integer>();
		inciLi.add(Incident.INCIDENT_SEAL);
		inciSelect.setIncidentStates(inciLi);
		// 获取状态为20的故障
		List<Incident> li = (ArrayList<Incident>) incidentService
				.queryIncident(inciSelect);
		int historyIncidentCount = 0;
		// 循环这些故障，获取这些故障对应的告警信息
		for (Incident inci : li) {
			// 获取故障列表中所含告警的ID
			Set<Long> se = inci.getMandatoryAlertIdSet();
			// Ids that the engine cannot resolve are skipped, so an incident keeps only the alerts
			// that are still active in memory.
			for (Long alertId : se) {
				// 根据告警的ID获取告警实体
				Alert alert = getAlert(alertId);
				if (alert != null) {
					// 将告警对象填入故障列表所含告警的Set对象，逻辑在子程序中
					inci.addMandatoryAlert(alert);
				}
			}
			// 过滤掉无告警的故障
			if (inci.getMandatoryAlertSet().size() == 0) {
				// Such an incident is still inserted below; only the count skips it. For example,
				// 3 sealed incidents with 1 lacking alerts gives 3 inserts but a logged count of
				// 2.
				log.info(inci + ", no alert, Will be canceled!");
			} else if (inci.getMandatoryAlertSet().size() > 0) {
				historyIncidentCount++;
			}
			// 将所有查询到的故障插入到Rule容器中
			this.ruleEngine.insert(inci);
		}
		log.info(historyIncidentCount + " history incident insert ruleEngine!");
	}
	
	/**
	 * Inserts the rules of the "alert-forward" type and every path returned for a fresh selector
	 * with nothing set, then logs both counts.
	 */
	public void initForwardPath(){
		int pathCount = 0,ruleCount = 0;
		
		for (AlertRule rule : this.alertRuleProvider.getAllRules(AlertRuleEntityConvertor.instance.getRuleType("alert-forward"))) {
			this.ruleEngine.insert(rule);
			ruleCount++;
		}
		
		AlertForwardPathSelector afps = new AlertForwardPathSelector();
		for (AlertForwardPath afp : queryForwardPath(afps)) {
			this.ruleEngine.insert(afp);
			pathCount++;
		}
		
	    log.info(ruleCount + " forwardRule insert ruleEngine! " + pathCount + " forwardPath insert ruleEngine!");
	}

	/**
	 * @param alertService
	 *            the alertService to set
	 */
	public void setAlertService(AlertService alertService) {
		this.alertService = alertService;
	}
	
	public void setIncidentService(IncidentService incidentService) {
		this.incidentService = incidentService;
	}
	
	public void setAlertForwardPathService(AlertForwardPathService fps) {
		this.alertForwardPathService = fps;
	}

	/**
	 * @param alertRuleDao
	 *            the alertRuleDao to set
	 */
	public void setAlertRuleDao(AlertRuleDao alertRuleDao) {
		// The provider wraps the same DAO and handles rule create, update and delete, while the
		// DAO field is used directly for rule logs.
		this.alertRuleProvider = new AlertRuleDaoProvider(alertRuleDao);
		this.alertRuleDao = alertRuleDao;
	}

	/**
	 * @param rulePath
	 *            the rulePath to set
	 */
	public void setRulePath(String rulePath) {
		this.rulePath = rulePath;
	}
	
	public void setHelper(AlertRuleHelper helper) {
	    this.helper = helper;
	    // The helper must not be null, since the back reference is set on it at once.
	    this.helper.setAlertEngineService(this);
	}

	@Override
	public void addListener(RuleSpaceListener listener) {
		this.ruleEngine.addListener(listener);
	}

	@Override
	public void execute() {
		this.ruleEngine.execute();
	}

	@Override
	public void execute(Object fact) {
		this.ruleEngine.execute(fact);
	}

	@Override
	public void insert(Object fact) {
		this.ruleEngine.insert(fact);
	}

	@Override
	public Iterable<Object> query(String queryName, String resultKey,
			Object... params) {
		return this.ruleEngine.query(queryName, resultKey, params);
	}

	@Override
	public Collection<Alert> queryAlert(AlertSelector selector, Date updateTimeTo) {
		return this.ruleEngine.queryAlert(this.alertService.getAlertCondition(selector), updateTimeTo);
	}

	@Override
	public void remove(Object fact) {
		this.ruleEngine.remove(fact);
	}

	@Override
	public void removeListener(RuleSpaceListener listener) {
		this.ruleEngine.removeListener(listener);
	}

	@Override
	public void update(Object oldFact, Object newFact) {
		this.ruleEngine.update(oldFact, newFact);
	}

	@Override
	public void update(Object fact) {
		// The same object is passed as both the old and the new fact.
		this.ruleEngine.update(fact, fact);
	}

	@Override
	public boolean contains(Object fact) {
		return this.ruleEngine.contains(fact);
	}

	@Override
	public Object getFact(Object factVessel) {
		return this.ruleEngine.getFact(factVessel);
	}

	@Override
	public Collection<Object> query(FactSelector selector) {
		return this.ruleEngine.query(selector);
	}

	@Override
	public <E> Collection<E> query(Class<E> clazz, FactSelector selector) {
		return this.ruleEngine.query(clazz, selector);
	}

	@Override
	public void addRule(AlertRule rule) {
		// The engine is changed before the provider, so if the provider call fails the engine
		// already holds the rule.
		this.ruleEngine.addRule(rule);
		this.alertRuleProvider.addRule(rule);
	}

	@Override
	public Collection<AlertRule> getAllRules() {
		return this.ruleEngine.getAllRules();
	}

	@Override
	public Collection<AlertRule> getAllRules(Class<? extends AlertRule> type) {
		return this.ruleEngine.getAllRules(type);
	}

	@Override
	public Collection<AlertRule> getAllRules(String type) {
		return this.ruleEngine.getAllRules(AlertRuleEntityConvertor.instance
				.getRuleType(type));
	}

	@Override
	public Collection<AlertRule> getForwardRules(String incidentType){
		// Filters forward rules by incident type; each rule of this type is cast to
		// AlertForwardRule to read its incident type.
		Collection<AlertRule> colle = this.ruleEngine.getAllRules(AlertRuleEntityConvertor.instance
				.getRuleType("alert-forward"));
		
		AlertForwardRule afr;
		Collection<AlertRule> colle_se = new ArrayList<AlertRule>();
		
		// A null or empty type returns the engine's collection itself rather than a filtered list.
		if(incidentType == null || "".equals(incidentType)){
			colle_se = colle;
		}else{
			for(AlertRule ar : colle){
				afr = (AlertForwardRule)ar;
				if(incidentType.equals(afr.getIncidentType())){
					colle_se.add(afr);
				}
			}
		}
		return colle_se;
	}

	@Override
	public AlertRule getRule(long ruleId) {
		return this.ruleEngine.getRule(ruleId);
	}

	@Override
	public void removeRules(long... ruleIds) {
		this.ruleEngine.removeRules(ruleIds);
		this.alertRuleProvider.removeRules(ruleIds);
	}

	@Override
	public void updateRule(AlertRule rule) {
		// rule.update() runs on the object first, so the engine and the provider both receive the
		// updated state.
		rule.update();
		this.ruleEngine.updateRule(rule);
		this.alertRuleProvider.updateRule(rule);
	}

	@Override
	public void disableRules(long... ruleIds) {
		this.ruleEngine.enableRules(false, ruleIds);
		this.alertRuleProvider.enableRules(false, ruleIds);
	}

	@Override
	public void enableRules(long... ruleIds) {
		this.ruleEngine.enableRules(true, ruleIds);
		this.alertRuleProvider.enableRules(true, ruleIds);
	}

	@Override
	public void addRule(String rulePath) throws Exception {
		this.ruleEngine.addRule(rulePath);
	}

	@Override
	public void removeRule(String rulePath) {
		this.ruleEngine.removeRule(rulePath);
	}

	@Override
	public Alert getAlert(long alertId) {
		return this.ruleEngine.getAlert(alertId);
	}

	@Override
	public Collection<Alert> getAlerts(long... alertIds) {
		// Serves alerts from the engine first and fetches only the misses from the alert service
		// in one batch. Hits come first in request order, followed by whatever the service
		// returns.
		Collection<Alert> result = new ArrayList<Alert>();
		// The LinkedHashSet keeps the order of the misses and collapses duplicates. For ids 1, 2,
		// 2 with only 1 in memory, the result is alert 1 plus one fetch for id 2. A repeated hit
		// such as 1, 1 adds alert 1 twice.
		Set<Long> missHits = new LinkedHashSet<Long>();
		for (long alertId : alertIds) {
			Alert alert = getAlert(alertId);
			if (alert == null) {
				missHits.add(alertId);
			} else {
				result.add(alert);
			}
		}
		if (missHits.size() > 0) {
			long[] remains = new long[missHits.size()];
			int i = 0;
			for (Long alertId : missHits) {
				remains[i] = alertId;
				i++;
			}
			result.addAll(this.alertService.getAlerts(remains));
		}
		return result;
	}

	@Override
	public Collection<Alert> getRelatedAlerts(final long alertId) {
		// Selects in-memory alerts whose cause alert id equals the given id; the null argument
		// sets no update-time bound.
		return this.ruleEngine.queryAlert(new SimpleAlertCondition() {
			@Override
			public boolean check(AlertEvent event) {
				if (((Alert) event).getCauseAlertId() == alertId) {
					return true;
				}
				return false;
			}
		}, null);
	}

	@Override
	public void route(Object fact) {
		this.ruleEngine.route(fact);
	}

	@Override
	public AlertCountInfo countAlert(AlertSelector selector) {
		return this.ruleEngine.countAlert(this.alertService.getAlertCondition(selector));
	}

	@Override
	public AlertCountInfo countAlert(AlertCondition condition) {
		return this.ruleEngine.countAlert(condition);
	}

	@Override
	public Collection<Alert> queryAlert(AlertCondition condition,
			Date updateTimeTo) {
		return this.ruleEngine.queryAlert(condition, updateTimeTo);
	}

	@Override
	public void addHelper(String name, Object helper) {
		this.ruleEngine.addHelper(name, helper);
	}

	@Override
	public void addTag(AlertTag tag) {
		// After the store write, the tag is removed and inserted again, so any older engine copy
		// is replaced rather than kept beside it.
		this.alertService.addTag(tag);
		this.ruleEngine.remove(tag);
		this.ruleEngine.insert(tag);
	}

	@Override
	public Collection<AlertTag> getAllTags() {
		return this.ruleEngine.query(AlertTag.class, new FactSelector() {
			@Override
			public boolean select(Object fact) {
				// Hides the empty-named root tag that init inserts.
				return !"".equals(((AlertTag) fact).getName());
			}
		});
	}

	@Override
	public Collection<AlertTag> getTags(final String domain) {
		return this.ruleEngine.query(AlertTag.class, new FactSelector() {
			@Override
			public boolean select(Object fact) {
				// domain must not be null, since equals is called on it.
				if (domain.equals(((AlertTag) fact).getDomain())
						&& !"".equals(((AlertTag) fact).getName())) {
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void removeTag(AlertTag tag) {
		this.alertService.removeTag(tag);
		this.ruleEngine.remove(tag);
	}
	
	@Override
	public List<AlertForwardPath> getForwardPath(long... forwardPathId) {
		return this.alertForwardPathService.getForwardPath(forwardPathId);
	}

	@Override
	public List<AlertForwardPath> queryForwardPath(AlertForwardPathSelector forwardPathSelector) {
		return this.alertForwardPathService.queryForwardPath(forwardPathSelector);
	}

	@Override
	public List<AlertForwardPath> queryForwardPathByRuleId(long forwardRuleId) {
		return this.alertForwardPathService.queryForwardPathByRuleId(forwardRuleId);
	}
	
	@Override
	public List<AlertRule> queryRuleByForwardPathId(long forwardPathId, boolean isRelated, String incidentType) {
		
		return this.alertForwardPathService.queryRuleByForwardPathId(forwardPathId, isRelated, incidentType);
	}
	
	@Override
	public void insertRelation(long[] forwardRuleId, long forwardPathId){
		this.alertForwardPathService.delRelationByFowardPathId(forwardPathId);
		for(long l : forwardRuleId){
			this.alertForwardPathService.insertRelation(l, forwardPathId);
		}
		updateMemoryForwardPath(forwardPathId);
	}
	
	@Override
	public void addForwardPath(AlertForwardPath forwardPath) {
		// The path is stored first and then inserted as a new engine fact.
		this.alertForwardPathService.addForwardPath(forwardPath);
		this.ruleEngine.insert(forwardPath);
	}
	
	@Override
	public void updateForwardPath(AlertForwardPath forwardPath) {
		this.alertForwardPathService.updateForwardPath(forwardPath);
		// The store is written first; the engine copy is then reloaded from the store by id.
		long forwardPathId = forwardPath.getForwardPathId();
		updateMemoryForwardPath(forwardPathId);
	}

	@Override
	public void removeForwardPath(long... forwardPathId) {
		this.alertForwardPathService.removeForwardPath(forwardPathId);
		for(long id : forwardPathId){
			// A probe that carries only the id is passed to remove for each deleted path.
			AlertForwardPath afp = new AlertForwardPath();
			afp.setForwardPathId(id);
			this.remove(afp);
		}
	}

	/**
	 * Looks up the engine's copy through a probe that carries only the id, reloads the path from
	 * the service and swaps it in. Nothing changes unless both the engine copy and at least one
	 * reloaded path exist, and only the first reloaded path is used.
	 */
	public void updateMemoryForwardPath(long forwardPathId){
		AlertForwardPath afp = new AlertForwardPath();
		afp.setForwardPathId(forwardPathId);
		AlertForwardPath old = (AlertForwardPath) this.getFact(afp);

		List<AlertForwardPath> li = this.getForwardPath(forwardPathId);
		if(old != null && li != null && li.size() > 0){
			this.update(old, li.get(0));
		}		
	}

	@Override
	public void deleteRelation(long forwardRuleId, long forwardPathId) {
		// The relation is deleted in the store, then the path's engine copy is reloaded so the
		// engine sees the change.
		this.alertForwardPathService.deleteRelation(forwardRuleId, forwardPathId);
		this.updateMemoryForwardPath(forwardPathId);
	}
	
	@Override
	public void insertRelation(long forwardRuleId, long forwardPathId){
		// The relation is added in the store, then the path's engine copy is reloaded so the
		// engine sees the change.
		this.alertForwardPathService.insertRelation(forwardRuleId, forwardPathId);
		this.updateMemoryForwardPath(forwardPathId);
	}

	@Override
	public void addRuleLog(AlertRuleLog log) {
		// Rule logs are kept only in the DAO and are never inserted into the engine.
		this.alertRuleDao.addRuleLog(log);
	}

	@Override
	public void clearRuleLog(long ruleId, Date timeTo) {
		this.alertRuleDao.clearRuleLog(ruleId, timeTo);
	}

	@Override
	public Collection<AlertRuleLog> queryRuleLog(long ruleId, Date timeTo,
			int pageSize) {
		// Reads logs from the DAO, not the engine, limited to the given page size and time bound.
		return this.alertRuleDao.queryRuleLog(ruleId, timeTo, pageSize);
	}

	@Override
	public List<TemplateClass> getFiled(String rootPath) {
		// Templates and their fields are handled wholly by the forward-path service; none of the
		// template calls from here on touch the engine.
		return this.alertForwardPathService.getFiled(rootPath);
	}
	
	@Override
	public List<String> getTemplateFileNameList(String forwardType) {
		return this.alertForwardPathService.getTemplateFileNameList(forwardType);
	}
	
	@Override
	public String getTemplateText(String forwardType, String fileName){
		return this.alertForwardPathService.getTemplateText(forwardType, fileName);
	}
	
	@Override
	public void saveTemplate(String forwardType, String fileName, String templateText){
		// Saving a template does not reload any rule or forward path in the engine.
		this.alertForwardPathService.saveTemplate(forwardType, fileName, templateText);
	}
	
	@Override
	public String templateStrTest(String templateText){
		return this.alertForwardPathService.templateStrTest(templateText);
	}
}
