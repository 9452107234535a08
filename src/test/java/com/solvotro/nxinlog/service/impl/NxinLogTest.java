/*
 * Captures everything written to the log4j logger named nxinlog in a StringWriter, then checks
 * exact lines for business logging, keyed messages, plain calls, advice timing and logger lookup.
 * Each test adds the appender before and removes it after. Each test also clears the thread's
 * visitor at both points, so a visitor bound in one test never shows in another's output. The
 * Spring context is built once for the class and shared by the tests that read beans from it.
 */
package com.solvotro.nxinlog.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvotro.bo.Visitor;
import com.solvotro.nxinlog.service.LogPropertysLoader;
import com.solvotro.nxinlog.service.NxinLog;
import com.solvotro.util.ThreadVisitor;

import java.io.StringWriter;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * NxinLog and LogAdvice as a calling program uses them: through NxinlLogFactory and the shipped
 * nxinLogService.xml.
 */
public class NxinLogTest {

	/**
	 * Built once per class; its logPropertysLoader supplies the order.saved text and its logAdvice
	 * bean becomes the proxy advice.
	 */
	private static final ClassPathXmlApplicationContext CONTEXT = new ClassPathXmlApplicationContext(
			"nxinLogService.xml");

	private final StringWriter out = new StringWriter();
	/**
	 * '%p %m%n' prints only level and message, so assertions can match whole lines.
	 */
	private final WriterAppender appender = new WriterAppender(new PatternLayout("%p %m%n"), out);
	/**
	 * Every assertion reads this logger's appender, so each line checked, error output included,
	 * is written through the logger named nxinlog.
	 */
	private final Logger logger = Logger.getLogger("nxinlog");

	@Before
	public void setUp() {
		logger.addAppender(appender);
		// Cleared here too, since the ThreadLocal may still hold a visitor from earlier code on
		// this thread; with none, lines show [null][null].
		ThreadVisitor.setCurrentThreadUser(null);
	}

	@After
	public void tearDown() {
		logger.removeAppender(appender);
		ThreadVisitor.setCurrentThreadUser(null);
	}

	@Test
	public void getLoggerCachesOneInstancePerClass() {
		NxinLog first = NxinlLogFactory.getLogger(NxinLogTest.class);
		NxinLog other = NxinlLogFactory.getLogger(String.class);
		assertSame(first, NxinlLogFactory.getLogger(NxinLogTest.class));
		assertNotSame(first, other);
		// A null class yields null rather than a logger.
		assertNull(NxinlLogFactory.getLogger(null));

		first.logBusiInfo("m1", "a");
		other.logBusiInfo("m2", "b");
		// Lines take the form 'LEVEL [ip][boId] SimpleClassName.method: info'; with no visitor
		// both fields print null.
		assertEquals("INFO [null][null] NxinLogTest.m1: a\nINFO [null][null] String.m2: b\n",
				out.toString());
	}

	@Test
	public void logBusiInfoPrintsTheThreadVisitor() {
		Visitor visitor = new Visitor();
		visitor.setIp("127.0.0.1");
		visitor.setBoId("u42");
		ThreadVisitor.setCurrentThreadUser(visitor);

		NxinlLogFactory.getLogger(NxinLogTest.class).logBusiInfo("save", "order 7 saved");
		assertEquals("INFO [127.0.0.1][u42] NxinLogTest.save: order 7 saved\n", out.toString());
	}

	@Test
	public void keyedMessageKeepsDollarAndSkipsUnknownKeys() {
		NxinLog log = NxinlLogFactory.getLogger(NxinLogTest.class);
		// An unknown key and a null key both write nothing at all.
		log.logBusiInfo("main", "no.such.key", "x");
		log.logBusiInfo("main", null, "x");
		assertEquals("", out.toString());

		// The result replaces {0} literally, so '$' and the backslash are kept rather than read as
		// group references.
		log.logBusiInfo("main", "order.saved", "A$1\\");
		assertEquals("INFO [null][null] NxinLogTest.main: order saved: A$1\\\n", out.toString());
	}

	@Test
	public void plainCallsReachTheLoggerOrThrowWithoutOne() {
		NxinlLogFactory.getLogger(NxinLogTest.class).error("failed", new IllegalStateException("boom"));
		// The appender prints the throwable after the message, starting with its class name and
		// message.
		assertTrue(out.toString().startsWith("ERROR failed\njava.lang.IllegalStateException: boom\n"));

		// A bare NxinLogImpl has no log4j logger set, so an error call throws
		// IllegalArgumentException.
		try {
			new NxinLogImpl().error("failed", new IllegalStateException("boom"));
			fail("expected IllegalArgumentException");
		} catch (IllegalArgumentException expected) {
			// no logger set
		}
	}

	/** A bean of the calling program that logAdvice is put around. */
	public interface Orders {
		String save(String name, List<String> items, Object note);
	}

	@Test
	public void logAdviceTimesTheProxiedMethod() {
		// The target returns name plus item count, so 'Ann2' checks that the advice passes the
		// real result through.
		ProxyFactory factory = new ProxyFactory((Orders) (name, items, note) -> name + items.size());
		factory.addAdvice((LogAdvice) CONTEXT.getBean("logAdvice"));
		Orders orders = (Orders) factory.getProxy();

		assertEquals("Ann2", orders.save("Ann", Arrays.asList("a", "b"), null));
		// The advice logs 'Interface.method spend Nms, params' with parameters summarised as in
		// LogFormatorImplTest; the time varies, so it is matched by digits only.
		assertTrue(out.toString(), out.toString().matches(
				"INFO \\[null\\]\\[null\\] Orders\\.save spend \\d+ms, params \\[P1:Ann, P2:size=2, P3: is null\\]\n"));
	}

	@Test
	public void messagesFallBackToTheGivenInfo() {
		LogPropertysLoader loader = (LogPropertysLoader) CONTEXT.getBean("logPropertysLoader");
		// A present key ignores the fallback.
		assertEquals("order saved: {0}", loader.getProperty("order.saved", "fallback"));
		assertNull(loader.getProperty("no.such.key"));
		assertEquals("fallback", loader.getProperty("no.such.key", "fallback"));
	}

	@Test
	public void originalLoggersByClassAndName() {
		assertEquals(NxinLogTest.class.getName(), NxinlLogFactory.getOriginalLogger(NxinLogTest.class).getName());
		// Lookup by name returns the same instance as Logger.getLogger, a null name gives the root
		// logger, and a null class gives null.
		assertSame(logger, NxinlLogFactory.getOriginalLogger("nxinlog"));
		assertSame(Logger.getRootLogger(), NxinlLogFactory.getOriginalLogger((String) null));
		assertNull(NxinlLogFactory.getOriginalLogger((Class) null));
	}
}
