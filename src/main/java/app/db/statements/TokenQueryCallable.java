/*
 * Runs a prepared Room query over the cached token columns on the calling thread and turns its
 * cursor into either a list of CachedTokenEntity rows or a nullable Long. Kinds 0 and 1 produce
 * the list and every other kind the Long, so the numbering differs from the chain query callable.
 * Kinds other than 0 release the query at the end of their call. Kind 0 keeps it and releases it
 * from finalize.
 */
package app.db.statements;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.wallet.entity.CachedTokenEntity;

import androidx.room.RoomSQLiteQuery;

import android.database.Cursor;

import com.zalvador.wallet.core.db.AppDatabase;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class TokenQueryCallable implements Callable {
    /**
     * A kind of 0 or 1 gives a list and any other value a nullable Long; only 0 leaves the query
     * unreleased after call.
     */
    public final int kind;
    public final RoomSQLiteQuery query;
    /**
     * Supplies only the database handle.
     */
    public final CachedTokenDao dao;

    public TokenQueryCallable(CachedTokenDao tokenDao, RoomSQLiteQuery query, int kind) {
        this.kind = kind;
        this.dao = tokenDao;
        this.query = query;
    }

    /**
     * Each branch opens the cursor through DBUtil.query without copying it and with no
     * cancellation signal, and closes it in finally even when mapping throws.
     */
    @Override 
    public final Object call() {
        switch (this.kind) {
            case 0:
                // Kind 0 leaves the switch and runs the same list mapping at the end, without
                // releasing the query.
                break;
            case 1:
                AppDatabase db = (AppDatabase) this.dao.database;
                RoomSQLiteQuery query = this.query;
                Cursor cursor = DBUtil.query(db, query, false, null);
                try {
                    // All seven names must be in the projection; getColumnIndexOrThrow throws for
                    // a missing one before any row is read.
                    int chainId = CursorUtil.getColumnIndexOrThrow(cursor, "chainId");
                    int address = CursorUtil.getColumnIndexOrThrow(cursor, "address");
                    int name = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int symbol = CursorUtil.getColumnIndexOrThrow(cursor, "symbol");
                    int decimals = CursorUtil.getColumnIndexOrThrow(cursor, "decimals");
                    int logoUri = CursorUtil.getColumnIndexOrThrow(cursor, "logoUri");
                    int fetchedAt = CursorUtil.getColumnIndexOrThrow(cursor, "fetchedAt");
                    // Presized to the row count; no rows gives an empty list.
                    ArrayList list = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long rowChainId = cursor.getLong(chainId);
                        String rowAddress = cursor.getString(address);
                        String rowName = cursor.getString(name);
                        String rowSymbol = cursor.getString(symbol);
                        int rowDecimals = cursor.getInt(decimals);
                        String rowLogoUri = cursor.getString(logoUri);
                        long rowFetchedAt = cursor.getLong(fetchedAt);
                        // The constructor takes decimals first, then chainId and fetchedAt, then
                        // the four strings, which is not the column order above. Swapping the two
                        // longs would compile and silently mix up chain ids and timestamps.
                        CachedTokenEntity cachedTokenEntity = new CachedTokenEntity(rowDecimals, rowChainId, rowFetchedAt, rowAddress, rowName, rowSymbol, rowLogoUri);
                        list.add(cachedTokenEntity);
                    }
                    return list;
                } finally {
                    cursor.close();
                    query.release();
                }
            // Any kind other than 0 and 1 reads a single scalar from the first column.
            default:
                AppDatabase db_2 = (AppDatabase) this.dao.database;
                RoomSQLiteQuery query_2 = this.query;
                Cursor cursor_2 = DBUtil.query(db_2, query_2, false, null);
                try {
                    Long result;
                    // No row, or NULL in the first column, yields null instead of 0. A COUNT, for
                    // example, always returns a row and so gives a Long, even when that value is
                    // 0.
                    if (!cursor_2.moveToFirst() || cursor_2.isNull(0)) {
                        result = null;
                    } else {
                        result = Long.valueOf(cursor_2.getLong(0));
                    }
                    return result;
                } finally {
                    cursor_2.close();
                    query_2.release();
                }
        }
        // Reached only by kind 0. The mapping repeats the kind 1 branch, so a column change must
        // be made in both places.
        AppDatabase db_3 = (AppDatabase) this.dao.database;
        RoomSQLiteQuery query_3 = this.query;
        Cursor cursor_3 = DBUtil.query(db_3, query_3, false, null);
        try {
            int chainId_2 = CursorUtil.getColumnIndexOrThrow(cursor_3, "chainId");
            int address_2 = CursorUtil.getColumnIndexOrThrow(cursor_3, "address");
            int name_2 = CursorUtil.getColumnIndexOrThrow(cursor_3, "name");
            int symbol_2 = CursorUtil.getColumnIndexOrThrow(cursor_3, "symbol");
            int decimals_2 = CursorUtil.getColumnIndexOrThrow(cursor_3, "decimals");
            int logoUri_2 = CursorUtil.getColumnIndexOrThrow(cursor_3, "logoUri");
            int fetchedAt_2 = CursorUtil.getColumnIndexOrThrow(cursor_3, "fetchedAt");
            ArrayList list_2 = new ArrayList(cursor_3.getCount());
            while (cursor_3.moveToNext()) {
                long rowChainId = cursor_3.getLong(chainId_2);
                String rowAddress = cursor_3.getString(address_2);
                String rowName = cursor_3.getString(name_2);
                String rowSymbol = cursor_3.getString(symbol_2);
                int rowDecimals = cursor_3.getInt(decimals_2);
                String rowLogoUri = cursor_3.getString(logoUri_2);
                long rowFetchedAt = cursor_3.getLong(fetchedAt_2);
                CachedTokenEntity cachedTokenEntity_2 = new CachedTokenEntity(rowDecimals, rowChainId, rowFetchedAt, rowAddress, rowName, rowSymbol, rowLogoUri);
                list_2.add(cachedTokenEntity_2);
            }
            return list_2;
        } finally {
            // The query is not released here, because kind 0 reuses it on later calls.
            cursor_3.close();
        }
    }

    /**
     * The query's release waits for garbage collection of this instance; other kinds pass straight
     * to the superclass.
     */
    @Override
    public void finalize() throws Throwable {
        // Kind 0 does not release its query after each call, only here.
        switch (this.kind) {
            case 0:
                this.query.release();
                break;
            default:
                super.finalize();
                break;
        }
    }
}
