/*
 * Buffers alert events in the Ehcache cache named alertEvent, keyed by event id, and inserts them
 * into the database in batches. init loads the cache and must come first. insert caches an event
 * and dispatches eventBatchUpdate through the process engine once the cache reaches
 * batchUpdateSize. flush runs doFlush under a lock taken without waiting.
 */
package com.hp.gdcc.tsportal.alert.model;

import com.hp.gdcc.tsportal.alert.dao.AlertDao;
import com.hp.gdcc.tsportal.alert.domain.AlertEvent;
import com.hp.itis.core2.procengine.ProcEngine;

import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;

import org.apache.log4j.Logger;

public class BatchUpdateToDB {

	private Logger log = Logger.getLogger(this.getClass());

	ReentrantLock lock = new ReentrantLock();

	Cache cache;

	boolean enable = false;

	/**
	 * Stays 100 when the constructor or setter is given text that does not parse as an int.
	 */
	private int batchUpdateSize = 100;

	private long lastFlushTime;

	private AlertDao alertDao;

	public BatchUpdateToDB() {
		super();
	}

	public BatchUpdateToDB(String batchUpdateSize) {
		super();
		this.setBatchUpdateSize(batchUpdateSize);
	}

	public BatchUpdateToDB(String enable, String batchUpdateSize) {
		super();
		this.setEnable(enable);
		this.setBatchUpdateSize(batchUpdateSize);
	}

	public void init() {
		URL url = getClass().getResource("/spring/ehcache.xml");
		CacheManager manager = CacheManager.create(url);
		this.cache = manager.getCache("alertEvent");
	}

	public void insert(AlertEvent alertEvent) {
		Element element = new Element(alertEvent.getEventId(), alertEvent);
		this.cache.put(element);
		// Events sharing an event id replace each other, so only the last of them is inserted.
		if (this.cache.getSize() >= batchUpdateSize) {
			ProcEngine.instance().dispatch(new Object(), "eventBatchUpdate");
		}
	}

	public boolean flush() {
		// A flush requested while one is running is skipped and still reports true.
		if (lock.tryLock()) {
			try {
				doFlush();
			} finally {
				lock.unlock();
			}
		} else {
			log.debug("=================== already in flushing, escape!");
		}
		return true;
	}

	@SuppressWarnings("unchecked")
	private void doFlush() {
		long start = new Date().getTime();
		int cacheSize = cache.getSize();
		log.debug("cache size:" + cacheSize);
		if (cacheSize == 0) {
			log.debug("no cached object!");
			return;
		}
		List<AlertEvent> alertEvents = new ArrayList<AlertEvent>();
		@SuppressWarnings("rawtypes")
		List keys = cache.getKeys();
		int size = keys.size();
		for (Object key : keys) {
			Element element = cache.get(key);
			AlertEvent event = (AlertEvent) element.getObjectValue();
			alertEvents.add(event);
		}
		// Events go to the database in the order the keys came back, with no sorting by time.
		alertDao.batchInsert(alertEvents);

		// Every key in the snapshot is removed, whatever value it holds now; keys added during the
		// insert stay for the next flush.
		for (Object key : keys) {
			cache.remove(key);
		}
		long stop = new Date().getTime();
		log.info("====================flush cached alertEvents to DB with count:"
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
