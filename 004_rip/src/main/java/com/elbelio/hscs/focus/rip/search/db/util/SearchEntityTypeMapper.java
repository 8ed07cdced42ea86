/*
 * Maps search column specifications onto entity types and fields. A specification is a dotted
 * label: its first part names the entity and the remaining parts form the model path. That path is
 * joined with underscores to form the entity field name. In the reverse direction, entity field
 * names are split on underscores back into model field names, and getEntityDefMap groups
 * specifications by entity in the order given.
 */
package com.elbelio.hscs.focus.rip.search.db.util;

import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntity;
import com.elbelio.hscs.focus.rip.fw.db.base.EntityNotDefinedException;
import com.elbelio.hscs.focus.rip.fw.db.base.EntityTypeMapper;
import com.elbelio.hscs.focus.rip.fw.db.base.IEntityFieldDef;
import com.elbelio.hscs.focus.rip.fw.db.base.IEntityMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Search Entityとフィールド間の対応・マッピングを行うクラス。<BR/>
 * <B>Hierachic Mode Only.</B>
 */
public class SearchEntityTypeMapper extends EntityTypeMapper {

	private final static String HIERARCHIC_COLUMN_DELIMITER = "_";

	private final static String HIERARCHIC_LABEL_DELIMITER = ".";

	public SearchEntityTypeMapper(Class<? extends IEntityMap> entityMapClass) {
		super(entityMapClass);
	}

	/**
	 * Entityに対応するIEntityFieldDefリストを作成して返します。</br>
	 * <ul>
	 * <li>返却されるMapの順番は指定順です。</li>
	 * <li>区切り文字「.」を含まない指定はEntity全体を表し、値はnullになります。</li>
	 * <li>Entity全体が指定済みのEntityに対するフィールド指定は無視されます。</li>
	 * </ul>
	 * 
	 * @param columnInfoList
	 * @return Key=Entity Value=フィールドリスト（単純リスト構成）
	 * @throws EntityNotDefinedException
	 */
	@Override
	public Map<Class<? extends DatabaseEntity>, List<IEntityFieldDef>> getEntityDefMap(List<String> columnInfoList)
			throws EntityNotDefinedException {
		// LinkedHashMap keeps the entities in the order they first appear in columnInfoList.
		Map<Class<? extends DatabaseEntity>, List<IEntityFieldDef>> entityDefMap = new LinkedHashMap<>();

		for (String columnInfo : columnInfoList) {
			if (!(columnInfo.contains(HIERARCHIC_LABEL_DELIMITER))) {
				// A whole-entity entry replaces any field list collected earlier for that entity,
				// e.g. [A.x, A] gives {A: null}.
				entityDefMap.put(getEntityType(columnInfo), null);
			} else {
				IEntityFieldDef entityFieldDef = getEntityFieldDef(columnInfo);
				List<IEntityFieldDef> entityFieldDefList = entityDefMap.get(entityFieldDef.getEntityType());
				if (entityFieldDefList == null) {
					// A null value that is present marks a whole-entity entry, so field
					// specifications after it are dropped, e.g. [A, A.x] still gives {A: null}.
					if (entityDefMap.containsKey(entityFieldDef.getEntityType())) {
						continue;
					}

					entityFieldDefList = new ArrayList<IEntityFieldDef>();
					entityDefMap.put(entityFieldDef.getEntityType(), entityFieldDefList);
				}
				entityFieldDefList.add(entityFieldDef);
			}
		}
		return entityDefMap;
	}

	@Override
	public IEntityFieldDef getEntityFieldDef(String columnInfo) throws EntityNotDefinedException {
		// The dot is quoted because split takes a regular expression in which a bare dot matches
		// any character; e.g. Port.status.code splits into [Port, status, code].
		List<String> mappingInfo = Arrays.asList(columnInfo.split(Pattern.quote(HIERARCHIC_LABEL_DELIMITER)));
		return this.getEntityFieldDef(mappingInfo);
	}

	@Override
	public IEntityFieldDef getEntityFieldDef(List<String> mappingInfo) throws EntityNotDefinedException {
		if (CollectionUtils.isEmpty(mappingInfo)) {
			Assert.fail();
		}

		// A single part, e.g. Port, names no field and raises EntityNotDefinedException.
		if (mappingInfo.size() < 2) {
			throw new EntityNotDefinedException();
		}
		Class<?> table = getEntityType(mappingInfo.get(0));
		// The remaining parts become the entity field name, e.g. [status, code] gives status_code.
		String columnFieldName = getEntityFieldName(mappingInfo.subList(1, mappingInfo.size()));

		return this.getEntityFieldDef(table, columnFieldName);
	}

	/**
	 * Model階層ごとのフィールド名リストを、区切り文字「_」で連結したEntityフィールド名に変換して返します。
	 * 
	 * @param modelFieldNames Modelフィールド名リスト
	 * @return Entityフィールド名（Path含む）
	 */
	@Override
	public String getEntityFieldName(List<String> modelFieldNames) {
		if (modelFieldNames == null) {
			Assert.fail();
		}

		return StringUtils.join(modelFieldNames, HIERARCHIC_COLUMN_DELIMITER);
	}

	@Override
	public String getModelFieldName(String columnFieldName) {
		if (columnFieldName == null) {
			Assert.fail();
		}

		// 複数階層のフィールド名に分割されるため、末尾の指定のみを使う
		List<String> modelFieldNames = getModelFieldNames(columnFieldName);
		// The last segment is used here, e.g. status_code gives code, while
		// SearchEntityConverter.getReflectedFieldName uses the first.
		return modelFieldNames.get(modelFieldNames.size() - 1);
	}

	@Override
	public List<String> getModelFieldNames(String columnFieldName) {
		if (columnFieldName == null) {
			Assert.fail();
		}

		// An underscore needs no quoting in a regular expression; a field name with no underscore
		// gives a one-element list.
		return Arrays.asList(columnFieldName.split(HIERARCHIC_COLUMN_DELIMITER));
	}
}
