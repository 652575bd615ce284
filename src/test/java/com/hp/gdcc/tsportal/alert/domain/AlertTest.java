/*
 * Unit tests of the domain objects Alert, AlertEvent, Incident and AlertTag, with no engine or
 * database. They check that incident send times read back unchanged, where alive() stops, how
 * update() merges a later event, what clone() shares, and how tag strings are merged, trimmed and
 * removed. They also check that equality and hashing go by alert id and that AlertTag orders and
 * deduplicates in a sorted set.
 */
package com.hp.gdcc.tsportal.alert.domain;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.ConcurrentSkipListSet;

import org.junit.Test;

public class AlertTest {

	/**
	 * Sets only the fields the update and equality tests compare.
	 */
	private static AlertEvent event(int severity, String title, String tags, long arisingTime) {
		AlertEvent event = new AlertEvent();
		event.setSeverity(severity);
		event.setTitle(title);
		event.setTags(tags);
		event.setArisingTime(new Date(arisingTime));
		return event;
	}

	@Test
	public void incidentSendTimesReadBackAsWritten() {
		Incident incident = new Incident();
		// The afternoon time has nonzero seconds, and the second time is five hours later, so both
		// the hour and the second must survive the round trip through the send time list.
		Date afternoon = new GregorianCalendar(2026, Calendar.DECEMBER, 17, 15, 30, 5).getTime();
		Date evening = new Date(afternoon.getTime() + 5 * 3600 * 1000);
		incident.addSendTime(afternoon);
		incident.addSendTime(evening);
		assertEquals(Arrays.asList(afternoon, evening), incident.getSendTimeList());
	}

	@Test
	public void aliveBelowResolved() {
		Alert alert = new Alert();
		// States 0, 5 and 10 count as alive, while 20 and 30 do not.
		for (int state : new int[] {0, 5, 10}) {
			alert.setState(state);
			assertTrue(alert.alive());
		}
		for (int state : new int[] {20, 30}) {
			alert.setState(state);
			assertFalse(alert.alive());
		}
	}

	@Test
	public void updateCountsAlwaysAndTakesFieldsAndTagsOnlyWhenAsked() {
		// Building an alert from an event gives both the same alert id, and the count starts at 1.
		AlertEvent first = event(2, "first", "x", 1000);
		Alert alert = new Alert(first);
		assertEquals(alert.getAlertId(), first.getAlertId());
		assertEquals(1, alert.getCount());

		AlertEvent second = event(4, "second", "y", 2000);
		// With both flags false, the event takes the alert's id and the count and latest arising
		// time advance. The first arising time, severity, title and tags stay as they were.
		alert.update(second, false, false);
		assertEquals(alert.getAlertId(), second.getAlertId());
		assertEquals(2, alert.getCount());
		assertEquals(new Date(2000), alert.getArisingTime());
		assertEquals(new Date(1000), alert.getFirstArisingTime());
		assertEquals(2, alert.getSeverity());
		assertEquals("first", alert.getTitle());
		assertEquals("x", alert.getTags());

		// The first flag takes the event's severity and title, but tags are still kept.
		alert.update(event(4, "third", "y", 3000), true, false);
		assertEquals(4, alert.getSeverity());
		assertEquals("third", alert.getTitle());
		assertEquals("x", alert.getTags());

		// The second flag merges tags: "x" plus "y,x" gives the sorted, unique x, y. The count is
		// 4 because every update adds one, whatever the flags.
		alert.update(event(1, "fourth", "y,x", 4000), false, true);
		assertEquals(4, alert.getCount());
		assertEquals("third", alert.getTitle());
		assertArrayEquals(new String[] {"x", "y"}, alert.getTagList());
	}

	@Test
	public void cloneKeepsIdButNotLaterChanges() {
		Alert alert = new Alert(event(3, "t", null, 1000));
		// The copy is equal by id, but later changes to its state, count and severity do not reach
		// the original.
		Alert copy = alert.clone();
		copy.setState(20);
		copy.setCount(9);
		copy.setSeverity(1);
		assertEquals(alert, copy);
		assertEquals(0, alert.getState());
		assertEquals(1, alert.getCount());
		assertEquals(3, alert.getSeverity());
	}

	@Test
	public void tagOperationsKeepOneOfEach() {
		AlertEvent event = new AlertEvent();
		assertNull(event.getTagList());
		event.setTags("a,b");
		// Spaces are trimmed and duplicates dropped, so "a,b" plus "b, c,a" gives a, b, c in
		// sorted order.
		event.addTags("b, c,a");
		assertArrayEquals(new String[] {"a", "b", "c"}, event.getTagList());
		// Removing a tag that is not present, here z, is ignored.
		event.removeTags("a,c,z");
		assertArrayEquals(new String[] {"b"}, event.getTagList());
		// Removing the last tag leaves a null list rather than an empty one, and setting an empty
		// string stores null.
		event.removeTags("b");
		assertNull(event.getTagList());
		event.setTags("");
		assertNull(event.getTags());
	}

	@Test
	public void alertsAreEqualByAlertIdAndNeverEqualAnEvent() {
		AlertEvent event = event(3, "t", null, 1000);
		Alert alert = new Alert(event);
		Alert vessel = new Alert();
		// A fresh Alert gets its own id, so it differs until the id is copied over.
		assertNotEquals(alert, vessel);
		vessel.setAlertId(alert.getAlertId());
		assertEquals(alert, vessel);
		assertEquals(alert.hashCode(), vessel.hashCode());
		assertEquals(alert, new Alert(alert));
		assertEquals(event.getEventId(), alert.getEventId());
		// Sharing an event id does not make an event and an alert equal, in either direction.
		assertNotEquals(event, alert);
		assertNotEquals(alert, event);
	}

	@Test
	public void tagsAreOrderedAndUniqueInSkipListSet() {
		ConcurrentSkipListSet<AlertTag> tags = new ConcurrentSkipListSet<AlertTag>();
		tags.add(new AlertTag("b", "ATS"));
		tags.add(new AlertTag("a", "ATS"));
		tags.add(new AlertTag("a", "ATS"));
		// A tag with a null source sorts before those with "ATS", and the repeated "a"/"ATS" is
		// not added, which leaves 3 tags.
		tags.add(new AlertTag("z", null));
		assertEquals(3, tags.size());
		assertEquals(new AlertTag("z", null), tags.first());
		assertEquals(new AlertTag("b", "ATS"), tags.last());
		// The source is part of equality, so the same name with another source is a different tag.
		assertNotEquals(new AlertTag("a", "ATS"), new AlertTag("a", "OVO"));
		assertTrue(tags.remove(new AlertTag("a", "ATS")));
		assertFalse(tags.contains(new AlertTag("a", "ATS")));
	}
}
