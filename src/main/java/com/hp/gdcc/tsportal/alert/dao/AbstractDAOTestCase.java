package com.hp.gdcc.tsportal.alert.dao;

import org.springframework.test.AbstractDependencyInjectionSpringContextTests;

/**
 * JUnit 3 base of the DAO tests: the test context (in-memory database, no RMI registries), its
 * beans injected into the test's setters by type.
 */
public abstract class AbstractDAOTestCase extends AbstractDependencyInjectionSpringContextTests {
	static {
		System.setProperty("spring.profiles.active", "test");
	}

	@Override
	protected String[] getConfigLocations() {
		return new String[] { "classpath:spring/alert-engine-test.xml" };
	}
}
