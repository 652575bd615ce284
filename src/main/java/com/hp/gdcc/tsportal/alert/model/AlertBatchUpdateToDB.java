/*
 * Buffers alerts in the Ehcache cache named alert, keyed by alert id, and writes them to the
 * database in batches. init must run before anything else so the cache exists. saveAlert fills the
 * cache and asks the process engine for an alertBatchUpdate once it is large enough. flush is
 * guarded by a lock; it writes the cached alerts in receive-time order and then evicts them.
 */
package com.hp.gdcc.tsportal.alert.model;

import com.hp.gdcc.tsportal.alert.dao.AlertDao;
import com.hp.gdcc.tsportal.alert.domain.Alert;
import com.hp.itis.core2.procengine.ProcEngine;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;

import org.apache.log4j.Logger;

public class AlertBatchUpdateToDB {

	private Logger log = Logger.getLogger(this.getClass());

	/**
	 * Taken by flush without waiting, so only one doFlush runs at a time.
	 */
	ReentrantLock lock = new ReentrantLock();

	Cache cache;

	boolean enable = false;

	/**
	 * Stays 100 when the text given to the constructor or setter does not parse as an int.
	 */
	private int batchUpdateSize = 100;

	private long lastFlushTime;

	private AlertDao alertDao;

	public AlertBatchUpdateToDB() {
		super();
	}

	public AlertBatchUpdateToDB(String batchUpdateSize) {
		super();
		this.setBatchUpdateSize(batchUpdateSize);
	}

	public AlertBatchUpdateToDB(String enable, String batchUpdateSize) {
		super();
		this.setEnable(enable);
		this.setBatchUpdateSize(batchUpdateSize);
	}

	public void init() {
		URL url = getClass().getResource("/spring/ehcache.xml");
		CacheManager manager = CacheManager.create(url);
		this.cache = manager.getCache("alert");
	}

	public void saveAlert(Alert alert) {
		Element element = new Element(alert.getAlertId(), alert);
		this.cache.put(element);
		// Repeat saves of one alert id replace its entry, so the size counts distinct ids. With
		// the default of 100, the 100th distinct id dispatches the event, and so does every save
		// after it until a flush empties the cache.
		if (this.cache.getSize() >= batchUpdateSize) {
			ProcEngine.instance().dispatch(new Object(), "alertBatchUpdate");
		}
	}

	public boolean flush() {
		if (lock.tryLock()) {
			try {
				doFlush();
			} finally {
				lock.unlock();
			}
		} else {
			// A concurrent flush is skipped, not queued; the method still returns true.
			log.debug("=================== already in flushing, escape!");
		}
		return true;
	}

	@SuppressWarnings("unchecked")
	private void doFlush() {
		long start = new Date().getTime();
		int cacheSize = cache.getSize();
		log.debug("cache size:" + cacheSize);
		// An empty cache returns here, leaving lastFlushTime unchanged.
		if (cacheSize == 0) {
			log.debug("no cached object!");
			return;
		}
		List<Alert> alerts = new ArrayList<Alert>();
		@SuppressWarnings("rawtypes")
		List keys = cache.getKeys();
		int size = keys.size();
		// The key list is a snapshot, and only the alerts written are removed afterwards. Alerts
		// cached during the database write, under new ids or saved again, wait for the next flush.
		for (Object key : keys) {
			Element element = cache.get(key);
			Alert alert = (Alert) element.getObjectValue();
			alerts.add(alert);
		}

		// sort the alerts by receive time
		Collections.sort(alerts, new Comparator<Alert>() {
			@Override
			public int compare(Alert o1, Alert o2) {
				return o1.getReceiveTime().compareTo(o2.getReceiveTime());
			}
		});

		// If this write throws, nothing is evicted and lastFlushTime keeps its old value, so the
		// alerts stay cached.
		alertDao.batchSaveAlert(alerts);

		for (Alert alert : alerts) {
			Element element = cache.get(alert.getAlertId());
			if (element != null && element.getObjectValue() == alert) {
				cache.remove(alert.getAlertId());
			}
		}
		long stop = new Date().getTime();
		log.info("======================flush cached Alerts to DB with count:"
				+ size + ", in " + (stop - start) + "ms");
		lastFlushTime = new Date().getTime();
	}

	public void setAlertDao(AlertDao alertDao) {
		this.alertDao = alertDao;
	}

	public void setBatchUpdateSize(String batchUpdateSize) {
		try {
			this.batchUpdateSize = Integer.parseInt(batchUpdateSize);
		} catch (Exception e) {
		}
	}

	public long getLastFlushTime() {
		return lastFlushTime;
	}

	public Cache getCache() {
		return cache;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(String enable) {
		try {
			this.enable = Boolean.parseBoolean(enable);
		} catch (Exception e) {
		}
	}

}
