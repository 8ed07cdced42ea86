/*
 * Validates a model and, recursively, its nested models. Class-level XML rules named by
 * @ValidateCondition run first through XmlElementValidator. Then each accessor either descends
 * into a non-null child model with a fresh ModelValidator, or has its value checked by the
 * validator FieldValidatorFactory picks for the field's type. The same ValidationTargetInfo is
 * passed down unchanged, so nested models are matched against the same type, method and action. A
 * ValidationException from any step propagates and ends the walk.
 */
package com.elbelio.hscs.focus.rip.fw.rest.validator;

import com.elbelio.hscs.focus.rip.fw.base.BeanUtil;
import com.elbelio.hscs.focus.rip.fw.base.ModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.validator.xml.XmlElementValidator;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

public class ModelValidator<T extends ModelBase> {
    
    public <T2 extends ModelBase> void validate(Collection<BeanUtil.Accessor> accessors, T modelData, ValidationTargetInfo targetInfo) throws ValidationException, RestException {
        
        // modelData must be non-null here, since validateModel calls getClass on it; the recursion
        // below only descends into non-null child values.
        validateModel(modelData, accessors, targetInfo);
        
        for (BeanUtil.Accessor accessor : accessors) {
            if (accessor == null) {
                continue;
            }
            
            Map<String, BeanUtil.Accessor> childAccessors = accessor.getChildAccessors();
            
            // A null child model falls to the field branch instead, where its model class gets no
            // validator from the factory and is skipped.
            if (childAccessors != null && accessor.getValue(modelData) != null) {
                ModelValidator<T2> validator = new ModelValidator<T2>();
                validator.validate(childAccessors.values(), (T2)accessor.getValue(modelData), targetInfo);
            } else {
                // フィールド定義を取得
                Field accessorField = accessor.getField();
                // 属性の型を取得
                Class<?> type = accessorField.getType();
                
                // 型に対応した @ValidateCondition を Validator オブジェクトとして生成
                @SuppressWarnings("rawtypes")
                IFieldValidator validator = FieldValidatorFactory.createValidator(type);

                if (validator == null) {
                    continue;
                }
                
                // パラメータの値を取得
                Object paramValue = accessor.getValue(modelData);
                // フィールドに指定された値をチェック
                validator.validate(accessor, paramValue);
            }
        }
    }

    
    private void validateModel(T modelData, Collection<BeanUtil.Accessor> accessors, ValidationTargetInfo targetInfo) throws ValidationException {
        Class<?> clazz = modelData.getClass();
        // getAnnotation returns only an annotation placed on the class itself, because
        // ValidateCondition is not marked @Inherited, so a subclass must carry its own.
        ValidateCondition validateAnnotation = clazz.getAnnotation(ValidateCondition.class);
        
        if (validateAnnotation == null) {
            return;
        }
        
        String xmlFile = validateAnnotation.xml();
        
        XmlElementValidator xmlElementValidator = new XmlElementValidator();
        xmlElementValidator.validate(xmlFile, modelData, accessors, targetInfo);
    }
}
