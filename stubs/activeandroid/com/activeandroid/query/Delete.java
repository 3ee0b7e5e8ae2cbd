// Stand-in for ActiveAndroid's com.activeandroid.query.Delete (not served by any registry here):
// new Delete().from(Model class).execute() deletes every row of that model's table.
package com.activeandroid.query;

import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Table;

public final class Delete {

    private Class<? extends Model> mType;

    public Delete from(Class<? extends Model> type) {
        mType = type;
        return this;
    }

    public void execute() {
        // Throws without @Table; ActiveAndroid uses the class name.
        String name = mType.getAnnotation(Table.class).name();
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        // The table is made when it is not there yet.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + name + " (Id INTEGER PRIMARY KEY AUTOINCREMENT)");
        db.delete(name, null, null);
    }
}
