/*
 * Implements LogDao with Room for the `log` table. The constructor builds one statement adapter
 * each for insert, delete and update, and these bind a LogBody's fields to positional parameters.
 * The write methods run each adapter inside its own transaction. The read methods bind their
 * arguments at once but return a Single, so the query runs only when that Single is subscribed to.
 */
package io.vallelin.xlog.persistence.log;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EmptyResultSetException;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import io.vallelin.xlog.data.LogBody;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class LogDao_Impl implements LogDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter __insertionAdapterOfLogBody;

  public final EntityDeletionOrUpdateAdapter __deletionAdapterOfLogBody;

  public final EntityDeletionOrUpdateAdapter __updateAdapterOfLogBody;

  public LogDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLogBody = new EntityInsertionAdapter<LogBody>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so such a row is inserted with no explicit id. OR
        // IGNORE skips a row that breaks a constraint instead of raising an error.
        return "INSERT OR IGNORE INTO `log`(`id`,`level`,`tag`,`message`,`created`,`install_id`,`stacktrace`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LogBody value) {
        // Parameter numbers follow the column list of the query above. Each nullable string field
        // goes through bindNull when its getter returns null, so the column stores SQL NULL.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getLevel());
        if (value.getTag() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTag());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMessage());
        }
        stmt.bindLong(5, value.getCreated());
        if (value.getInstallId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getInstallId());
        }
        if (value.getStackTrace() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStackTrace());
        }
      }
    };
    this.__deletionAdapterOfLogBody = new EntityDeletionOrUpdateAdapter<LogBody>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by id alone, and the other fields of the LogBody play no part.
        return "DELETE FROM `log` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LogBody value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfLogBody = new EntityDeletionOrUpdateAdapter<LogBody>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a constraint conflict during the update removes the conflicting row
        // rather than failing the statement.
        return "UPDATE OR REPLACE `log` SET `id` = ?,`level` = ?,`tag` = ?,`message` = ?,`created` = ?,`install_id` = ?,`stacktrace` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LogBody value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getLevel());
        if (value.getTag() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTag());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMessage());
        }
        stmt.bindLong(5, value.getCreated());
        if (value.getInstallId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getInstallId());
        }
        if (value.getStackTrace() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStackTrace());
        }
        // The WHERE parameter gets the same id as the first SET parameter, so an update rewrites
        // the row in place and never moves it to a different id.
        stmt.bindLong(8, value.getId());
      }
    };
  }

  @Override
  public void deleteLogs(List<LogBody> logs) {
    // The whole list is deleted in one transaction. If any delete throws, setTransactionSuccessful
    // is skipped and endTransaction rolls back every delete in the batch. An empty list opens and
    // closes a transaction with no statements.
    __db.beginTransaction();
    try {
      __deletionAdapterOfLogBody.handleMultiple(logs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<List<LogBody>> getLogs(int limit) {
    // The limit is bound now, while the query runs later. For example, getLogs(50) yields at most
    // 50 rows. The query has no ORDER BY, so SQLite decides which rows fill the limit.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM log LIMIT ?", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    // fromCallable defers the query to subscription time. Each new subscription runs the same
    // bound statement again.
    return Single.fromCallable(new Callable<List<LogBody>>() {
      @Override
      public List<LogBody> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up once by name before the loop. A column missing from the
          // result makes getColumnIndexOrThrow throw, and the Single then fails.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("level");
          final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
          final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
          final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
          final int _cursorIndexOfInstallId = _cursor.getColumnIndexOrThrow("install_id");
          final int _cursorIndexOfStackTrace = _cursor.getColumnIndexOrThrow("stacktrace");
          // The list is sized to the row count. An empty table gives an empty list, not an error.
          final List<LogBody> _result = new ArrayList<LogBody>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LogBody _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpLevel;
            _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
            final String _tmpTag;
            _tmpTag = _cursor.getString(_cursorIndexOfTag);
            final String _tmpMessage;
            _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            final long _tmpCreated;
            _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
            final String _tmpInstallId;
            _tmpInstallId = _cursor.getString(_cursorIndexOfInstallId);
            final String _tmpStackTrace;
            _tmpStackTrace = _cursor.getString(_cursorIndexOfStackTrace);
            _item = new LogBody(_tmpId,_tmpLevel,_tmpTag,_tmpMessage,_tmpCreated,_tmpInstallId,_tmpStackTrace);
            _result.add(_item);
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
    });
  }

  @Override
  public Single<Long> getLogsCount() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM log", 0);
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final Long _result;
          // COUNT(*) normally returns one non-null row. The checks below turn an empty cursor or a
          // NULL value into EmptyResultSetException, because a Single cannot emit null and must
          // fail instead.
          if(_cursor.moveToFirst()) {
            final Long _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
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
    });
  }

  @Override
  public void insertLog(LogBody logBody) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfLogBody.insert(logBody);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateLog(LogBody logBody) {
    __db.beginTransaction();
    try {
      __updateAdapterOfLogBody.handle(logBody);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
