package com.elbelio.hscs.focus.rip.fw.base;

import com.elbelio.hscs.focus.rip.rest.enums.util.StringMappedEnum;

/**
 * An enum whose constants each stand for a string (a model code, a name that the storage reports);
 * EnumUtil maps such a string back to its constant.
 *
 * @param <E> the enum type
 */
public interface IStringMappedEnum<E> extends StringMappedEnum<E> {
}
