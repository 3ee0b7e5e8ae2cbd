// Stand-in for ActiveAndroid's com.activeandroid.query.Delete (not served by any registry here):
// new Delete().from(Model class).execute() deletes every row of that model's table.
package com.activeandroid.query;

import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;

public final class Delete {

    private Class<? extends Model> mType;

    public Delete from(Class<? extends Model> type) {
        mType = type;
        return this;
    }

    public void execute() {
        Table table = mType.getAnnotation(Table.class);
        String name = table != null ? table.name() : mType.getSimpleName();
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        // The table is made from the model's annotations when it is not there yet.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (Id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : mType.getDeclaredFields()) {
            Column column = field.getAnnotation(Column.class);
            if (column != null) {
                Class<?> t = field.getType();
                boolean integer = t == int.class || t == long.class || t == boolean.class || t == Integer.class
                        || t == Long.class || t == Boolean.class;
                boolean real = t == float.class || t == double.class || t == Float.class || t == Double.class;
                sql.append(", ").append(column.name()).append(integer ? " INTEGER" : real ? " REAL" : " TEXT");
            }
        }
        db.execSQL(sql.append(")").toString());
        db.delete(name, null, null);
    }
}
