package chances.commons.webui.servlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ReloadBeanServlet extends HttpServlet {

	private static final long serialVersionUID = -3465936276884725194L;

	/**
	 * Overriding service means every HTTP method reaches this method, whatever the request method
	 * is.
	 */
	@Override
	protected void service(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {

	}
}
