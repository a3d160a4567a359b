/*
 * Parent tag that holds the raw params list that nested parameter tags append to.
 */
package chances.commons.webui.taglib.query;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.tagext.TagSupport;

public class BaseEntityTag extends TagSupport {

    protected List params = new ArrayList();
}
