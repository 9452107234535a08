/*
 * Tests LogFormatorImpl.format against a one-entry template of class name and params. The cases
 * cover how each parameter type is summarised, how output is cut at maxSize, and which incomplete
 * setups throw IllegalArgumentException.
 */
package com.solvotro.nxinlog.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.junit.Test;

/**
 * The rules of LogFormatorImpl.format and LogTemplateImpl.getTemplateInfo.
 */
public class LogFormatorImplTest {

	/**
	 * The template maps only info.busi; paramsAreSummarised still expects level 'INFO ' and type
	 * 'Busi' to select it.
	 */
	private static LogFormatorImpl formator(String level, String type) {
		LogTemplateImpl template = new LogTemplateImpl();
		template.setLogTemplateMap(Collections.singletonMap("info.busi", "%CNAME %PARAMS"));
		LogFormatorImpl formator = new LogFormatorImpl();
		formator.setLogTemplate(template);
		formator.setLogLevel(level);
		formator.setLogType(type);
		return formator;
	}

	/**
	 * Params go in as one Object array; CNAME is fixed to C, so every expected line starts with 'C
	 * '.
	 */
	private static Map<String, Object> params(Object... params) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(LogKeyConstant.CNAME, "C");
		map.put(LogKeyConstant.PARAMS, params);
		return map;
	}

	@Test
	public void paramsAreSummarised() {
		LogFormatorImpl formator = formator("INFO ", "Busi");
		// An empty parameter array renders as '-' rather than as an empty list.
		assertEquals("C -", formator.format(params()));
		Object date = new GregorianCalendar(2026, Calendar.DECEMBER, 12, 8, 0, 0).getTime();
		// Each parameter becomes P<n>: maps and lists show their size, dates use yyyy-MM-dd
		// HH:mm:ss, other objects use toString, and null prints ' is null'.
		assertEquals("C [P1:5, P2:size=1, P3:size=3, P4:2026-12-12 08:00:00, P5:x, P6: is null]",
				formator.format(params(5, Collections.singletonMap("k", "v"), Arrays.asList(1, 2, 3),
						date, new StringBuilder("x"), null)));
	}

	@Test
	public void linesAreCutAtMaxSize() {
		LogFormatorImpl formator = formator("info", "busi");
		formator.setMaxSize(6);
		// With maxSize 6 the line 'C [P1:abc]' is cut to its first six characters.
		assertEquals("C [P1:", formator.format(params("abc")));

		// With maxSize 0 the line is still cut, at 200 characters, as the 300-character parameter
		// shows.
		formator.setMaxSize(0);
		String line = formator.format(params(StringUtils.repeat('x', 300)));
		assertEquals(200, line.length());
	}

	@Test
	public void incompleteSetupsThrow() {
		// A null map, a missing level or type, and a level with no template entry (error) all
		// throw.
		assertThrows(formator("info", "busi"), null);
		assertThrows(formator(null, "busi"), params());
		assertThrows(formator("info", null), params());
		assertThrows(formator("error", "busi"), params());
		try {
			new LogTemplateImpl().getTemplateInfo("info", null);
			fail("expected IllegalArgumentException");
		} catch (IllegalArgumentException expected) {
			// no type
		}
	}

	private static void assertThrows(LogFormatorImpl formator, Map<String, Object> map) {
		try {
			formator.format(map);
			fail("expected IllegalArgumentException");
		} catch (IllegalArgumentException expected) {
			// as the rules say
		}
	}
}
