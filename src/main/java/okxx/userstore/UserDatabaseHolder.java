/*
 * Lazily creates one process-wide holder for the Room database. init must run before getUserDao or
 * getAuxDao; otherwise database is null and those calls throw NullPointerException.
 */
package okxx.userstore;

import android.arch.persistence.room.Room;
import android.content.Context;

import com.obmetro.selnelix.in.helper.room.BOkDataBase;

public class UserDatabaseHolder {

    public static UserDatabaseHolder instance;

    public BOkDataBase database;

    public static UserDatabaseHolder getInstance() {
        if (instance == null) {
            synchronized (UserDatabaseHolder.class) {
                if (instance == null) {
                    instance = new UserDatabaseHolder();
                }
            }
        }
        return instance;
    }

    public RoleDao getUserDao(){
        return database.roleDao();
    }

    public PayRecordDao getAuxDao() {
        return database.auxDao();
    }

    /**
     * allowMainThreadQueries lets DAO calls run on the UI thread. Each call to init builds a new
     * database and replaces the field.
     */
    public void init(Context context) {
        database = Room.databaseBuilder(context,
                BOkDataBase.class,"bok_sdk_data_base")
                .allowMainThreadQueries()
                .build();
    }
}
