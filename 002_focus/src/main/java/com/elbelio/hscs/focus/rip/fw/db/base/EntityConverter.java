package com.elbelio.hscs.focus.rip.fw.db.base;

import com.elbelio.hscs.focus.rip.fw.base.BeanUtil;
import com.elbelio.hscs.focus.rip.fw.base.BeanUtil.Accessor;
import com.elbelio.hscs.focus.rip.fw.base.ModelBase;
import com.elbelio.hscs.focus.rip.fw.base.ReflectionUtil;
import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ClassUtils;

/**
 * Converts the entities that a query read into models of one type, and models into entities. An
 * entity field fills the model field that the {@link EntityTypeMapper} names for it; a field that
 * the other side lacks, or a null value, is skipped. Values are converted to the type of the
 * target field: enums to and from their names, numbers between int and long, times
 * (milliseconds) to dates and arrays to and from lists.
 */
public class EntityConverter<E extends BodyRootModelBase> {

	/** Type of the models made */
	protected final Class<E> resultModelType;

	/** Mapping of model names to entities */
	protected final EntityTypeMapper entityTypeMapper;

	public EntityConverter(Class<E> resultModelType, EntityTypeMapper entityTypeMapper) {
		this.resultModelType = resultModelType;
		this.entityTypeMapper = entityTypeMapper;
	}

	public EntityTypeMapper getEntityTypeMapper() {
		return entityTypeMapper;
	}

	/**
	 * @see EntityTypeMapper#getEntityDefMap(List)
	 */
	public Map<Class<? extends DatabaseEntity>, List<IEntityFieldDef>> getEntityDefMap(List<String> columnInfoList)
			throws EntityNotDefinedException {
		return entityTypeMapper.getEntityDefMap(columnInfoList);
	}

	/**
	 * @see EntityTypeMapper#getEntityFieldDef(String)
	 */
	public IEntityFieldDef getEntityFieldDef(String columnInfo) throws EntityNotDefinedException {
		return entityTypeMapper.getEntityFieldDef(columnInfo);
	}

	/**
	 * Makes one model of each row; every entity of the row fills it.
	 *
	 * @param entitiesList rows read
	 * @return the models, in the order of the rows
	 */
	public List<E> toModel(List<DatabaseEntities> entitiesList) {
		List<E> ret = new ArrayList<E>();
		for (DatabaseEntities entities : entitiesList) {
			// One new model per row; a row with no entities gives a model with no field set.
			E model = ReflectionUtil.newInstance(resultModelType);
			// Entities fill the model in row order, so when two entities fill the same model field
			// the later non-null value wins.
			for (DatabaseEntity entity : entities.getEntities()) {
				fillModel(entity, model);
			}
			ret.add(model);
		}
		return ret;
	}

	/**
	 * Makes the entity of a model.
	 *
	 * @param model model
	 * @param entityType entity class
	 * @return the entity, with the values of the model fields that it holds
	 */
	public <T extends DatabaseEntity> T toEntity(ModelBase model, Class<T> entityType) {
		T entity = ReflectionUtil.newInstance(entityType);
		// Only non-null model values are written; the other entity fields keep the values the new
		// instance starts with.
		for (Accessor modelFieldAccessor : createAccessors(model.getClass()).values()) {
			Object value = modelFieldAccessor.getValue(model);
			if (value != null) {
				setModelValue(value, modelFieldAccessor, entity);
			}
		}
		return entity;
	}

	private void fillModel(DatabaseEntity entity, ModelBase model) {
		Map<String, Accessor> modelFieldAccessors = createAccessors(model.getClass());
		for (Accessor entityFieldAccessor : createAccessors(entity.getClass()).values()) {
			Object entityValue = entityFieldAccessor.getValue(entity);
			// Skipping nulls keeps a value set by an earlier entity of the same row.
			if (entityValue == null) {
				continue;
			}
			// An entity field whose mapped name has no model field with a getter and setter is
			// ignored.
			Accessor targetFieldAccessor = modelFieldAccessors.get(getReflectedFieldName(entityFieldAccessor));
			if (targetFieldAccessor == null) {
				continue;
			}
			// The base ignores the entity field and the model; subclasses may override to use
			// them.
			Object value = getModelValueObject(entityValue, entityFieldAccessor, model, targetFieldAccessor);
			targetFieldAccessor.setValue(model, value);
		}
	}

	/**
	 * @param entityFieldAccessor field of the entity
	 * @return the name of the model field that it fills
	 */
	protected String getReflectedFieldName(Accessor entityFieldAccessor) {
		return entityTypeMapper.getModelFieldName(entityFieldAccessor.getField().getName());
	}

	/**
	 * @param entityValue value of the entity field
	 * @param entityFieldAccessor field of the entity
	 * @param modelInstance model being filled
	 * @param targetFieldAccessor model field to fill
	 * @return the value for the model field
	 */
	protected Object getModelValueObject(Object entityValue, Accessor entityFieldAccessor, ModelBase modelInstance,
			Accessor targetFieldAccessor) {
		return getValueObject(entityValue, targetFieldAccessor);
	}

	/**
	 * Writes the value of a model field into the entity field that holds it.
	 *
	 * @param modelValue value of the model field
	 * @param modelFieldAccessor model field
	 * @param entityInstance entity being filled
	 */
	protected void setModelValue(Object modelValue, Accessor modelFieldAccessor, DatabaseEntity entityInstance) {
		// The model field name is passed as a one-element path; the base mapper returns it as is,
		// so "portId" fills "portId".
		String entityFieldName = entityTypeMapper.getEntityFieldName(
				Arrays.asList(modelFieldAccessor.getField().getName()));
		Accessor entityFieldAccessor = createAccessors(entityInstance.getClass()).get(entityFieldName);
		if (entityFieldAccessor != null) {
			setValue(modelValue, entityFieldAccessor, entityInstance);
		}
	}

	/**
	 * Writes a value into an entity field, converted to its type.
	 *
	 * @param modelValue value
	 * @param entityFieldAccessor entity field
	 * @param entity entity
	 */
	protected void setValue(Object modelValue, Accessor entityFieldAccessor, DatabaseEntity entity) {
		entityFieldAccessor.setValue(entity, getValueObject(modelValue, entityFieldAccessor));
	}

	/**
	 * Gets the fields of a class that have both a getter and a setter.
	 *
	 * @param clazz class
	 * @return the fields by name, in declaration order
	 */
	protected Map<String, Accessor> createAccessors(Class<?> clazz) {
		// Both directions use this map, so a field lacking either a getter or a setter is left out
		// of reading and writing alike. The LinkedHashMap keeps the order in which BeanUtil
		// returns the fields.
		Map<String, Accessor> ret = new LinkedHashMap<String, Accessor>();
		for (Map.Entry<String, Accessor> entry : BeanUtil.fetchAccessors(clazz).entrySet()) {
			Accessor accessor = entry.getValue();
			if (accessor != null && accessor.getField() != null && accessor.getGetter() != null
					&& accessor.getSetter() != null) {
				ret.put(entry.getKey(), accessor);
			}
		}
		return ret;
	}

	/**
	 * Converts a value to the type of a field.
	 *
	 * @param value value, not null
	 * @param targetFieldAccessor field
	 * @return the value converted; the value itself when its type already fits or no conversion
	 *         applies
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected Object getValueObject(Object value, Accessor targetFieldAccessor) {
		Class<?> type = targetFieldAccessor.getType();
		// With autoboxing on, an Integer fits an int field and a Long fits a long field with no
		// conversion.
		if (value == null || ClassUtils.isAssignable(value.getClass(), type, true)) {
			return value;
		}
		// Uses name(), not toString(), so this round-trips with the String-to-enum case below.
		if (value instanceof Enum<?> && type == String.class) {
			return ((Enum<?>) value).name();
		}
		if (value instanceof String && type.isEnum()) {
			// Match is exact and case-sensitive: "active" does not match a constant ACTIVE. No
			// match gives null, which is then written into the field.
			for (Object constant : type.getEnumConstants()) {
				if (((Enum<?>) constant).name().equals(value)) {
					return constant;
				}
			}
			return null;
		}
		if (value instanceof Number) {
			Number number = (Number) value;
			// intValue keeps only the low 32 bits and drops fractions: 4294967297L gives 1 and 2.9
			// gives 2.
			if (type == Integer.class || type == int.class) {
				return number.intValue();
			}
			if (type == Long.class || type == long.class) {
				return number.longValue();
			}
			// The number is taken as milliseconds since the epoch: 1000 is one second after it.
			if (type == Date.class) {
				return new Date(number.longValue());
			}
			if (type == String.class) {
				return number.toString();
			}
		}
		// The inverse of the Date case above: a date becomes its milliseconds.
		if (value instanceof Date && (type == Long.class || type == long.class)) {
			return ((Date) value).getTime();
		}
		if (value instanceof Object[] && List.class.isAssignableFrom(type)) {
			// Copied into an ArrayList so the result can grow, unlike the fixed-size list that
			// Arrays.asList returns.
			return new ArrayList<Object>(Arrays.asList((Object[]) value));
		}
		if (value instanceof List && type.isArray()) {
			List<?> list = (List<?>) value;
			// The array has the field's component type and the list's size, so toArray fills and
			// returns it; an element of another type throws ArrayStoreException.
			Object[] array = (Object[]) ReflectionUtil.newArrayInstance(type.getComponentType(), list.size());
			return list.toArray(array);
		}
		// Any other mismatch returns the value unchanged and leaves it to the accessor.
		return value;
	}
}
