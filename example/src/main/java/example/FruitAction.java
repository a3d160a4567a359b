/*
 * Struts action for fruits. list pages through the repository's "fruits" data source and passes
 * itself as the ParamsValueResolver, so getParamValues decides which filters apply. save stores
 * the fruit and then publishes a FruitListener.FruitSaved event. check answers an Ajax request on
 * whether a name is already used. The action methods read fruit, pageBean and name, so these must
 * be set before those methods run.
 */
package example;

import chances.commons.datasource.DataSourceRepository;
import chances.commons.datasource.EntityParam;
import chances.commons.datasource.ParamsValueResolver;
import chances.commons.event.GenericEventPublisher;
import chances.commons.hibernate.PageBean;
import chances.commons.spring.hibernate3.DaoSupport;
import chances.commons.struts2.action.AjaxSupportAction;
import chances.commons.struts2.annotation.ActionMessage;
import chances.commons.struts2.annotation.Id2Entity;
import chances.commons.struts2.annotation.PageBeanAnnotation;
import example.model.Fruit;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/** List, edit, save and check fruits; Spring hands in the beans by name. */
public class FruitAction extends AjaxSupportAction implements ParamsValueResolver {
	private static final long serialVersionUID = 1L;

	@Id2Entity(id = "fruitId", export = true)
	private Fruit fruit;
	private PageBean pageBean;
	private List<?> fruits;
	private String name;
	private DaoSupport daoSupport;
	private DataSourceRepository dataSourceRepository;
	private FruitListener fruitListener;

	@PageBeanAnnotation(pageSize = 3)
	public String list() {
		// pageBean carries the page to fetch, and in HibernateQuerySupport's paging it also
		// receives the total record count.
		fruits = dataSourceRepository.getResultSet("fruits", pageBean, this);
		return SUCCESS;
	}

	public String edit() {
		return INPUT;
	}

	@ActionMessage(result = "saved", key = "fruit.saved")
	public String save() {
		// The fruit is stored before the event is published, so the event carries the saved fruit;
		// FruitListener counts each such event.
		daoSupport.saveOrUpdate(fruit);
		GenericEventPublisher.getInstance().publishEvent(new FruitListener.FruitSaved(fruit));
		return "saved";
	}

	public String check() {
		// Fruit.name is a unique column, so this exact-name check lets the form report a clash
		// before saving.
		if (daoSupport.getHibernateHelper().exist(Fruit.class, "name", name)) {
			return returnAjaxError("name taken");
		}
		return returnAjaxSuccess("name free");
	}

	/** The name filter takes part when it is given. */
	public List<EntityParam> getParamValues(List<EntityParam> params) {
		// Builds fresh EntityParam copies instead of changing the given ones. Every param other
		// than "name" is left out, and "name" is left out too when name is null or empty, so the
		// list is then empty and the data source applies no filter.
		List<EntityParam> result = new ArrayList<EntityParam>();
		for (EntityParam param : params) {
			if ("name".equals(param.getName()) && StringUtils.isNotEmpty(name)) {
				EntityParam value = new EntityParam();
				value.setAttribute(param.getAttribute());
				value.setType(param.getType());
				value.setExpr(param.getExpr());
				// With a "like" expression the data source wraps the value, so "an" is matched as
				// "%an%", as the repository test's getParamValues check shows.
				value.setValue(name);
				result.add(value);
			}
		}
		return result;
	}

	public Fruit getFruit() { return fruit; }
	public void setFruit(Fruit fruit) { this.fruit = fruit; }
	public PageBean getPageBean() { return pageBean; }
	public void setPageBean(PageBean pageBean) { this.pageBean = pageBean; }
	public List<?> getFruits() { return fruits; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public FruitListener getFruitListener() { return fruitListener; }
	public void setFruitListener(FruitListener fruitListener) { this.fruitListener = fruitListener; }
	public void setDaoSupport(DaoSupport daoSupport) { this.daoSupport = daoSupport; }
	public void setDataSourceRepository(DataSourceRepository dataSourceRepository) { this.dataSourceRepository = dataSourceRepository; }
}
