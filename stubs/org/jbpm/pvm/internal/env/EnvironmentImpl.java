// 代替 jBPM 4 (stand-in for jBPM 4): 只含本项目调用的成员
package org.jbpm.pvm.internal.env;

import java.util.LinkedList;

import org.hibernate.Session;
import org.hibernate.SessionFactory;

public class EnvironmentImpl {

	// 每个线程已打开的环境, 最内层在前
	private static final ThreadLocal<LinkedList<EnvironmentImpl>> current = new ThreadLocal<LinkedList<EnvironmentImpl>>() {
		protected LinkedList<EnvironmentImpl> initialValue() {
			return new LinkedList<EnvironmentImpl>();
		}
	};

	private final Object sessionFactory;
	private Session session;

	public EnvironmentImpl(Object sessionFactory) {
		this.sessionFactory = sessionFactory;
		current.get().push(this);
	}

	// 取当前环境中的对象: 提供 Hibernate Session, 首次取用时从引擎的会话工厂打开
	public static <T> T getFromCurrent(Class<T> type) {
		// Only a Hibernate Session is offered, whatever type is asked; jBPM 4 searches its
		// contexts for that type.
		EnvironmentImpl environment = current.get().peek();
		if (environment == null) return null;
		if (environment.session == null) environment.session = ((SessionFactory) environment.sessionFactory).openSession();
		return type.cast(environment.session);
	}

	// 关闭当前(最内层)环境及其仍打开的 Session
	public void close() {
		EnvironmentImpl environment = current.get().poll();
		if (environment != null && environment.session != null && environment.session.isOpen()) environment.session.close();
	}
}
