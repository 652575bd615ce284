// Stand-in for the process-engine framework the alert engine ran in: the host's publishing of RMI
// services.
package com.hp.itis.core2.procengine.services;

import java.rmi.NoSuchObjectException;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Binds exported services (UnicastRemoteObject) in the RMI registry on port, each under the
 * fully qualified name of every Remote interface it implements. Beans with the same port share
 * the registry the first one created in this JVM. Spring: init-method start, destroy-method stop.
 */
public class RmiRegistry {
	private static final Logger log = Logger.getLogger(RmiRegistry.class);
	/** Registries created in this JVM, by port. */
	private static final Map<Integer, Registry> registries = new HashMap<Integer, Registry>();

	private int port = Registry.REGISTRY_PORT;
	private List<Object> services = new ArrayList<Object>();
	private Registry registry;
	private boolean created;
	private final List<String> names = new ArrayList<String>();

	public void setPort(int port) {
		this.port = port;
	}

	public void setServices(List<Object> services) {
		this.services = services;
	}

	public void start() throws Exception {
		synchronized (registries) {
			registry = registries.get(port);
			if (registry == null) {
				registry = LocateRegistry.createRegistry(port);
				registries.put(port, registry);
				created = true;
			}
		}
		for (Object service : services) {
			for (Class<?> c = service.getClass(); c != null; c = c.getSuperclass()) {
				for (Class<?> i : c.getInterfaces()) {
					if (i != Remote.class && Remote.class.isAssignableFrom(i)) {
						registry.rebind(i.getName(), (Remote) service);
						names.add(i.getName());
						log.info("bound " + i.getName() + " at port " + port);
					}
				}
			}
		}
	}

	/**
	 * Unbinds and unexports the services, and unexports the registry if this bean created it.
	 */
	public void stop() throws Exception {
		for (String name : names) {
			try {
				registry.unbind(name);
			} catch (NotBoundException e) {
			}
		}
		names.clear();
		for (Object service : services) {
			try {
				UnicastRemoteObject.unexportObject((Remote) service, true);
			} catch (NoSuchObjectException e) {
			}
		}
		if (created) {
			synchronized (registries) {
				registries.remove(port);
			}
			UnicastRemoteObject.unexportObject(registry, true);
			created = false;
		}
	}
}
