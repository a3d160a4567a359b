/*
 * Adds a field error when another stored entity already holds the submitted value. The field name
 * has the form bean.field. The value is read from that bean on the action, and an HQL query
 * selects the configured entity class where that field equals the value, optionally ANDed with an
 * extra condition. Any match whose key differs from the form bean's key is treated as a duplicate.
 */
package chances.commons.struts2.validator;

import chances.commons.spring.hibernate3.DaoSupport;

import com.opensymphony.xwork2.validator.ValidationException;
import com.opensymphony.xwork2.validator.validators.FieldValidatorSupport;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 检测指定字段中的数据是否存在。 参数： general-element<br/> entity-class:bean类名<br/>
 * key-name:主键的参数名<br/>
 * 
 * param-element<br/> name ="field-name" <br/>
 * 需要检测是否重复的字段，其属性名必须唯一，所以必须指定其bean类名，防止和BaseAction中的属性名称混淆。<br/>
 * eg: bean.fieldname<br/>
 */
public class ExistValidator extends FieldValidatorSupport {

    /** bean类名 */
    private String entityClass;

    /** 主键 */
    private String keyName;

    /** 附加的HQL查询条件 */
    private String condition;

    /**
     * Must be injected before validate runs, because every validation runs a query through it.
     */
    private DaoSupport daoSupport;

    public void validate(Object action) throws ValidationException {

        // 取得bean名称和字段名称
        String[] entityNameAndFieldName = getFieldName().split("\\.");
        // Expects exactly the form bean.field. For example, "bean.name" gives entityName "bean"
        // and fieldName "name"; a name with no dot throws ArrayIndexOutOfBoundsException on the
        // next line.
        String entityName = entityNameAndFieldName[0];
        String fieldName = entityNameAndFieldName[1];

        // 取得页面上输入的值
        Object formEntity = this.getFieldValue(entityName, action);
        Object field = this.getFieldValue(fieldName, formEntity);

        // 取得HQL
        StringBuffer hql = new StringBuffer("from ");
        // For example, entityClass "User", field "bean.name" and condition "status = 1" give "from
        // User where name = ? and status = 1".
        hql.append(this.entityClass).append(" where ");
        hql.append(fieldName).append(" = ?");

        // 如果有其他查询条件
        if (StringUtils.isNotEmpty(condition)) {
            hql.append(" and ").append(condition);
        }

        // 如果存在，查看是否是同一条数据,检测记录数是否大于1,如果大于1个或者id不同则报错
        List entities = this.daoSupport.getHibernateHelper().find(hql.toString(),
                new Object[] { field });

        // 表单中的数据的ID
        Object formEntityId = this.getFieldValue(this.keyName, formEntity);
        // Null rows are skipped. A match with the same key is the record being edited and is not
        // an error.
        for (Object searchEntity : entities) {
            if (null == searchEntity) {
                continue;
            }
            Object searchEntityId = this.getFieldValue(this.keyName,
                    searchEntity);
            // If the form bean's key is null, as for a new record, every non-null match differs,
            // so any existing value triggers the error.
            if (!searchEntityId.equals(formEntityId)) {
                this.addFieldError(this.getFieldName(), action);
                // Stops at the first conflicting record, so at most one error is added per
                // validation.
                break;
            }
        }
    }

    public String getEntityClass() {
        return entityClass;
    }

    public void setEntityClass(String entityClass) {
        this.entityClass = entityClass;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public void setDaoSupport(DaoSupport daoSupport) {
        this.daoSupport = daoSupport;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

}
