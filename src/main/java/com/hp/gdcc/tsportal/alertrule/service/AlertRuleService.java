package com.hp.gdcc.tsportal.alertrule.service;

import com.hp.gdcc.tsportal.alert.domain.AlertTag;
import com.hp.gdcc.tsportal.alertForward.process.TemplateClass;
import com.hp.gdcc.tsportal.alertrule.domain.AlertForwardPath;
import com.hp.gdcc.tsportal.alertrule.domain.AlertForwardPathSelector;
import com.hp.gdcc.tsportal.alertrule.domain.AlertRule;
import com.hp.gdcc.tsportal.alertrule.domain.AlertRuleLog;

import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * 警报规则管理服务
 * 管理、执行警报规则
 *
 */
public interface AlertRuleService {
    /**
     * 获取指定ID的规则
     * @param   ruleId 规则 ID
     * @return  规则对象
     */
    public AlertRule getRule(long ruleId);

    /**
     * 添加警报规则
     * @param rule  警报规则
     */
    public void addRule(AlertRule rule);

    /**
     * 更新警报规则
     * @param rule  警报规则
     */
    public void updateRule(AlertRule rule);

    /**
     * 激活警报规则
     * @param ruleId    规则 ID
     */
    public void enableRules(long... ruleId);

    /**
     * 禁用警报规则
     * @param ruleId    规则 ID
     */
    public void disableRules(long... ruleId);

    /**
     * 删除警报规则
     * @param ruleId    规则 ID
     */
    public void removeRules(long... ruleId);

    /**
     * 获取所有规则
     * @return  警报规则列表
     */
    public Collection<AlertRule> getAllRules();

    /**
     * 获取所有指定类型的规则
     * @param ruleClass  警报规则类型
     * @return  警报规则列表
     */
    public Collection<AlertRule> getAllRules(Class<? extends AlertRule> ruleClass);
    
    /**
     * 获取所有指定类型的规则
     * Excludes compound type
     * @param ruleType
     * @return 警报规则集合
     */
    public Collection<AlertRule> getAllRules(String ruleType);
    
    /**
     * 获取所有转发规则
     * @param incidentType
     * @return 警报规则集合
     */
    public Collection<AlertRule> getForwardRules(String incidentType);
    

    /**
     * 获取系统中所有标签
     * @return  标签列表
     */
    public Collection<AlertTag> getAllTags();
    
    /**
     * 获取指定类型标签
     * @param tagType
     * @return 标签集合
     */
    public Collection<AlertTag> getTags(String tagType);
    
    /**
     * 添加一个标签
     * @param tag 规则标签
     */
    public void addTag(AlertTag tag);
    
    /**
     * 移除一个标签
     * @param tag   规则标签
     */
    public void removeTag(AlertTag tag);
    
    /**
     * 添加一个调试记录
     * @param ruleLog   规则调试记录
     */
    public void addRuleLog(AlertRuleLog ruleLog);
    
    /**
     * 查询调试记录
     * 查询某个规则在给定日期之后的调试记录
     * @param ruleId    规则 ID
     * @param since 指定日期
     * @param count 查询记录数量
     * @return  规则调试记录列表
     */
    public Collection<AlertRuleLog> queryRuleLog(long ruleId,Date since, int count);
    
    /**
     * 移除某个规则给定日期之后的调试记录
     * @param ruleId    规则 ID
     * @param since 指定日期
     */
    public void clearRuleLog(long ruleId, Date since);
    
    /**
     * 添加转发路径
     * @param forwardPath   转发路径
     */
    public void addForwardPath(AlertForwardPath forwardPath);
    
    /**
     * 更新转发路径
     * @param forwardPath   转发路径
     */
    public void updateForwardPath(AlertForwardPath forwardPath);

    /**
     * 获取转发路径
     * @param forwardPathId 转发路径 ID
     * @return
     *          路径对象列表
     */
    public List<AlertForwardPath> getForwardPath(long... forwardPathId);
    
    /**
     * 移除一个或多个转发路径
     * @param forwardPathId 转发路径 ID列表
     */
    public void removeForwardPath(long... forwardPathId);
    
    /**
     * 查询指定条件的转发路径列表
     * @param forwardPathSelector   转发路径选择器
     * @return
     *          路径对象列表
     */
    public List<AlertForwardPath> queryForwardPath(AlertForwardPathSelector forwardPathSelector);

    /**
     * 查询转发规则对应的路径
     * @param forwardRuleId 转发规则ID
     * @return
     *      路径对象列表
     */
    public List<AlertForwardPath> queryForwardPathByRuleId(long forwardRuleId);
    
    /**
     * 查询转发路径对应的规则
     * @return
     */
    public List<AlertRule> queryRuleByForwardPathId(long forwardPathId,boolean isRelated,String incidentType);	
    
    /**
     * 转发规则与转发路径之间可以在转发记录表添加一条转发记录
     * @param forwardRuleId 转发规则ID
     * @param forwardPathId 转发路径ID
     */
	public void insertRelation(long forwardRuleId, long forwardPathId);
    
    /**
     * 按转发路径删除转发记录
     * @param forwardRuleId 转发规则ID
     * @param forwardPathId 转发路径ID
     */
    public void deleteRelation(long forwardRuleId, long forwardPathId);
    
    /**
     * 为给定警报规则绑定转发路径
     * @param forwardRuleId
     * @param forwardPathId
     */
    public void insertRelation(long[] forwardRuleId, long forwardPathId);
    
    /**
     * 获取转发模板体内容
     * @param rootPath 模板文件根目录路径
     * @return
     */
    public List<TemplateClass> getFiled(String rootPath);

    /**
     * 测试模板体内容
     * @param templateText 测试的模板内容
     * @return
     */
    public String templateStrTest(String templateText);

    /**
     * 获取指定名称的模板内容
     * @param templateFileName 模板文件名称
     * @return
     */
    public String getTemplateText(String forwardType,String templateFileName);

    /**
     * getTemplateFileNameList
     * 获取所有模板的名称列表
     * @return
     */
    public List<String> getTemplateFileNameList(String forwardType);

    /**
     * 保存模板内容为本地图模板文件
     * @param forwardType 转发类型
     * @param templateFileName 模板文件名称
     * @param template 模板内容
     */
    public void saveTemplate(String forwardType,String templateFileName,String template);
}
