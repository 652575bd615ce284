package com.hp.gdcc.tsportal.alertrule.service;

import com.hp.gdcc.tsportal.alertrule.domain.forward.AlertForwardRecord;
import com.hp.gdcc.tsportal.alertrule.domain.forward.AlertForwardRecordSelector;

import java.util.List;

/**
 * 警报转发记录服务
 * 警报转发记录
 *
 */
public interface AlertForwardRecordService {
	
    /**
     * 添加转发记录
     * @param forwardRecord
     */
	public void addForwardRecord(AlertForwardRecord forwardRecord);

    /**
     * 删除转发记录
     * @param forwardRecordSelector
     */
	public void delForwardRecord(AlertForwardRecordSelector forwardRecordSelector);

    /**
     * 查询转发记录
     * @param forwardRecordSelector 警报转发记录选择器
     * @return
     */
	public List<AlertForwardRecord> queryForwardRecord(AlertForwardRecordSelector forwardRecordSelector);
	
}
