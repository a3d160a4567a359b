/*
 * Servlet that answers requests of any HTTP method. It finds every FileReloadRepository bean in
 * the web application's Spring context and asks each one to reload every resource it reports. It
 * writes no response body.
 */
package chances.commons.webui.servlet;

import chances.commons.spring.config.FileReloadRepository;

import java.io.IOException;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.core.io.Resource;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class ReloadBeanServlet extends HttpServlet {

	private static final long serialVersionUID = -3465936276884725194L;

	/**
	 * getRequiredWebApplicationContext throws IllegalStateException when no root Spring context is
	 * registered for this servlet context.
	 */
	@Override
	protected void service(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		// Reads every resource of each FileReloadRepository bean again.
		Map<String, FileReloadRepository> repositories = WebApplicationContextUtils
				.getRequiredWebApplicationContext(getServletContext()).getBeansOfType(FileReloadRepository.class);
		for (FileReloadRepository repository : repositories.values()) {
			Resource[] resources = repository.getResources();
			// A repository that returns a null resource array is skipped by the loop test rather
			// than throwing.
			for (int i = 0; resources != null && i < resources.length; i++) {
				repository.reload(resources[i]);
			}
		}
	}
}
