/*
 * Writes one script block that turns off WebFX tree persistence, creates a WebFXLoadTree from a
 * title, a source URL and an action, and writes it into the page with document.write. It has no
 * body, and it resets its attributes after each use.
 */
package chances.commons.webui.taglib.tree;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

public class XmlTreeTag extends TagSupport{

	private static final long serialVersionUID = -7047902246763056186L;

	private String id;

	private String action = "";

	private String source;

	private String title;

	@Override
	public int doStartTag() throws JspException {
		StringBuffer script = new StringBuffer();
		script.append("<script>");
		// Empty or missing id and title fall back to "tree" and "root". The id is written
		// unescaped as the script variable name.
		if(StringUtils.isEmpty(id))id = "tree";
		if(StringUtils.isEmpty(title))title = "root";
		script.append("webFXTreeConfig.usePersistence = false;");
		script.append("var ").append(id).append(" = ");
		script.append("new WebFXLoadTree(\"").append(StringEscapeUtils.escapeJavaScript(title));
		// The action is escaped and then placed after a "javascript:" prefix in the third
		// argument.
		script.append("\",\"").append(StringEscapeUtils.escapeJavaScript(source)).append("\",\"javascript:").append(StringEscapeUtils.escapeJavaScript(action)).append("\"); ");
		script.append("document.write(").append(id).append(");");
		script.append("</script>");
		try {
			pageContext.getOut().print(script.toString());
		} catch (IOException e) {
			throw new JspException(e);
		}
		reset();
		return SKIP_BODY;
	}

	private void reset(){
		id = null;
		action = "";
		source = null;
		title = null;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		// A source starting with "/" gets the context path in front, like "/data/t.xml" to
		// "/app/data/t.xml"; source must not be null here.
		if(source.startsWith("/")){
			HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
			source = request.getContextPath() + source;
		}
		this.source = source;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
