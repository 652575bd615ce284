/*
 * Process step that stores an alert action log through the alert service. The typed execute
 * overload does the work, and the no-argument one always reports false.
 */
package com.hp.gdcc.tsportal.alert.process;

import com.hp.gdcc.tsportal.alert.domain.AlertActionLog;
import com.hp.gdcc.tsportal.alert.service.AlertService;
import com.hp.itis.core2.procengine.processes.DataProcess;

public class SaveAlertActionLogProc extends DataProcess {
    private AlertService alertService;

    public void setAlertService(AlertService alertService) {
        this.alertService = alertService;
    }

    @Override
    protected boolean execute() throws Exception {
        return false;
    }

    public boolean execute(AlertActionLog log) throws Exception {
        // Errors from the service propagate to the caller.
        this.alertService.addActionLog(log);
        return true;
    }

    @Override
    protected void setup() throws Exception {
    }

}
