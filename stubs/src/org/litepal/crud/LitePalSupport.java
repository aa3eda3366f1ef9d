// A small stand-in for LitePal 2.x's org.litepal.crud.LitePalSupport, written from the app's calls:
// the base class of the app's models.
package org.litepal.crud;

import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePalDB;

public class LitePalSupport {

    private long baseObjId;

    /** Inserts this model as a new row, or updates its row if it was saved or found before. */
    public boolean save() {
        SQLiteDatabase db = LitePalDB.open(getClass());
        String table = LitePalDB.table(getClass());
        if (baseObjId > 0) {
            return db.update(table, LitePalDB.values(this), "id = ?", new String[]{String.valueOf(baseObjId)}) > 0;
        }
        long id = db.insert(table, null, LitePalDB.values(this));
        if (id > 0) {
            baseObjId = id;
        }
        return id > 0;
    }

    /** Used by LitePalDB when it reads a row into a model. */
    public void assignBaseObjId(long id) {
        baseObjId = id;
    }
}
