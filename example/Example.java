import com.solvotro.bo.Visitor;
import com.solvotro.nxinlog.service.NxinLog;
import com.solvotro.nxinlog.service.impl.LogAdvice;
import com.solvotro.nxinlog.service.impl.NxinlLogFactory;
import com.solvotro.util.ThreadVisitor;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.log4j.BasicConfigurator;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * A calling program of nxinlog: business lines, a keyed message, a plain error, and a method timed
 * by logAdvice. Run it as the README says.
 */
public class Example {

	/** A bean of the calling program that logAdvice is put around. */
	public interface Orders {
		int save(String customer, List<String> items, Date when);
	}

	public static void main(String[] args) {
		// Gives the root logger a console appender, so the lines below are visible without a log4j
		// config file.
		BasicConfigurator.configure();

		Visitor visitor = new Visitor();
		visitor.setIp("127.0.0.1");
		visitor.setBoId("u42");
		// Business lines print this visitor's ip and boId. Only this thread sees it; without it
		// they show [null][null].
		ThreadVisitor.setCurrentThreadUser(visitor);

		NxinLog log = NxinlLogFactory.getLogger(Example.class);
		log.logBusiInfo("main", "order 7 received");
		log.logBusiInfo("main", "order.saved", "total $12.50");
		// An unknown key prints nothing, not even the result.
		log.logBusiInfo("main", "no.such.key", "not printed");
		log.error("order 8 failed", new IllegalStateException("out of stock"));

		// logAdvice is a bean of this shipped file, not built by hand.
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("nxinLogService.xml");
		ProxyFactory factory = new ProxyFactory((Orders) (customer, items, when) -> items.size());
		factory.addAdvice((LogAdvice) context.getBean("logAdvice"));
		Orders orders = (Orders) factory.getProxy(Example.class.getClassLoader());
		// Logs "Orders.save spend Nms, params [P1:Ann, P2:size=3, P3:...]".
		orders.save("Ann", Arrays.asList("pen", "ink", "paper"), new Date());
		context.close();
	}
}
