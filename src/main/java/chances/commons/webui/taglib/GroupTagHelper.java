package chances.commons.webui.taglib;

import chances.commons.enums.model.LabelValueBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

import org.apache.commons.beanutils.BeanUtils;

public class GroupTagHelper {

	/**
	 * A LabelValueBean[] is returned as is; the beans of any other array or collection are read
	 * through the listLabel and listValue properties. null gives no options.
	 */
	public static LabelValueBean[] toLabelValueBean(PageContext pageContext, Object list,
			String listLabel, String listValue) throws JspException {
		if (list instanceof LabelValueBean[]) {
			return (LabelValueBean[]) list;
		}
		Collection<?> items = new ArrayList<Object>();
		if (list instanceof Object[]) {
			items = Arrays.asList((Object[]) list);
		} else if (list instanceof Collection) {
			items = (Collection<?>) list;
		}
		List<LabelValueBean> result = new ArrayList<LabelValueBean>();
		try {
			for (Object item : items) {
				if (item instanceof LabelValueBean) {
					result.add((LabelValueBean) item);
				} else {
					result.add(new LabelValueBean(BeanUtils.getProperty(item, listLabel),
							BeanUtils.getProperty(item, listValue)));
				}
			}
		} catch (Exception e) {
			throw new JspException(e);
		}
		return result.toArray(new LabelValueBean[0]);
	}
}
