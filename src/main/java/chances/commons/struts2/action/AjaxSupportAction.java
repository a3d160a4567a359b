/*
 * Lets Struts 2 actions answer Ajax calls by writing a plain "flag:message" text body straight to
 * the servlet response instead of rendering a view.
 */
package chances.commons.struts2.action;

import com.opensymphony.xwork2.ActionSupport;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts2.ServletActionContext;

public class AjaxSupportAction extends ActionSupport {
	private static final long serialVersionUID = -7049729663125593037L;
	
	private static Log log = LogFactory.getLog(AjaxSupportAction.class);

	public String returnAjaxSuccess(String message) {
		writeMessage("success", message);
		// A null result tells Struts 2 that the response is already written and no result should
		// run.
		return null;
	}

	public String returnAjaxError(String message) {
		writeMessage("error", message);
		return null;
	}

	private void writeMessage(String flag, String message) {
		HttpServletResponse response = ServletActionContext.getResponse();
		// Set before getWriter so the writer encodes in UTF-8.
		response.setContentType( "text/html;charset=UTF-8");
		try {
			// For example, returnAjaxError("not found") writes "error:not found"; a write failure
			// is only logged.
			response.getWriter().write(flag + ":" + message);
		} catch (IOException e) {
			log.error(e);
		}
	}
}
