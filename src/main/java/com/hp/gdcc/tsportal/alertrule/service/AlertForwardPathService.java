package com.hp.gdcc.tsportal.alertrule.service;

import com.hp.gdcc.tsportal.alertForward.process.TemplateClass;
import com.hp.gdcc.tsportal.alertrule.domain.AlertForwardPath;
import com.hp.gdcc.tsportal.alertrule.domain.AlertForwardPathSelector;
import com.hp.gdcc.tsportal.alertrule.domain.AlertRule;

import java.util.List;

/**
 * 警报转发规则服务
 * 管理警报转发规则
 *
 */
public interface AlertForwardPathService {
	
    /** 添加转发路径 */
	public void addForwardPath(AlertForwardPath forwardPath);
	
    /** 更新转发路径 */
	public void updateForwardPath(AlertForwardPath forwardPath);
	
    /** 根据id获取转发路径 */
	public List<AlertForwardPath> getForwardPath(long... forwardPathId);
	
    /** 移除转发路径 */
	public void removeForwardPath(long... forwardPathId);
	
    /** 查询转发路径 */
	public List<AlertForwardPath> queryForwardPath(AlertForwardPathSelector forwardPathSelector);

    /**
     * 查询规则对应的转发路径
     * @param forwardRuleId
     * @return
     */
	public List<AlertForwardPath> queryForwardPathByRuleId(long forwardRuleId);

    /**
     * 查询转发路径对应的规则
     * @param forwardPathId
     * @param isRelated
     * true: 是转发路径在关联规则中
     * false: 转发路径不在关联规则中
     * @param incidentType 1/2/3/4 , 表示路径有可能在此类型中
     * @return
     */
	public List<AlertRule> queryRuleByForwardPathId(long forwardPathId,boolean isRelated,String incidentType);	
	
    /** 绑定规则和转发路径 */
	public void insertRelation(long forwardRuleId, long forwardPathId);
	
	/** 删除规则和转发路径的关联 */
	public void deleteRelation(long forwardRuleId, long forwardPathId);

    /**
     * 删除关联表中的数据
     * @param fowardPathId
     */
	public void delRelationByFowardPathId(long... fowardPathId);

    /**
     * 删除关联表中的数据
     * @param fowardRuleId
     */
	public void delRelationByRuleId(long... fowardRuleId);
	
    /**
     * 获取模板关键字
     * @param rPath 模板文件根目录
     * @return
     */
	public List<TemplateClass> getFiled(String rPath);

    /**
     * 模板测试
     * @param templateText
     * @return
     */
    public String templateStrTest(String templateText);

    /**
     * 获取模板内容
     * @param forwardType
     * @param fileName
     * @return
     */
    public String getTemplateText(String forwardType, String fileName);

    /**
     * 获取模板列表
     * @param forwardType
     * @return
     */
    public  List<String> getTemplateFileNameList(String forwardType);

    /**
     * 保存模板内容到文件
     * @param forwardType
     * @param fileName 文件名
     * @param templateText 模板内容
     */
	public void saveTemplate(String forwardType, String fileName, String templateText);
}
