package chances.commons.spring;

import static org.junit.Assert.*;

import chances.commons.enums.model.LookuperRepository;
import chances.commons.event.AppEvent;
import chances.commons.event.AppEventListener;
import chances.commons.event.AppEventListenerRegister;
import chances.commons.event.GenericEventPublisher;
import chances.commons.template.TemplateEngine;
import chances.commons.test.WebTestSupport;

import java.util.ArrayList;

import javax.servlet.ServletContextEvent;

import org.junit.Test;

public class SpringWebTest extends WebTestSupport {

	static class Saved extends AppEvent {
		Saved(Object source) {
			super(source);
		}
	}

	@Test
	public void contextLoaderListenerExposesTheContextsBeans() {
		assertSame(context.getBean("daoSupport"), ApplicationContextUtils.getBean("daoSupport"));
		assertSame(context.getBean("treeBuilder"), SpringWebUtils.getBean(request, "treeBuilder"));
		assertSame(context.getBean("treeBuilder"), SpringWebUtils.getBean(pageContext, "treeBuilder"));
		assertSame(context.getBean("listener"), SpringWebUtils.getBean(servletContext, "listener"));
		assertSame(context.getBean("lookupFileRepository"), SpringWebUtils.getBeansByClass(request, LookuperRepository.class));
		assertNull(SpringWebUtils.getBeansByClass(servletContext, TemplateEngine.class));
	}

	@Test
	public void eventsReachTheSupportingListenersRegisteredAtWebStart() {
		GenericEventPublisher publisher = GenericEventPublisher.getInstance();
		publisher.setListeners(new ArrayList<AppEventListener>());
		AppEventListenerRegister register = new AppEventListenerRegister();
		register.contextInitialized(new ServletContextEvent(servletContext));
		register.contextInitialized(new ServletContextEvent(servletContext));
		assertEquals(1, publisher.getListeners().size());

		Listener listener = (Listener) context.getBean("listener");
		listener.events.clear();
		listener.setSupported(Saved.class);
		Saved saved = new Saved(this);
		publisher.publishEvent(saved);
		publisher.publishEvent(new AppEvent(this) {
		});
		assertEquals(1, listener.events.size());
		assertSame(saved, listener.events.get(0));
	}
}
