/*
 * Converts between database entities and nested search models using the naming rule of
 * SearchEntityTypeMapper: an entity field name is the model field path joined with underscores.
 * When reading an entity, each field name is split into its path and the first segment picks the
 * top model field. The value is then placed at the end of the path, creating intermediate
 * ModelBase objects along the way. When writing an entity, model fields are walked depth first,
 * building the path and setting the entity field whose name equals the joined path.
 */
package com.elbelio.hscs.focus.rip.search.db.util;

import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.BeanUtil.Accessor;
import com.elbelio.hscs.focus.rip.fw.base.ModelBase;
import com.elbelio.hscs.focus.rip.fw.base.ReflectionUtil;
import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntity;
import com.elbelio.hscs.focus.rip.fw.db.base.EntityConverter;
import com.elbelio.hscs.focus.rip.fw.db.base.IEntityMap;
import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import com.elbelio.hscs.focus.rip.search.def.SearchEntityMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ClassUtils;

/**
 * データベースEntityとSearch定義ModelBase間の変換を行うクラスです。 概要:ModelBase<->DatabaseEntity変換クラス
 */
public class SearchEntityConverter<E extends BodyRootModelBase> extends EntityConverter<E> {
	/**
	 * Uses SearchEntityMap as the entity map; the two-argument constructor is private.
	 */
	public SearchEntityConverter(Class<E> resultModelType) {
		this(resultModelType, SearchEntityMap.class);
	}

	private SearchEntityConverter(Class<E> resultModelType, Class<? extends IEntityMap> entityMapClass) {
		super(resultModelType, new SearchEntityTypeMapper(entityMapClass));
	}

	@Override
	protected String getReflectedFieldName(Accessor entityFieldAccessor) {
		if (entityFieldAccessor == null) {
			Assert.fail();
		}

		// 複数階層のフィールド名に分割されるため、先頭の指定のみを使う
		List<String> modelFieldNames = this.entityTypeMapper.getModelFieldNames(entityFieldAccessor.getField().getName());
		// E.g. an entity field error_messageId splits into error and messageId, so the value is
		// reflected onto the model field error.
		return modelFieldNames.get(0);
	}

	@Override
	protected Object getModelValueObject(Object entityValue, Accessor entityFieldAccessor, ModelBase modelInstance,
			Accessor targetFieldAccessor) {
		List<String> modelFieldNames = this.entityTypeMapper.getModelFieldNames(entityFieldAccessor.getField().getName());
		return getModelValueObject(modelFieldNames, modelInstance, targetFieldAccessor, entityValue);
	}

	private Object getModelValueObject(List<String> modelFieldNames, ModelBase parentData, Accessor targetFieldAccessor,
			Object entityValue) {

		Object value = null;
		// For a path such as [error, messageId], the existing error object is reused or a new one
		// is created, its field messageId gets the converted value through the recursive call, and
		// the error object itself is returned to be set on the parent.
		if (modelFieldNames.size() > 1) {
			// 中間階層のフィールドはModelBase型でなければならない
			if (!(ClassUtils.isAssignable(targetFieldAccessor.getType(), ModelBase.class))) {
				// Intermediate path segments must point at ModelBase fields; anything else goes to
				// Assert.unsupported.
				Assert.unsupported();
			}
			ModelBase targetData = (ModelBase) targetFieldAccessor.getValue(parentData);
			if (targetData == null) {
				targetData = (ModelBase) ReflectionUtil.newInstance(targetFieldAccessor.getType());
			}

			Map<String, Accessor> modelFieldAccessors = this.createAccessors(targetData.getClass());
			// If no child field matches the next segment, value stays null.
			for (Accessor modelFieldAccessor : modelFieldAccessors.values()) {
				if (!(modelFieldNames.get(1).equals(modelFieldAccessor.getField().getName()))) {
					continue;
				}

				Object childValue = getModelValueObject(modelFieldNames.subList(1, modelFieldNames.size()), targetData,
						modelFieldAccessor, entityValue);

				modelFieldAccessor.setValue(targetData, childValue);
				value = targetData;
				break;
			}

		} else {
			// Last path segment: the entity value is converted for the target field by
			// getValueObject.
			value = getValueObject(entityValue, targetFieldAccessor);
		}
		return value;
	}

	@Override
	protected void setModelValue(Object modelValue, Accessor modelFieldAccessor, DatabaseEntity entityInstance) {
		List<String> modelFieldNames = new ArrayList<String>();
		setModelValue(modelFieldNames, entityInstance, modelFieldAccessor, modelValue);
	}

	private void setModelValue(List<String> modelFieldNames, DatabaseEntity entity, Accessor modelFieldAccessor,
			Object modelValue) {
		modelFieldNames.add(modelFieldAccessor.getField().getName());

		// A null value is not a ModelBase, so it is handled as a leaf like any plain value.
		if (!(modelValue instanceof ModelBase)) {
			// E.g. path [error, messageId] gives entity field error_messageId; if no entity field
			// has that name, nothing is set.
			String entityFieldName = this.entityTypeMapper.getEntityFieldName(modelFieldNames);
			Map<String, Accessor> entityFieldAccessors = this.createAccessors(entity.getClass());
			for (Accessor entityFieldAccessor : entityFieldAccessors.values()) {
				if (!(entityFieldName.equals(entityFieldAccessor.getField().getName()))) {
					continue;
				}

				this.setValue(modelValue, entityFieldAccessor, entity);
				break;
			}
		} else {
			Map<String, Accessor> childModelFieldAccessors = this.createAccessors(modelValue.getClass());
			for (Accessor childModelFieldAccessor : childModelFieldAccessors.values()) {

				// Each child gets its own copy of the path so that sibling fields do not see each
				// other's names.
				setModelValue(new ArrayList<String>(modelFieldNames), entity, childModelFieldAccessor,
						childModelFieldAccessor.getValue(modelValue));
			}
		}
	}
}
