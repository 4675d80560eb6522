/*
 * Implements PayRecordDao with Room against BOkPayTable. Writes go through two adapters built once
 * in the constructor, each run inside a transaction. Reads acquire a pooled RoomSQLiteQuery, map
 * cursor rows onto PayRecordEntity through its setters, and close the cursor and release the query
 * in finally.
 */
package okxx.userstore;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class PayRecordDaoImpl implements PayRecordDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter __insertionAdapterPayRecordEntity;

  public final EntityDeletionOrUpdateAdapter __deletionAdapterPayRecordEntity;

  public PayRecordDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterPayRecordEntity = new EntityInsertionAdapter<PayRecordEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL in id when rowId is 0, while a rowId of 7 is stored as 7. OR
        // REPLACE makes a conflicting insert overwrite the existing row instead of failing.
        return "INSERT OR REPLACE INTO `BOkPayTable`(`id`,`userId`,`orderId`,`price`,`payType`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PayRecordEntity value) {
        // Indexes 1 to 5 follow the column list in the query, and each null string field is bound
        // as SQL NULL instead of being passed to bindString.
        stmt.bindLong(1, value.getRowId());
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getOrderId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOrderId());
        }
        if (value.getPrice() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPrice());
        }
        if (value.getPayType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPayType());
        }
      }
    };
    this.__deletionAdapterPayRecordEntity = new EntityDeletionOrUpdateAdapter<PayRecordEntity>(__db) {
      @Override
      public String createQuery() {
        // Only rowId is bound, so the entity's other fields play no part, and an unmatched rowId
        // deletes nothing.
        return "DELETE FROM `BOkPayTable` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PayRecordEntity value) {
        stmt.bindLong(1, value.getRowId());
      }
    };
  }

  @Override
  public void insertPayRecord(PayRecordEntity payEntity) {
    // setTransactionSuccessful runs only if the adapter call returns, so a thrown exception
    // reaches endTransaction unmarked and the write is rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterPayRecordEntity.insert(payEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletePayRecord(PayRecordEntity payEntity) {
    __db.beginTransaction();
    try {
      __deletionAdapterPayRecordEntity.handle(payEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<PayRecordEntity> getAllPayRecords() {
    final String _sql = "select * from BOkPayTable";
    // The 0 is the count of bound arguments, and the pooled query must be released, which the
    // finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once before the loop, and a missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfRowId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfOrderId = _cursor.getColumnIndexOrThrow("orderId");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
      final int _cursorIndexOfPayType = _cursor.getColumnIndexOrThrow("payType");
      final List<PayRecordEntity> _result = new ArrayList<PayRecordEntity>(_cursor.getCount());
      // An empty table skips the loop and yields an empty list, never null.
      while(_cursor.moveToNext()) {
        final PayRecordEntity _item;
        _item = new PayRecordEntity();
        final int _tmpRowId;
        _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
        _item.setRowId(_tmpRowId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpOrderId;
        _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
        _item.setOrderId(_tmpOrderId);
        final String _tmpPrice;
        _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
        _item.setPrice(_tmpPrice);
        final String _tmpPayType;
        _tmpPayType = _cursor.getString(_cursorIndexOfPayType);
        _item.setPayType(_tmpPayType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PayRecordEntity getPayRecordByOrderId(String orderId) {
    final String _sql = "select * from BOkPayTable where orderId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null orderId is bound as NULL, and since orderId = NULL is never true in SQL, the method
    // then returns null.
    if (orderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, orderId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfRowId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfOrderId = _cursor.getColumnIndexOrThrow("orderId");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
      final int _cursorIndexOfPayType = _cursor.getColumnIndexOrThrow("payType");
      final PayRecordEntity _result;
      // Only the first row is read, so duplicates sharing an order id are ignored, and no match
      // gives null.
      if(_cursor.moveToFirst()) {
        _result = new PayRecordEntity();
        final int _tmpRowId;
        _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
        _result.setRowId(_tmpRowId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final String _tmpOrderId;
        _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
        _result.setOrderId(_tmpOrderId);
        final String _tmpPrice;
        _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
        _result.setPrice(_tmpPrice);
        final String _tmpPayType;
        _tmpPayType = _cursor.getString(_cursorIndexOfPayType);
        _result.setPayType(_tmpPayType);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
