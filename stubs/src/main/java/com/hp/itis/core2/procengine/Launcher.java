// Stand-in for the process-engine framework the alert engine ran in: only what the project calls.
package com.hp.itis.core2.procengine;

import org.apache.log4j.Logger;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The host's start: loads the Spring configs given as arguments (classpath locations, default
 * spring/alert-engine.xml), which start the engine, the services and the stand-ins, and runs
 * until the JVM is stopped; the shutdown hook closes the context.
 */
public class Launcher {
	private static final Logger log = Logger.getLogger(Launcher.class);

	public static void main(String[] args) throws Exception {
		String[] locations = (args.length > 0) ? args : new String[] { "spring/alert-engine.xml" };
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext(locations);
		context.registerShutdownHook();
		log.info("started");
		Thread.currentThread().join();
	}
}
