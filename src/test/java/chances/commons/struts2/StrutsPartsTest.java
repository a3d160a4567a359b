package chances.commons.struts2;

import static org.junit.Assert.*;

import chances.commons.hibernate.EntityMetadataSupport;
import chances.commons.hibernate.PageBean;
import chances.commons.struts2.action.AjaxSupportAction;
import chances.commons.struts2.annotation.ActionMessage;
import chances.commons.struts2.annotation.Id2Entity;
import chances.commons.struts2.annotation.PageBeanAnnotation;
import chances.commons.struts2.interceptor.ActionMessageInterceptor;
import chances.commons.struts2.interceptor.EcTableInterceptor;
import chances.commons.struts2.interceptor.IdEntityInterceptor;
import chances.commons.struts2.validator.ExistValidator;
import chances.commons.struts2.validator.RegexIfValidator;
import chances.commons.struts2.validator.RequiredIfValidator;
import chances.commons.struts2.validator.RequiredStringIfValidator;
import chances.commons.test.WebTestSupport;
import chances.commons.test.model.Item;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.Result;
import com.opensymphony.xwork2.config.ConfigurationManager;
import com.opensymphony.xwork2.mock.MockActionInvocation;
import com.opensymphony.xwork2.mock.MockActionProxy;
import com.opensymphony.xwork2.mock.MockResult;
import com.opensymphony.xwork2.util.ValueStack;
import com.opensymphony.xwork2.util.XWorkTestCaseHelper;
import com.opensymphony.xwork2.validator.DelegatingValidatorContext;
import com.opensymphony.xwork2.validator.validators.FieldValidatorSupport;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.dispatcher.ServletRedirectResult;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class StrutsPartsTest extends WebTestSupport {
	private ConfigurationManager configurationManager;
	private ValueStack stack;
	private Map<String, Object> session = new HashMap<String, Object>();

	public static class FormAction extends AjaxSupportAction {
		@Id2Entity(id = "itemId", export = true)
		private Item item;
		@Id2Entity(id = "itemIds")
		private Item[] items;
		private PageBean pageBean;
		private String kind;
		private String text;

		@ActionMessage(result = "success", key = "saved")
		@PageBeanAnnotation(pageSize = 5)
		public String save() {
			return SUCCESS;
		}

		@ActionMessage(result = "success", key = "deleted")
		public String delete() {
			return SUCCESS;
		}

		public Item getItem() { return item; }
		public void setItem(Item item) { this.item = item; }
		public Item[] getItems() { return items; }
		public void setItems(Item[] items) { this.items = items; }
		public PageBean getPageBean() { return pageBean; }
		public void setPageBean(PageBean pageBean) { this.pageBean = pageBean; }
		public String getKind() { return kind; }
		public String getText() { return text; }
	}

	@Before
	public void startStruts() throws Exception {
		configurationManager = XWorkTestCaseHelper.setUp();
		stack = ActionContext.getContext().getValueStack();
		ActionContext.getContext().setSession(session);
		ServletActionContext.setRequest(request);
		ServletActionContext.setResponse(response);
	}

	@After
	public void stopStruts() throws Exception {
		XWorkTestCaseHelper.tearDown(configurationManager);
	}

	private MockActionInvocation invocation(FormAction action, String resultCode, Result result) {
		MockActionInvocation invocation = new MockActionInvocation();
		MockActionProxy proxy = new MockActionProxy();
		proxy.setMethod("save");
		invocation.setProxy(proxy);
		invocation.setAction(action);
		invocation.setInvocationContext(ActionContext.getContext());
		invocation.setResultCode(resultCode);
		invocation.setResult(result);
		stack.push(action);
		return invocation;
	}

	@Test
	public void ajaxRepliesAreWrittenAsUtf8() throws Exception {
		assertNull(new AjaxSupportAction().returnAjaxError("失败"));
		assertEquals("text/html;charset=UTF-8", response.getContentType());
		assertArrayEquals("error:失败".getBytes("UTF-8"), response.getContentAsByteArray());
	}

	@Test
	public void actionMessagesSurviveARedirect() throws Exception {
		ActionMessageInterceptor interceptor = new ActionMessageInterceptor();
		FormAction saving = new FormAction();
		interceptor.intercept(invocation(saving, "success", new ServletRedirectResult()));
		assertEquals(Arrays.asList("saved"), saving.getActionMessages());

		FormAction next = new FormAction();
		interceptor.intercept(invocation(next, "input", new MockResult()));
		assertEquals(Arrays.asList("saved"), next.getActionMessages());
		assertNull(session.get(ActionMessageInterceptor.actionMessageSessionKey));
	}

	@Test
	public void pageBeanComesFromTheTableParameters() throws Exception {
		request.setParameter("ec_p", "2");
		request.setParameter("ec_totalrows", "30");
		FormAction action = new FormAction();
		new EcTableInterceptor().intercept(invocation(action, "success", new MockResult()));
		assertEquals(2, action.getPageBean().getCurrentPage());
		assertEquals(30, action.getPageBean().getIntegerRecordCount());
		assertEquals(5, action.getPageBean().getPageSize());

		request.setParameter("tableId", "t");
		request.setParameter("t_rd", "20");
		new EcTableInterceptor().intercept(invocation(action, "success", new MockResult()));
		assertEquals(20, action.getPageBean().getPageSize());
		assertEquals(1, action.getPageBean().getCurrentPage());
	}

	@Test
	public void requestIdsBecomeEntitiesAndIdsAreExported() throws Exception {
		IdEntityInterceptor interceptor = new IdEntityInterceptor();
		interceptor.setDaoSupport(dao);
		interceptor.setEntityMetadataSupport((EntityMetadataSupport) context.getBean("entityMetadataSupport"));
		Long apple = items.get(0).getId();
		request.setParameter("itemId", apple.toString());
		request.setParameter("itemIds", new String[] { apple.toString(), items.get(2).getId().toString() });
		FormAction action = new FormAction();
		interceptor.intercept(invocation(action, "success", new MockResult()));
		assertEquals("apple", action.getItem().getName());
		assertEquals(2, action.getItems().length);
		assertEquals(apple, stack.findValue("itemId"));

		request.setParameter("itemId", "x");
		FormAction other = new FormAction();
		interceptor.intercept(invocation(other, "success", new MockResult()));
		assertNull(other.getItem());
	}

	private boolean fails(FieldValidatorSupport validator, FormAction action) throws Exception {
		stack.push(action);
		validator.setValueStack(stack);
		validator.setValidatorContext(new DelegatingValidatorContext(action));
		validator.setDefaultMessage("bad");
		validator.validate(action);
		return action.hasFieldErrors();
	}

	@Test
	public void existValidatorRefusesAnotherRecordsValue() throws Exception {
		ExistValidator validator = new ExistValidator();
		validator.setDaoSupport(dao);
		validator.setEntityClass(Item.class.getName());
		validator.setKeyName("id");
		validator.setFieldName("item.name");
		FormAction action = new FormAction();
		action.setItem(new Item("apple", "zoe", 1, null));
		assertTrue(fails(validator, action));
		action = new FormAction();
		action.setItem(items.get(0));
		assertFalse(fails(validator, action));
	}

	@Test
	public void conditionalValidatorsApplyOnlyForTheExpectedValue() throws Exception {
		RegexIfValidator regex = new RegexIfValidator();
		regex.setExpression("[0-9]+");
		FieldValidatorSupport[] validators = { new RequiredIfValidator(), new RequiredStringIfValidator(), regex };
		String[] texts = { null, " ", "abc" };
		for (int i = 0; i < validators.length; i++) {
			FieldValidatorSupport validator = validators[i];
			validator.setFieldName("text");
			org.apache.commons.beanutils.BeanUtils.setProperty(validator, "targetFieldName", "kind");
			org.apache.commons.beanutils.BeanUtils.setProperty(validator, "expectedValue", "1");
			FormAction action = new FormAction();
			action.kind = "1";
			action.text = texts[i];
			assertTrue(validator.getClass().getSimpleName(), fails(validator, action));
			action = new FormAction();
			action.kind = "2";
			action.text = texts[i];
			assertFalse(fails(validator, action));
		}
	}
}
