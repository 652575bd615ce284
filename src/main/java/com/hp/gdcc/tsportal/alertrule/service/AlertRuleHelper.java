package com.hp.gdcc.tsportal.alertrule.service;

import com.hp.gdcc.tsportal.alert.domain.Alert;
import com.hp.gdcc.tsportal.alert.domain.AlertAction;
import com.hp.gdcc.tsportal.alertrule.domain.AlertRuleExecutable;
import com.hp.gdcc.tsportal.alertrule.domain.AlertRuleExecution;

import java.util.List;

/**
 * 警报规则处理领域服务
 * 管理、执行警报规则
 *
 */
public interface AlertRuleHelper {
   
    /**
     * Engine that implementations run executions against, route dispatched objects through and
     * persist finished actions with; it must be set before any execute or dispatch call.
     */
    public AlertEngineService getAlertEngine();
    /**
     * The setter is named after the property alertEngineService while the getter is
     * getAlertEngine, so bean wiring has to use the name alertEngineService.
     */
    public void setAlertEngineService(AlertEngineService alertEngine);
    
    /**
     * 判断两个实例CMDB节点之间的关系
     * @param sourceNodeId		 源端设备实例CMDB Id
     * @param targetNodeId		 目的端设备实例CMDB Id
     * @param relateType	 	关系类型:"Contains,Impacts"
     * @param relateDirection  1正向关系，-1反向关系,0正反向都满足关系
     * @param relateSpread	  关系层次跨度
     * @return
     */
 	public boolean checkCmdbRelation(long sourceNodeId, long targetNodeId, String relateType, int relateDirection, int relateSpread);
    
    /**
     * 执行规则，按有效级别的顺序
     * 触发执行规则时,道内嵌库中的警报或事件的匹配规则合集
     * @param executions 内嵌库中的警报或事件的匹配规则合集 
     */
    public void execute(List<AlertRuleExecution> executions);

    /**
     * 执行规则
     * 触发执行规则时，道内嵌库中的警报或事件的匹配规则合集
     * @param executions 内嵌库中的警报或事件的匹配规则合集
     * @param reverseOrder true，降序，false升序
     */
    public void execute(List<AlertRuleExecution> executions, boolean reverseOrder);
    
    /**
     * 执行规则 
     * @param executions
     * @param reverseOrder  true，降序，false升序
     * @param executable
     */
    public void execute(List<AlertRuleExecution> executions, boolean reverseOrder, AlertRuleExecutable executable);
    
    /**
     * 执行响应动作
     * 触发异步执行响应动>规则时，异步处理器包含响应动作
     * @param alertAction  响应动作
     * @param alert 一般指用于关联后面的事件
     */
    public void execute(AlertAction alertAction, Alert alert);

    /**
     * 执行响应动作
     * 触发异步执行响应动>规则时，异步处理器包含响应动作
     * @param alertAction  响应动作 必须先持久化
     * @param alerts 某个事件集合
     */
    public void execute(AlertAction alertAction, List<Alert> alerts);
    
    
    /**
     * 将规则和警报或事件的执行结果记录
     * 触发执行规则时，出发内嵌库中的告警或事件的匹配及合集
     * @param execution 将规则和警报或事件的执行结果记录
     */
    public void debug(AlertRuleExecution execution);
    
    /**
     * 分发消息给系统，触发内嵌库中的规则，发现规则匹配的警报或事件
     * @param obj 报警/事件/响应动作
     */
    public void dispatch(Object obj);
    
    /**
     * 将alert对象instance2属性设为cmdbId
     * @param  alert
     * @return alert
     */
    public Alert setNodeIdToInstance2(Alert alert);

    /**
     * 将instance2转为long型
     * @param instance2  as
     * @param nodeId  as
     * @return  long
     */
    public long transNodeId(String instance2,long nodeId);
}
