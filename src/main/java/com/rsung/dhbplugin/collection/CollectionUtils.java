/*
 * A null-tolerant emptiness test, so callers need no separate null check.
 */
package com.rsung.dhbplugin.collection;

import java.util.Collection;

/**
 * Desp:集合判断
 */
public class CollectionUtils {

    /** True for null or an empty collection. */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
