/*
 * Passes forward-path CRUD and rule-to-path links straight through to the injected AlertRuleDao,
 * and sends template work to the TemplateHelp singleton using rootPath as the template root. Both
 * fields are set through setters, and the methods dereference or pass them as they are, so both
 * must be set before use. The one method with its own logic lists the rules bound to a path and
 * can filter them by a slash-separated incident type.
 */
package com.hp.gdcc.tsportal.alertrule.service.impl;

import com.hp.gdcc.tsportal.alertForward.process.TemplateClass;
import com.hp.gdcc.tsportal.alertForward.process.TemplateHelp;
import com.hp.gdcc.tsportal.alertrule.dao.AlertRuleDao;
import com.hp.gdcc.tsportal.alertrule.dao.entity.AlertRuleEntity;
import com.hp.gdcc.tsportal.alertrule.domain.AlertForwardPath;
import com.hp.gdcc.tsportal.alertrule.domain.AlertForwardPathSelector;
import com.hp.gdcc.tsportal.alertrule.domain.AlertForwardRule;
import com.hp.gdcc.tsportal.alertrule.domain.AlertRule;
import com.hp.gdcc.tsportal.alertrule.model.AlertRuleEntityConvertor;
import com.hp.gdcc.tsportal.alertrule.service.AlertForwardPathService;

import java.util.ArrayList;
import java.util.List;

/**
 * 警报转发路径服务
 * 管理警报转发路径
 *
 */
public class AlertForwardPathServiceImpl implements AlertForwardPathService {

    private AlertRuleDao alertRuleDao;
    /**
     * Root folder for template files. The template read, list and save methods always use it, and
     * getFiled falls back to it.
     */
    private String rootPath;


    public String getRootPath() {
        return rootPath;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public void setAlertRuleDao(AlertRuleDao alertRuleDao) {
        this.alertRuleDao = alertRuleDao;
    }

    @Override
    public void addForwardPath(AlertForwardPath forwardPath) {
        this.alertRuleDao.addForwardPath(forwardPath);
    }

    @Override
    public void removeForwardPath(long... forwardPathId) {
          this.alertRuleDao.removeForwardPath(forwardPathId);
    }

    @Override
    public void updateForwardPath(AlertForwardPath forwardPath) {
        this.alertRuleDao.updateForwardPath(forwardPath);
    }

    @Override
    public List<AlertForwardPath> queryForwardPath(
            AlertForwardPathSelector forwardPathSelector) {
         return this.alertRuleDao.queryForwardPath(forwardPathSelector);
    }

    @Override
    public List<AlertForwardPath> queryForwardPathByRuleId(long forwardRuleId) {
        return this.alertRuleDao.queryForwardPathByRuleId(forwardRuleId);
    }
    
	/**
	 * Helper overload outside the interface. It asks the DAO for rule entities linked, or not
	 * linked, to the path and converts each one into a new list with the shared
	 * AlertRuleEntityConvertor.
	 */
	public List<AlertRule> queryRuleByForwardPathId(long forwardPathId,boolean isRelated) {
		AlertRuleEntityConvertor convertor = AlertRuleEntityConvertor.instance;
		List<AlertRule> rules = new ArrayList<AlertRule>();
		List<AlertRuleEntity> entities = this.alertRuleDao.queryRuleByForwardPathId(forwardPathId, isRelated);
			for(AlertRuleEntity entity: entities){
				rules.add(convertor.fromEntity(entity));
			}
		return rules;
	}

    @Override
    public List<AlertRule> queryRuleByForwardPathId(long forwardPathId,boolean isRelated,String incidentType) {
        // Loads the full linked or unlinked rule list first; any incident-type filter is applied
        // in memory afterwards.
        List<AlertRule> colle =this.queryRuleByForwardPathId(forwardPathId, isRelated);

        List<AlertRule> colle_se = new ArrayList<AlertRule>();

        // A null or empty incidentType turns the filter off and returns the unfiltered list.
        if(incidentType==null || "".equals(incidentType))
            return colle;

        for(AlertRule ar:colle){
            // Every rule in the list is taken to be an AlertForwardRule; a rule of any other
            // subtype would throw ClassCastException here.
            AlertForwardRule afr = (AlertForwardRule)ar;

            // Example: the stored type "1/3" splits into {"1","3"}, so a query for "3" keeps the
            // rule and a query for "2" drops it.
            String[] types = afr.getIncidentType().split("/");
            for (String type:types){
                // Each matching piece adds the rule once, so a stored type such as "3/3" adds the
                // same rule twice.
                if(type.equals(incidentType)){
                    colle_se.add(afr);
                }
            }
        }

        return colle_se;
    }

	@Override
	public void delRelationByFowardPathId(long...  fowardPathId) {
		this.alertRuleDao.delRelationByFowardPathId(fowardPathId);
	}

	@Override
	public void delRelationByRuleId(long... fowardRuleId) {
		this.alertRuleDao.delRelationByRuleId(fowardRuleId);
	}
	
	@Override
	public void deleteRelation(long forwardRuleId, long forwardPathId){
		this.alertRuleDao.deleteRelation(forwardRuleId,forwardPathId);
	}
	
	@Override
	public void insertRelation(long forwardRuleId, long forwardPathId){
		this.alertRuleDao.insertRelation(forwardRuleId,forwardPathId);
	}

	@Override
	public List<AlertForwardPath> getForwardPath(long... forwardPathId) {
		return this.alertRuleDao.getForwardPath(forwardPathId);
	}

	@Override
	public List<TemplateClass> getFiled(String rPath) {
        // A null or empty path falls back to the configured rootPath.
        if(rPath == null || "".equals(rPath))
            rPath =rootPath;
		return TemplateHelp.instance().getFiled(rPath);
	}

    @Override
    public String templateStrTest(String templateText) {
        return TemplateHelp.instance().templateStrTest(templateText);
    }

    @Override
    public String getTemplateText(String forwardType,String fileName) {
        // Uses rootPath as it stands; no fallback is applied here, unlike getFiled.
        return TemplateHelp.instance().getTemplateText(rootPath,forwardType,fileName);
    }

    @Override
    public List<String> getTemplateFileNameList(String forwardType) {
       return TemplateHelp.instance().getTemplateFileNameList(rootPath,forwardType);
    }

    @Override
    public void saveTemplate(String forwardType, String fileName, String templateText) {
        TemplateHelp.instance().saveTemplate(rootPath, forwardType, fileName, templateText);
    }


}
