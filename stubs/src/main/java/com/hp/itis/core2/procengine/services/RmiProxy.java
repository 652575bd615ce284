// Stand-in for the process-engine framework the alert engine ran in: only what the project calls.
package com.hp.itis.core2.procengine.services;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

/**
 * Client of an RMI service bound under its interface's fully qualified name. The service is
 * looked up at the first call and again after a RemoteException; the service's exceptions reach
 * the caller as they are.
 */
public class RmiProxy implements InvocationHandler {
	private final Class<?> iface;
	private final String host;
	private final int port;
	private volatile Object service;

	private RmiProxy(Class<?> iface, String host, int port) {
		this.iface = iface;
		this.host = host;
		this.port = port;
	}

	/**
	 * baseUri is "rmi://host:port" (port 1099 when left out); null means this machine, port 1099.
	 */
	public static <T> T newInstance(Class<T> iface, String baseUri) {
		String host = "127.0.0.1";
		int port = Registry.REGISTRY_PORT;
		if (baseUri != null) {
			URI uri = URI.create(baseUri);
			if (uri.getHost() != null)
				host = uri.getHost();
			if (uri.getPort() > 0)
				port = uri.getPort();
		}
		return iface.cast(Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[] { iface },
				new RmiProxy(iface, host, port)));
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		if (method.getDeclaringClass() == Object.class) {
			if (method.getName().equals("equals"))
				return proxy == args[0];
			if (method.getName().equals("hashCode"))
				return System.identityHashCode(proxy);
			return "RmiProxy[" + iface.getName() + " at rmi://" + host + ":" + port + "]";
		}
		Object target = service;
		if (target == null)
			target = service = lookup();
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RemoteException)
				service = null;
			throw e.getCause();
		}
	}

	private Object lookup() throws RemoteException {
		try {
			return LocateRegistry.getRegistry(host, port).lookup(iface.getName());
		} catch (NotBoundException e) {
			throw new RemoteException(iface.getName() + " is not bound at rmi://" + host + ":" + port, e);
		}
	}
}
