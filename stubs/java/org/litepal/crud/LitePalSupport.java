/*
 * Stand-in for LitePal's model base class (org.litepal.crud.LitePalSupport): save and updateAll
 * on the SQLite tables of the LitePal stand-in.
 */
package org.litepal.crud;

import org.litepal.LitePal;

public class LitePalSupport {
    public boolean save() {
        return LitePal.save(this);
    }

    public int updateAll(String... conditions) {
        return LitePal.updateAll(this, conditions);
    }
}
