// A small stand-in for LitePal 2.x's org.litepal.FluentQuery, written from the app's calls.
package org.litepal;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FluentQuery {

    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /** The rows of the model class that match the conditions, as new model objects. */
    public <T> List<T> find(Class<T> modelClass) {
        String where = conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        List<T> result = new ArrayList<>();
        try (Cursor cursor = LitePalDB.open(modelClass).query(LitePalDB.table(modelClass), null, where, args,
                null, null, null)) {
            while (cursor.moveToNext()) {
                result.add(LitePalDB.read(cursor, modelClass));
            }
        }
        return result;
    }
}
