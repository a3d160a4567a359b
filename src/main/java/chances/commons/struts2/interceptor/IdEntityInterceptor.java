/*
 * Maps request id parameters onto action fields annotated with @Id2Entity, and maps entities back
 * to ids. The annotated fields of each action class are found once and kept in a synchronized
 * cache. On each request, doBefore loads the entity, or entities for an array field, through
 * DaoSupport using the annotation's id parameter and sets it on the value stack under the field
 * name. doAfter then takes every field marked export and sets its entity identities back on the
 * stack under the id name. Both steps run before the action is invoked.
 */
package chances.commons.struts2.interceptor;

import chances.commons.hibernate.EntityMetadataSupport;
import chances.commons.spring.hibernate3.DaoSupport;
import chances.commons.struts2.annotation.Id2Entity;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;
import com.opensymphony.xwork2.util.ValueStack;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts2.ServletActionContext;

/**
 * local variable的字段类型必须为被代理的Entity类型或Entity[]， 而local variable对应的request
 * key为id，该id必须为一个或多个。
 * 
 * 
 */
public class IdEntityInterceptor extends AbstractInterceptor {

    private static final long serialVersionUID = -3168377175509077500L;

    private static final Log LOG = LogFactory
            .getLog(IdEntityInterceptor.class);

    private DaoSupport daoSupport;

    /**
     * Maps each action class to its annotated fields. An empty list is cached too, so classes
     * without annotations are scanned only once.
     */
    private Map<Class, List<?>> cache = new HashMap<Class, List<?>>();

    private EntityMetadataSupport entityMetadataSupport;

    final class Id2Object {

        Id2Entity id2Entity;

        Field field;

        public Id2Object(Id2Entity id2Entity, Field field) {
            super();
            this.id2Entity = id2Entity;
            this.field = field;
        }

    }

    public String intercept(ActionInvocation invocation) throws Exception {
        doBefore(invocation);
        // doAfter runs before invoke, so exported ids reflect the entities just loaded, or values
        // already on the stack, and not any changes the action makes.
        doAfter(invocation);
        return invocation.invoke();
    }

    private void doAfter(ActionInvocation invocation) {
        Class actionClass = invocation.getAction().getClass();
        ActionContext ac = invocation.getInvocationContext();
        ValueStack stack = ac.getValueStack();
        List<Id2Object> id2Objects = getId2Entities(actionClass);
        for (Id2Object id2Object : id2Objects) {
            // 是否为导出ID,是则将所有在Action中映射为Entity的字段对应导出其ID
            if (id2Object.id2Entity.export()) {
                Object obj = stack.findValue(id2Object.field.getName());
                if (obj != null) {
                    // For example, id "userId" on a field holding two entities sets "userId" to a
                    // Serializable[] of their two identities.
                    stack.set(id2Object.id2Entity.id(), toIds(obj));
                }
            }
        }
    }

    private Object toIds(Object obj) {
        // Arrays are converted element by element, keeping their order and length; any other value
        // becomes a single identity.
        if (obj.getClass().isArray()) {
            int len = Array.getLength(obj);
            Serializable[] result = new Serializable[len];
            for (int i = 0; i < result.length; i++) {
                Object element = Array.get(obj, i);
                result[i] = entityMetadataSupport.getEntityIdentity(element);
            }
            return result;
        }
        return entityMetadataSupport.getEntityIdentity(obj);
    }

    /**
     * Synchronized because one interceptor instance and its HashMap cache serve concurrent
     * requests.
     */
    private synchronized List<Id2Object> getId2Entities(Class actionClass) {
        List<Id2Object> result = null;
        if (!cache.containsKey(actionClass)) {
            result = new ArrayList<Id2Object>();
            // getDeclaredFields covers only fields declared on the action class itself, not those
            // inherited from superclasses.
            Field[] fields = actionClass.getDeclaredFields();
            for (Field field : fields) {
                Id2Entity id2Entity = field.getAnnotation(Id2Entity.class);
                if (id2Entity != null) {
                    Id2Object entry = new Id2Object(id2Entity, field);
                    result.add(entry);
                }
            }
            cache.put(actionClass, result);
            return result;
        } else {
            return (List<Id2Object>) cache.get(actionClass);
        }

    }

    private void doBefore(ActionInvocation invocation) {
        ActionContext ac = invocation.getInvocationContext();
        Class actionClass = invocation.getAction().getClass();
        List<Id2Object> id2Objects = getId2Entities(actionClass);

        ValueStack stack = ac.getValueStack();
        for (Id2Object id2Obj : id2Objects) {
            try {
                String id = id2Obj.id2Entity.id();
                Field field = id2Obj.field;
                String attribute = field.getName();
                boolean isArray = field.getType().isArray();

                HttpServletRequest request = ServletActionContext.getRequest();
                String[] value = request.getParameterValues(id);

                // A missing parameter leaves the field untouched and moves on to the next
                // annotated field.
                if (value == null) {
                    LOG.debug("ID to Entity,||" + id + "not found");
                    continue;
                }
                Object obj = null;
                // For an array field, the array's component type is the entity class and every
                // parameter value is an id.
                if (isArray) {
                    // 列表有多个ID
                    Long[] ids = getLongIds(value);
                    List result = daoSupport.getHibernateHelper().findByInIds(
                            field.getType().getComponentType(), ids);
                    obj = result.toArray();
                    LOG.debug("IDs to Entity,||" + id + "=" + ids.toString()
                            + "||entityClass=" + field.getType().getComponentType()
                            + "||attribute=" + obj.toString());
                } else {
                    // 列表只有一个ID
                    obj = daoSupport.getHibernateHelper().get(field.getType(),
                            Long.valueOf(value[0]));
                    LOG.debug("ID to Entity,||" + id + "=" + value[0]
                            + "||entityClass=" + field.getType() + "||attribute="
                            + obj.toString());
                }

                // If no entity was found, the field keeps whatever value it already had.
                if (obj != null) {
                    stack.setValue(attribute, obj);
                }

            } catch (RuntimeException e) {
                // Runtime failures, such as NumberFormatException from a non-numeric id or a DAO
                // error, are logged at debug level, and processing continues with the next field.
                LOG.debug(e.getMessage());
            }
        }
    }

    /**
     * Converts each value in order, so ["3", "7"] gives [3L, 7L]; a non-numeric value throws
     * NumberFormatException.
     */
    private Long[] getLongIds(String[] value) {
        Long[] ids = new Long[value.length];
        for (int i = 0; i < value.length; i++) {
            ids[i] = Long.valueOf(value[i]);
        }
        return ids;
    }

    /**
     * Must be injected before the first request, because doBefore calls it for every id it finds.
     */
    public void setDaoSupport(DaoSupport daoSupport) {
        this.daoSupport = daoSupport;
    }

    /**
     * Must be injected before the first export, because toIds calls it for every entity.
     */
    public void setEntityMetadataSupport(EntityMetadataSupport entityMetadataSupport) {
        this.entityMetadataSupport = entityMetadataSupport;
    }
}
