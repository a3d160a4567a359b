/*
 * Applies the inherited required-string check only when the field named by targetFieldName has a
 * string form equal to expectedValue. For example, a target Boolean true with expectedValue "true"
 * makes the string required. A null target skips the check.
 */
package chances.commons.struts2.validator;

import com.opensymphony.xwork2.validator.ValidationException;
import com.opensymphony.xwork2.validator.validators.RequiredStringValidator;

public class RequiredStringIfValidator extends RequiredStringValidator {

    /** 目标字段名 */
    private String targetFieldName;

    /** 预期值 */
    private String expectedValue;

    @Override
    public void validate(Object action) throws ValidationException {
        // expectedValue must be set whenever the target value is non-null, because equals is
        // called on it.
        Object targetValue = this.getFieldValue(this.targetFieldName, action);
        if (targetValue != null && this.expectedValue.equals(targetValue.toString())) {
            super.validate(action);
        }
    }

    public String getExpectedValue() {
        return expectedValue;
    }

    public void setExpectedValue(String expectedValue) {
        this.expectedValue = expectedValue;
    }

    public String getTargetFieldName() {
        return targetFieldName;
    }

    public void setTargetFieldName(String targetFieldName) {
        this.targetFieldName = targetFieldName;
    }

}
