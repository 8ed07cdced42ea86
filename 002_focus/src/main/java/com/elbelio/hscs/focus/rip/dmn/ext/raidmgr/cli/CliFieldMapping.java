/*
 * Builds, for an ICliModel class, a table that maps keys from RaidManager CLI output to the bean
 * accessors that receive their values. createCliJavaMapping scans the accessors and groups one
 * relation per accessor under its CLI key. Each relation records the preceding key, the whitespace
 * count, the skip words and a ConvertManager. The key and settings come from the @CliMapKey
 * annotation when present, otherwise from the field name. A parser then calls nextRel for each key
 * it meets, passing one CliJavaMappingContext that accumulates the key history. That history
 * decides between relations that share a key, and convert turns the raw text into the field's
 * value.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.map.CliMapKey;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.map.MultipleKeyLines;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.ICliModel;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.BeanUtil;
import com.elbelio.hscs.focus.rip.fw.base.ReflectionUtil;
import com.elbelio.hscs.focus.rip.fw.cvt.ConvertException;
import com.elbelio.hscs.focus.rip.fw.cvt.ConvertManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class CliFieldMapping {

  private static ICommonLogger logger = CommonLoggerFactory.getLogger(CliFieldMapping.class);

  public static <E extends ICliModel> CliJavaMapping<E> createCliJavaMapping(Class<E> clazz) {

    // The CliJavaMapping constructor is private, so only this factory creates mappings. It fills
    // rels and multiKeyLines directly.
    CliJavaMapping<E> mapping = new CliJavaMapping<E>(clazz);

    Map<String, BeanUtil.Accessor> accessors = BeanUtil.fetchAccessors(clazz);

    for (BeanUtil.Accessor accessor : accessors.values()) {
      // 同じキーの候補が複数ある場合は nextRel で前のキー(prevCliKey)により絞り込む
      String cliKey;
      String prevCliKey;
      int cliWhiteSpace = 0;
      String[] cliSkipWords = null;

      CliMapKey cliKeyAnnotation = accessor.findAnnotation(CliMapKey.class);
      // Without the annotation, the defaults are the field name as key, an empty previous key,
      // whitespace 0 and one empty skip word.
      if (cliKeyAnnotation == null) {
        cliKey = accessor.getField().getName();
        prevCliKey = StringUtils.EMPTY;
        cliWhiteSpace = 0;
        cliSkipWords = new String[] { StringUtils.EMPTY };
      } else {
        cliKey = cliKeyAnnotation.value();
        prevCliKey = cliKeyAnnotation.prevKey();
        cliWhiteSpace = cliKeyAnnotation.whiteSpace();
        cliSkipWords = cliKeyAnnotation.skipWords();
      }

      ConvertManager convertManager = new ConvertManager(accessor);
      CliToJavaValueRelation rel = new CliToJavaValueRelation(accessor, cliKey, prevCliKey,
          cliWhiteSpace, cliSkipWords, convertManager);
      // Accessors with the same key share one list. Lists are created only when a relation is
      // added, so no stored list is ever empty.
      List<CliToJavaValueRelation> list = mapping.rels.get(cliKey);
      if (list == null) {
        list = new ArrayList<>();
        mapping.rels.put(cliKey, list);
      }
      list.add(rel);
    }

    // Keys named in a class-level @MultipleKeyLines annotation are collected for the parser to
    // read through getMultiKeyLines.
    MultipleKeyLines multiAnnotation = clazz.getAnnotation(MultipleKeyLines.class);
    if (multiAnnotation != null) {
      for (String value : multiAnnotation.value()) {
        mapping.multiKeyLines.add(value);
      }
    }

    return mapping;
  }

  public static class CliToJavaValueRelation {

    private BeanUtil.Accessor accessor;
    private String cliKey;
    private String prevCliKey;
    private int cliWhiteSpace;
    private String[] cliSkipWords;
    private ConvertManager convertManager;

    public CliToJavaValueRelation(BeanUtil.Accessor accessor, String cliKey, String prevCliKey,
        int cliWhiteSpace, String[] cliSkipWords, ConvertManager convertManager) {
      super();
      this.accessor = accessor;
      this.cliKey = cliKey;
      this.prevCliKey = prevCliKey;
      this.cliWhiteSpace = cliWhiteSpace;
      this.cliSkipWords = cliSkipWords;
      this.convertManager = convertManager;
    }

    public BeanUtil.Accessor getAccessor() {
      return accessor;
    }

    public String getCliKey() {
      return cliKey;
    }

    public int getCliWhiteSpace() {
      return cliWhiteSpace;
    }

    public String[] getCliSkipWords() {
      return cliSkipWords;
    }

    /**
     * Conversion failures become null, so a caller cannot tell a failed conversion from a
     * converter that returned null.
     */
    public <E> E convert(String value) {
      try {
        return convertManager.convert(value);
      } catch (ConvertException e) {
        return null;
      }
    }

  }

  /**
   * One context is meant to be shared across the nextRel calls of a single pass. Its history grows
   * by one per call and is not cleared here.
   */
  public static class CliJavaMappingContext {
    private List<String> keyHistory = new ArrayList<>();

    public List<String> getKeyHistory() {
      return keyHistory;
    }
  }

  public static class CliJavaMapping<T extends ICliModel> {

    private Class<T> clazz;
    private Map<String, List<CliToJavaValueRelation>> rels = new HashMap<>();
    private Set<String> multiKeyLines = new HashSet<>();

    private CliJavaMapping(Class<T> clazz) {
      this.clazz = clazz;
    }

    public Class<T> getClazz() {
      return clazz;
    }

    public CliFieldMapping.CliToJavaValueRelation nextRel(
        CliFieldMapping.CliJavaMappingContext context, String cliKey) {
      List<String> keyHistory = context.getKeyHistory();
      // The key is recorded even when it is unknown. Later lookups for ambiguous keys can
      // therefore match on it.
      keyHistory.add(cliKey);

      List<CliFieldMapping.CliToJavaValueRelation> list = rels.get(cliKey);
      if (list == null) {
        logger.debugFormat("Unexpected Key: " + cliKey + " of " + clazz.getSimpleName());
        return null;
      }

      int size = list.size();
      if (size == 0) {
        Assert.fail("Invalid status:" + cliKey);
        return null;
      } else if (size == 1) {
        return list.get(0);
      } else {
        // The search walks the history from newest to oldest and returns the first relation whose
        // prevCliKey equals an entry. For example, with relations for "A" having previous keys "X"
        // and "Y" and the history [X, Y, A], "A" matches neither, so the "Y" relation wins. The
        // current key is the newest entry, so it is checked first.
        for (int i = keyHistory.size() - 1; i >= 0; i--) {
          String history = keyHistory.get(i);
          for (CliFieldMapping.CliToJavaValueRelation rel : list) {
            if (history.equals(rel.prevCliKey)) {
              return rel;
            }
          }
        }

        logger.debugFormat("Unexpected Key def:" + cliKey + " of " + clazz.getSimpleName()
            + ", history[" + StringUtils.join(keyHistory, ",") + "]");
        return null;
      }

    }

    public Set<String> getMultiKeyLines() {
      return multiKeyLines;
    }

    /**
     * The instance is created through ReflectionUtil from the class given to createCliJavaMapping.
     */
    public T newInstnace() {
      return ReflectionUtil.newInstance(clazz);
    }

  }

}
