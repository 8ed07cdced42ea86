package com.elbelio.hscs.focus.rip.fw.db.base;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

/**
 * lowercase form list
 * You can handle uppercase and lowercase as the same string
 * by adding the string to this list or setting it in elements.
 *
 */
public class LowerCaseList<E> extends ArrayList<E> {

    @Override
    public boolean add(E e) {
        if (e instanceof String) {
            // Strings are stored lowercased, so contains and indexOf must be given lowercase text
            // to find them.
            return super.add((E) StringUtils.lowerCase((String) e));
        } else {
            return super.add(e);
        }
    }

    @Override
    public void add(int index, E e) {
        if (e instanceof String) {
            // Same lowercasing as add(E), so inserting at an index keeps the list consistent.
            super.add(index, (E) StringUtils.lowerCase((String) e));
        } else {
            super.add(index, e);
        }
    }

    @Override
    public E set(int index, E e) {
        if (e instanceof String) {
            // Replacing also lowercases; addAll is not overridden here and keeps the original
            // case.
            return super.set(index, (E) StringUtils.lowerCase((String) e));
        } else {
            return super.set(index, e);
        }
    }
}
