/*
 * Carries action messages across a redirect through the HTTP session and adds messages declared
 * with @ActionMessage. Before the action runs, intercept merges any messages saved in the session
 * into a ValidationAware action and removes the session entry. It also registers itself as a
 * pre-result listener. beforeResult then adds annotated message text before the result executes.
 * After invocation, if the result was a redirect, the action's messages are stored in the session
 * so the next request's intercept can show them.
 */
package chances.commons.struts2.interceptor;

import chances.commons.struts2.annotation.ActionMessage;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.Result;
import com.opensymphony.xwork2.ValidationAware;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;
import com.opensymphony.xwork2.interceptor.PreResultListener;
import com.opensymphony.xwork2.util.AnnotationUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.struts2.dispatcher.ServletActionRedirectResult;
import org.apache.struts2.dispatcher.ServletRedirectResult;

public class ActionMessageInterceptor extends AbstractInterceptor implements
        PreResultListener {

    private static final long serialVersionUID = -3694866510683241475L;

    /**
     * Public, static and non-final, so every instance and any other code share and can change this
     * one session key.
     */
    public static String actionMessageSessionKey = "__ActionMessageInterceptor_ActionMessage_SessionKey";

    public String intercept(ActionInvocation invocation) throws Exception {

        Object action = invocation.getAction();
        Map session = (Map) invocation.getInvocationContext().get(
                ActionContext.SESSION);

        // 如果是ValidationAware的Action
        if (!(action instanceof ValidationAware)) {
            // Actions that are not ValidationAware skip all session handling, so messages saved by
            // an earlier request stay in the session until a ValidationAware action is
            // intercepted.
            return invocation.invoke();
        }
        ValidationAware validationAwareAction = (ValidationAware) action;

        // 把session中存储的数据传给ValidationAware的ActionMessages
        Collection actionMessages = (Collection) session
                .get(actionMessageSessionKey);
        // Saved messages are appended after the action's current ones; for example, current [a]
        // and saved [b] give [a, b].
        if (actionMessages != null && actionMessages.size() > 0) {
            // 合并当前ActionMessage和新的
            Collection mergedActionMessages = mergeCollection(
                    validationAwareAction.getActionMessages(), actionMessages);
            validationAwareAction.setActionMessages(mergedActionMessages);
        }

        // 清除session中存放的数据
        session.remove(actionMessageSessionKey);

        // 当察觉到Result在被处理之前就执行了ResultBefore事件监听器
        invocation.addPreResultListener(this);

        // The listener registered above fires inside invoke, before the result executes, so
        // annotation messages are already on the action when the redirect check below reads them.
        String resultCode = invocation.invoke();

        // The result has already executed at this point; only its type is checked, to decide
        // whether the messages must survive into the next request.
        Result result = invocation.getResult();
        // 如果为Redirect跳转
        if (result instanceof ServletRedirectResult
                || result instanceof ServletActionRedirectResult) {
            // Only redirect results save messages. A forward renders in the same request, so its
            // messages are shown directly.
            session.put(actionMessageSessionKey, validationAwareAction
                    .getActionMessages());

        }

        return resultCode;
    }

    /**
     * 当察觉到Result在被处理之前就执行
     */
    public void beforeResult(ActionInvocation invocation, String resultCode) {
        // For the @ActionMessage of the invoked method, adds the text for its key when its result
        // equals the result code about to run. Only ActionSupport actions get messages, since the
        // text comes from getText.
        Object action = invocation.getAction();
        // 查找Action中拥有ActionMessage标注的方法
        List<Method> methods = AnnotationUtils.findAnnotatedMethods(action
                .getClass(), ActionMessage.class);
        for (Method method : methods) {
            // Only the method actually invoked through the proxy counts; annotations on other
            // methods of the same action are ignored.
            if (!method.getName().equals(invocation.getProxy().getMethod())) {
                continue;
            }
            Annotation annos[] = method.getAnnotations();
            for (Annotation annotation : annos) {
                if (annotation instanceof ActionMessage) {
                    ActionMessage message = (ActionMessage) annotation;
                    // 如果Result名称一致拉
                    if (message.result().equals(resultCode)) {
                        // 如果是ActionSupport和Action
                        if (action instanceof ActionSupport) {
                            ActionSupport as = (ActionSupport) action;
                            as.addActionMessage(as.getText(message.key()));
                        }

                    }
                }
            }
        }
    }

    // 合并两个Collection
    protected Collection mergeCollection(Collection col1, Collection col2) {
        // When col1 is non-null it is added to in place and returned, so the caller's collection
        // is changed. Duplicates are kept, and a null argument counts as empty.
        Collection _col1 = col1 == null ? new ArrayList() : col1;
        Collection _col2 = col2 == null ? new ArrayList() : col2;
        _col1.addAll(_col2);
        return _col1;
    }

}
