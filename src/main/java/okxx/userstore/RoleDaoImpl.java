/*
 * Stores and reads login records in the BOkUserTable SQLite table through Room, turning each row
 * into a UserEntity. The constructor builds one insert adapter, one delete adapter and reusable
 * update statements, all bound to the same RoomDatabase. Each write method binds its arguments in
 * column order and runs in a transaction that commits only if setTransactionSuccessful is reached.
 * Each read method runs a RoomSQLiteQuery and copies cursor columns, looked up by name, into
 * UserEntity objects. The "current" role is any row with autoLogin = 1, and the two LiveData
 * readers run their query again whenever a write through this database touches the table.
 */
package okxx.userstore;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class RoleDaoImpl implements RoleDao {
  /**
   * Every adapter, statement and query goes through this one database, so its invalidation tracker
   * sees each write made here and can refresh the LiveData readers.
   */
  public final RoomDatabase __db;
  public final EntityInsertionAdapter __insertionAdapterOfBOkUserEntity;
  public final EntityDeletionOrUpdateAdapter __deletionAdapterOfBOkUserEntity;
  public final SharedSQLiteStatement __preparedStmtOfUpdateAutoLevel;
  public final SharedSQLiteStatement __preparedStmtOfClearCurrent;
  public final SharedSQLiteStatement __preparedStmtOfUpdateRoleWithTime;

  public RoleDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBOkUserEntity = new EntityInsertionAdapter<UserEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) writes an id of 0 as NULL and any other id as given. With OR REPLACE, an
        // entity with id 5 overwrites an existing row that conflicts with it instead of failing.
        return "INSERT OR REPLACE INTO `BOkUserTable`(`id`,`autoLogin`,`password`,`userName`,`token`,`loginType`,`updateTime`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserEntity value) {
        // Bind positions follow the column list in the query: 1 is id, 3 to 5 are the nullable
        // strings and 7 is updateTime. A null String field is stored as SQL NULL through bindNull.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getAutoLogin());
        if (value.getPassword() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPassword());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUserName());
        }
        if (value.getToken() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getToken());
        }
        stmt.bindLong(6, value.getLoginType());
        stmt.bindLong(7, value.getUpdateTime());
      }
    };
    this.__deletionAdapterOfBOkUserEntity = new EntityDeletionOrUpdateAdapter<UserEntity>(__db) {
      @Override
      public String createQuery() {
        // Only id is matched, so the other fields of the entity passed in are ignored. An id with
        // no row deletes nothing.
        return "DELETE FROM `BOkUserTable` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // Created but not kept; no method uses it.
    new EntityDeletionOrUpdateAdapter<UserEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `BOkUserTable` SET `id` = ?,`autoLogin` = ?,`password` = ?,`userName` = ?,`token` = ?,`loginType` = ?,`updateTime` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getAutoLogin());
        if (value.getPassword() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPassword());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUserName());
        }
        if (value.getToken() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getToken());
        }
        stmt.bindLong(6, value.getLoginType());
        stmt.bindLong(7, value.getUpdateTime());
        stmt.bindLong(8, value.getId());
      }
    };
    // A SharedSQLiteStatement compiles its query once and hands it out through acquire. Each
    // acquire must be paired with a release, which the methods below do in finally.
    this.__preparedStmtOfUpdateAutoLevel = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update BOkUserTable set autoLogin=? where id=?";
        return _query;
      }
    };
    this.__preparedStmtOfClearCurrent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Every row with autoLogin = 1 gets an empty-string token (not NULL) and the given
        // updateTime. autoLogin itself is not changed, so those rows are still what getCurrentRole
        // returns.
        final String _query = "update BOkUserTable set token='',updateTime=? where autoLogin = 1";
        return _query;
      }
    };
    // Created but not kept; no method uses it.
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update BOkUserTable set autoLogin=?,password=?,userName=?,token=?,loginType=?,updateTime=? where id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRoleWithTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // loginType is not in the SET list, so updateRole leaves it at its stored value.
        final String _query = "update BOkUserTable set autoLogin=?,password=?,userName=?,token=?,updateTime=? where id=?";
        return _query;
      }
    };
    // Created but not kept; no method uses it.
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update BOkUserTable set autoLogin=?,password=? where id=?";
        return _query;
      }
    };
  }

  @Override
  public LiveData<UserEntity> getCurrentRoleLive() {
    // There is no LIMIT, so if several rows have autoLogin = 1, compute keeps only the first row
    // the cursor returns, and SQL fixes no order among them.
    final String _sql = "select * from BOkUserTable where autoLogin = 1";
    // The query is acquired once per LiveData, not once per compute, and is released only in
    // finalize below, because compute may run many times.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<UserEntity>() {
      public InvalidationTracker.Observer _observer;

      @Override
      public UserEntity compute() {
        // The observer is created on the first compute only. The tracker holds it weakly, so
        // keeping it in this field keeps it alive as long as this ComputableLiveData.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("BOkUserTable") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // invalidate makes compute run again, so observers get the row as it is after any
              // change to BOkUserTable.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // A new cursor is opened on every run and closed in finally, while the query object is
        // reused.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfAutoLogin = _cursor.getColumnIndexOrThrow("autoLogin");
          final int _cursorIndexOfPassword = _cursor.getColumnIndexOrThrow("password");
          final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
          final int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
          final int _cursorIndexOfLoginType = _cursor.getColumnIndexOrThrow("loginType");
          final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
          final UserEntity _result;
          // If no row has autoLogin = 1, the LiveData gets null rather than an empty entity.
          if(_cursor.moveToFirst()) {
            _result = new UserEntity();
            _result.setId(_cursor.getInt(_cursorIndexOfId));
            _result.setAutoLogin(_cursor.getInt(_cursorIndexOfAutoLogin));
            _result.setPassword(_cursor.getString(_cursorIndexOfPassword));
            _result.setUserName(_cursor.getString(_cursorIndexOfUserName));
            _result.setToken(_cursor.getString(_cursorIndexOfToken));
            _result.setLoginType(_cursor.getInt(_cursorIndexOfLoginType));
            _result.setUpdateTime(_cursor.getInt(_cursorIndexOfUpdateTime));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public void setCurrentRole(UserEntity role) {
    // The entity is inserted or replaced with the autoLogin it carries. Nothing here resets
    // autoLogin on other rows.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBOkUserEntity.insert(role);
      // If insert throws, this line is skipped and endTransaction rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteRole(UserEntity role) {
    __db.beginTransaction();
    try {
      // handle runs the DELETE-by-id statement for this one entity inside the transaction.
      __deletionAdapterOfBOkUserEntity.handle(role);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public UserEntity getCurrentRole() {
    // This is the same query as getCurrentRoleLive, run once. It returns the first matching row or
    // null.
    final String _sql = "select * from BOkUserTable where autoLogin = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfAutoLogin = _cursor.getColumnIndexOrThrow("autoLogin");
      final int _cursorIndexOfPassword = _cursor.getColumnIndexOrThrow("password");
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
      final int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
      final int _cursorIndexOfLoginType = _cursor.getColumnIndexOrThrow("loginType");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
      final UserEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new UserEntity();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setAutoLogin(_cursor.getInt(_cursorIndexOfAutoLogin));
        _result.setPassword(_cursor.getString(_cursorIndexOfPassword));
        _result.setUserName(_cursor.getString(_cursorIndexOfUserName));
        _result.setToken(_cursor.getString(_cursorIndexOfToken));
        _result.setLoginType(_cursor.getInt(_cursorIndexOfLoginType));
        _result.setUpdateTime(_cursor.getInt(_cursorIndexOfUpdateTime));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The query is released right away here because, unlike the LiveData readers, nothing reuses
      // it.
      _statement.release();
    }
  }

  @Override
  public void updateAutoLogin(int autoLogin, int id) {
    // The statement is acquired before the transaction begins and released in finally, after
    // endTransaction, whether the update succeeds or throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAutoLevel.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, autoLogin);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, id);
      // If no row has this id, nothing changes and no error is raised.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAutoLevel.release(_stmt);
    }
  }

  @Override
  public void clearCurrent(int updateTime) {
    // updateTime is the only argument, bound to the single placeholder in the clearCurrent query.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearCurrent.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, updateTime);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearCurrent.release(_stmt);
    }
  }

  @Override
  public void updateRole(int autoLogin, String password, String userName, String token,
      int updateTime, int id) {
    // Six arguments are bound in SET-list order, with id last for the WHERE clause. For example,
    // updateRole(1, "p", "u", null, 100, 3) sets row 3's token to NULL.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRoleWithTime.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, autoLogin);
      _argIndex = 2;
      if (password == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, password);
      }
      _argIndex = 3;
      if (userName == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, userName);
      }
      _argIndex = 4;
      if (token == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, token);
      }
      _argIndex = 5;
      _stmt.bindLong(_argIndex, updateTime);
      _argIndex = 6;
      _stmt.bindLong(_argIndex, id);
      // One call updates at most the row with this id, and a missing id changes nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateRoleWithTime.release(_stmt);
    }
  }

  @Override
  public UserEntity getRole(String name) {
    // A null name is bound as NULL, and userName = NULL is never true in SQL, so getRole(null)
    // always returns null.
    final String _sql = "select * from BOkUserTable where userName = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfAutoLogin = _cursor.getColumnIndexOrThrow("autoLogin");
      final int _cursorIndexOfPassword = _cursor.getColumnIndexOrThrow("password");
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
      final int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
      final int _cursorIndexOfLoginType = _cursor.getColumnIndexOrThrow("loginType");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
      final UserEntity _result;
      // If several rows share the userName, only the first one the cursor returns is used.
      if(_cursor.moveToFirst()) {
        _result = new UserEntity();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setAutoLogin(_cursor.getInt(_cursorIndexOfAutoLogin));
        _result.setPassword(_cursor.getString(_cursorIndexOfPassword));
        _result.setUserName(_cursor.getString(_cursorIndexOfUserName));
        _result.setToken(_cursor.getString(_cursorIndexOfToken));
        _result.setLoginType(_cursor.getInt(_cursorIndexOfLoginType));
        _result.setUpdateTime(_cursor.getInt(_cursorIndexOfUpdateTime));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<UserEntity>> getAllRolesLive() {
    // Rows come newest first by updateTime. Rows with equal updateTime have no fixed order between
    // them.
    final String _sql = "select * from BOkUserTable order by updateTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<UserEntity>>() {
      public InvalidationTracker.Observer _observer;

      @Override
      public List<UserEntity> compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("BOkUserTable") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfAutoLogin = _cursor.getColumnIndexOrThrow("autoLogin");
          final int _cursorIndexOfPassword = _cursor.getColumnIndexOrThrow("password");
          final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
          final int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
          final int _cursorIndexOfLoginType = _cursor.getColumnIndexOrThrow("loginType");
          final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
          // The list is sized to the row count. An empty table gives an empty list, never null.
          final List<UserEntity> _result = new ArrayList<UserEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UserEntity _item;
            // Each row becomes a new UserEntity, so items in one emitted list never share
            // instances with another list.
            _item = new UserEntity();
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            _item.setAutoLogin(_cursor.getInt(_cursorIndexOfAutoLogin));
            _item.setPassword(_cursor.getString(_cursorIndexOfPassword));
            _item.setUserName(_cursor.getString(_cursorIndexOfUserName));
            _item.setToken(_cursor.getString(_cursorIndexOfToken));
            _item.setLoginType(_cursor.getInt(_cursorIndexOfLoginType));
            _item.setUpdateTime(_cursor.getInt(_cursorIndexOfUpdateTime));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The pooled query is returned only when this ComputableLiveData is garbage-collected.
        _statement.release();
      }
    }.getLiveData();
  }
}
