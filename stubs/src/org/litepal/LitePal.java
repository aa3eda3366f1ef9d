// A small stand-in for LitePal 2.x (org.litepal.LitePal), written from the app's calls. Models are
// kept in Android's own SQLite; see LitePalDB.
package org.litepal;

import android.content.Context;

import java.util.List;

public class LitePal {

    /** Remembers the context; the database (assets/litepal.xml) is opened on first use. */
    public static void initialize(Context context) {
        LitePalDB.init(context.getApplicationContext());
    }

    /** All saved rows of the model class. */
    public static <T> List<T> findAll(Class<T> modelClass) {
        return new FluentQuery(new String[0]).find(modelClass);
    }

    /** conditions[0] is an SQL where clause with ? marks, the rest are its values. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }
}
