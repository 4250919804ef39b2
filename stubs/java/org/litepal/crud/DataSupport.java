/*
 * Stand-in for LitePal's older query entry (org.litepal.crud.DataSupport), kept for its findAll.
 */
package org.litepal.crud;

import org.litepal.LitePal;

import java.util.List;

public class DataSupport extends LitePalSupport {
    public static <T> List<T> findAll(Class<T> type) {
        return LitePal.findAll(type);
    }
}
