// Stand-in for the process-engine framework the alert engine ran in: only what the project calls.
package com.hp.itis.core2.procengine.processes;

import com.hp.itis.core2.commdata.CommData;
import com.hp.itis.core2.procengine.ProcEngine;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * A step of a chain. For each data the engine runs the public execute(T) whose parameter type
 * fits the data most closely, or execute() when none fits (or the data is null). A false result
 * stops the chain; value(x) hands x to the rest of the chain instead of the data.
 */
public abstract class DataProcess {
	/** The chain data of the run going on in this thread; runs may nest (a step dispatching). */
	private static final ThreadLocal<Object[]> current = new ThreadLocal<Object[]>();

	protected CommData params = new CommData();

	protected abstract boolean execute() throws Exception;

	protected abstract void setup() throws Exception;

	/**
	 * Params given in the Spring XML.
	 */
	public void setParams(Map<String, Object> params) {
		for (Map.Entry<String, Object> entry : params.entrySet())
			this.params.put(entry.getKey(), entry.getValue());
	}

	protected Session session() {
		return new Session(ProcEngine.instance().vars(), Logger.getLogger(getClass()));
	}

	protected void value(Object value) {
		Object[] data = current.get();
		if (data != null)
			data[0] = value;
	}

	/**
	 * Called by the engine once, before the first run.
	 */
	public final void prepare() throws Exception {
		setup();
	}

	/**
	 * Called by the engine: runs this process on data[0], which value() replaces. Returns false
	 * when the chain must stop. Exceptions of the process are thrown as they are.
	 */
	public final boolean process(Object[] data) throws Exception {
		Method method = (data[0] == null) ? null : findExecute(data[0].getClass());
		Object[] outer = current.get();
		current.set(data);
		try {
			Object result = (method == null) ? execute() : method.invoke(this, data[0]);
			return !Boolean.FALSE.equals(result);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof Exception)
				throw (Exception) e.getCause();
			throw (Error) e.getCause();
		} finally {
			current.set(outer);
		}
	}

	private Method findExecute(Class<?> type) {
		Method best = null;
		for (Method m : getClass().getMethods()) {
			if (!m.getName().equals("execute") || m.getParameterTypes().length != 1 || m.isBridge())
				continue;
			Class<?> param = m.getParameterTypes()[0];
			if (param.isAssignableFrom(type) && (best == null || best.getParameterTypes()[0].isAssignableFrom(param)))
				best = m;
		}
		if (best != null)
			best.setAccessible(true);
		return best;
	}
}
