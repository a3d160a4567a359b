/*
 * Prepares ecside paging for an action. The page size comes from @PageBeanAnnotation on the
 * invoked method, a request parameter can override it, and the default is 10. A PageBean is built
 * from the ecside request values and set on the value stack as "pageBean" before the action runs.
 * The interceptor then registers itself as a pre-result listener, which hands the bean's record
 * count and page size to RequestUtil.getRowStartEnd just before the result executes.
 */
package chances.commons.struts2.interceptor;

import chances.commons.hibernate.PageBean;
import chances.commons.struts2.annotation.PageBeanAnnotation;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;
import com.opensymphony.xwork2.interceptor.PreResultListener;
import com.opensymphony.xwork2.util.ValueStack;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.ServletActionContext;
import org.ecside.util.RequestUtil;

/**
 * 为带ecside分页的表格做前期的预处理工作
 * 
 */
public class EcTableInterceptor extends AbstractInterceptor implements
        PreResultListener {

    private static final long serialVersionUID = -7506207648911129626L;

    public String intercept(ActionInvocation invocation) throws Exception {
        ActionContext ac = invocation.getInvocationContext();

        // Fallback used only when the method has no @PageBeanAnnotation and the request has no
        // row-count parameter.
        int pageSize = 10;

        Object action = invocation.getAction();
        String methodName = invocation.getProxy().getMethod();
        // Looks up a public method with no parameters; if none matches the proxy's method name,
        // NoSuchMethodException is thrown out of intercept.
        Method method = action.getClass().getMethod(methodName);

        Annotation annos[] = method.getAnnotations();
        for (Annotation annotation : annos) {
            if (annotation instanceof PageBeanAnnotation) {
                PageBeanAnnotation pb = (PageBeanAnnotation) annotation;
                pageSize = pb.pageSize();
            }
        }

        ValueStack stack = ac.getValueStack();
        // 创建PageBean
        PageBean pageBean = new PageBean();

        HttpServletRequest request = ServletActionContext.getRequest();
        // 初始化时,读取totalRows和pageNo
        int totalRows = RequestUtil.getTotalRowsFromRequest(request);
        int pageNo = RequestUtil.getPageNo(request);
        pageBean.setRecordCount(totalRows);// 总行数
        pageBean.setCurrentPage(pageNo);// 当前页

        // 初始化时,读取rowsDisplayed
        String tableId = RequestUtil.getTableId(request);
        // The request parameter wins over the annotation. For example, table id "ec" reads
        // "ec_rd", so ec_rd=20 gives a page size of 20. A non-numeric value throws
        // NumberFormatException.
        String pageSizeParam = request.getParameter(tableId + "_rd");
        if (pageSizeParam != null)
            pageSize = Integer.parseInt(pageSizeParam);
        pageBean.setPageSize(pageSize);// 每一页显示的行数

        // 默认压入栈顶
        stack.setValue("pageBean", pageBean);

        // 当察觉到Result在被处理之前就执行了ResultBefore事件监听器
        invocation.addPreResultListener(this);
        return invocation.invoke();
    }

    public void beforeResult(ActionInvocation invocation, String resultCode) {
        ActionContext ac = invocation.getInvocationContext();
        ValueStack stack = ac.getValueStack();
        // Reads "pageBean" back from the stack, which may be the bean set in intercept or one the
        // action replaced.
        Object obj = stack.findValue("pageBean");
        if (obj != null) {
            // Any exception here is ignored, so the result still executes.
            try {
                PageBean pageBean = (PageBean) obj;
                HttpServletRequest request = ServletActionContext.getRequest();
                // 外部需要重新RequestUtil.getRowStartEnd方法以获取startRow和endRow的值
                RequestUtil.getRowStartEnd(request, pageBean
                        .getIntegerRecordCount(), pageBean.getPageSize());

            } catch (Exception e) {
            }
        }
    }
}
