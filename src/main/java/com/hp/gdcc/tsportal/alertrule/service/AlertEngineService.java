package com.hp.gdcc.tsportal.alertrule.service;

import com.hp.gdcc.tsportal.alert.domain.Alert;
import com.hp.gdcc.tsportal.alert.domain.AlertCondition;
import com.hp.gdcc.tsportal.alert.domain.AlertCountInfo;
import com.hp.gdcc.tsportal.alert.domain.AlertSelector;
import com.hp.gdcc.util.rule.RuleSpace;

import java.util.Collection;
import java.util.Date;

/**
 * 警报规则引擎服务
 * 管理、执行警报规则
 *
 */
public interface AlertEngineService extends RuleSpace, AlertRuleService {

    /**
     * 查询系统中的警报
     * @param selector  警报条件选择器
     * @param now   设置一个当前时间，用于Alert对象的内部计算
     * @return  警报列表
     */
    public Collection<Alert> queryAlert(AlertSelector selector, Date now);

    /**
     * 统计系统中的警报
     * @param selector  警报条件选择器
     * @return  警报统计结果
     */
    public AlertCountInfo countAlert(AlertSelector selector);

    /**
     * 查询系统中的警报
     * @param condition  警报条件选择器
     * @param now   设置一个当前时间，用于Alert对象的内部计算
     * @return  警报列表
     */
    public Collection<Alert> queryAlert(AlertCondition condition, Date now);

    /**
     * 统计系统中的警报
     * @param condition  警报条件选择器
     * @return  警报统计结果
     */
    public AlertCountInfo countAlert(AlertCondition condition);

    /**
     * 查询关联规则产生的(父节点)警报
     * @param alertId 警报ID
     * @return  警报列表
     */
    public Collection<Alert> getRelatedAlerts(long alertId);

    /**
     * 获取指定ID的警报
     * @param alertId 警报ID
     * @return  警报对象
     */
    public Alert getAlert(long alertId);

    /**
     * 获取指定ID的警报列表
     * @param alertIds 警报IDs
     * @return  警报列表
     */
    public Collection<Alert> getAlerts(long... alertIds);

}
