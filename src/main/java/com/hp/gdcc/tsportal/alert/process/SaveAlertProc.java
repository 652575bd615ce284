/*
 * Saves alerts and inserts plain alert events through the alert service. Saves of the same alert
 * id are serialised on a per-id lock taken from saveLocks, while plain events go through without
 * locking.
 */
package com.hp.gdcc.tsportal.alert.process;

import com.hp.gdcc.tsportal.alert.domain.Alert;
import com.hp.gdcc.tsportal.alert.domain.AlertEvent;
import com.hp.gdcc.tsportal.alert.service.AlertService;
import com.hp.itis.core2.misc.LruCacheMap;
import com.hp.itis.core2.procengine.processes.DataProcess;

import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class SaveAlertProc extends DataProcess {
    private AlertService alertService;
    @SuppressWarnings("unchecked")
    private Map<Long, ReentrantLock> saveLocks = new LruCacheMap(100);

    public void setAlertService(AlertService alertService) {
        this.alertService = alertService;
    }

    /**
     * Runs under the map's monitor, so two threads asking for the same id at once get the same
     * lock object.
     */
    private ReentrantLock fetchLock(long alertId) {
        synchronized (saveLocks) {
            ReentrantLock lock = saveLocks.get(alertId);
            if (lock == null) {
                lock = new ReentrantLock();
                saveLocks.put(alertId, lock);
            }
            return lock;
        }
    }

    @Override
    protected boolean execute() throws Exception {
        // Only the typed overload does work; this one always reports false.
        return false;
    }

    public boolean execute(AlertEvent alertEvent) {
        // Alerts are tested for first and take the locked save path; any other event is inserted
        // directly.
        if (alertEvent instanceof Alert) {
            Alert alert = (Alert) alertEvent;
            ReentrantLock lock = fetchLock(alert.getAlertId());
            try {
                lock.lock();
                this.alertService.saveAlert(alert);
            } finally {
                lock.unlock();
            }

        } else {// AlertEvent
            this.alertService.insertEvent(alertEvent);
        }
        return true;
    }

    @Override
    protected void setup() throws Exception {
    }

}
