/*
 * Runs a prepared Room query on the calling thread and turns its cursor into either a nullable
 * Long (kind 1) or a list of ChainEntity rows (any other kind). The kind chosen at construction
 * also decides who releases the RoomSQLiteQuery. Kinds other than 0 release it in a finally block
 * at the end of call, which hands it back to Room's shared pool, so such an instance serves one
 * call. Kind 0 keeps the query across calls and releases it from finalize. The DAO supplies only
 * the database handle; column lookup and row mapping happen here.
 */
package app.db.statements;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.wallet.entity.ChainEntity;

import androidx.room.RoomSQLiteQuery;

import android.database.Cursor;

import com.zalvador.wallet.core.db.AppDatabase;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class ChainQueryCallable implements Callable {
    /**
     * Selects both the result shape and the release policy: 1 yields a nullable Long and any other
     * value a list of ChainEntity, while only 0 leaves the query unreleased after call.
     */
    public final int kind;
    /**
     * Executed as is; nothing in this class binds arguments to it.
     */
    public final RoomSQLiteQuery query;
    /**
     * Only its database field is used, cast to AppDatabase, to run the query.
     */
    public final ChainDao dao;

    public ChainQueryCallable(ChainDao chainDao, RoomSQLiteQuery query, int kind) {
        this.kind = kind;
        this.dao = chainDao;
        this.query = query;
    }

    /**
     * Every branch opens the cursor through DBUtil.query without copying it and with no
     * cancellation signal, and closes it in finally even if mapping throws.
     */
    @Override 
    public final Object call() {
        switch (this.kind) {
            case 0:
                // Kind 0 leaves the switch and falls through to the list mapping at the end of the
                // method, which closes the cursor but keeps the query.
                break;
            case 1:
                AppDatabase db = (AppDatabase) this.dao.database;
                RoomSQLiteQuery query = this.query;
                Cursor cursor = DBUtil.query(db, query, false, null);
                try {
                    Long result;
                    // An empty result and a SQL NULL in the first column both give null rather
                    // than 0, so callers can tell no value from a stored zero. For example, a MAX
                    // over an empty table returns one row holding NULL and so yields null. Only
                    // column 0 is read.
                    if (!cursor.moveToFirst() || cursor.isNull(0)) {
                        result = null;
                    } else {
                        result = Long.valueOf(cursor.getLong(0));
                    }
                    return result;
                } finally {
                    // The cursor is closed before the query is released, and both steps run
                    // whether the lookup succeeded or threw.
                    cursor.close();
                    query.release();
                }
            // Every kind other than 0 and 1 lands here: the list mapping is the same as for kind
            // 0, but the query is released afterwards.
            default:
                AppDatabase db_2 = (AppDatabase) this.dao.database;
                RoomSQLiteQuery query_2 = this.query;
                Cursor cursor_2 = DBUtil.query(db_2, query_2, false, null);
                try {
                    // Indexes are resolved once by name before the loop. getColumnIndexOrThrow
                    // throws if the projection lacks any of these twelve names, so a query that
                    // selects fewer columns cannot be mapped here.
                    int chainId = CursorUtil.getColumnIndexOrThrow(cursor_2, "chainId");
                    int name = CursorUtil.getColumnIndexOrThrow(cursor_2, "name");
                    int symbol = CursorUtil.getColumnIndexOrThrow(cursor_2, "symbol");
                    int rpcUrl = CursorUtil.getColumnIndexOrThrow(cursor_2, "rpcUrl");
                    int rpcUrlsFallback = CursorUtil.getColumnIndexOrThrow(cursor_2, "rpcUrlsFallback");
                    int explorerUrl = CursorUtil.getColumnIndexOrThrow(cursor_2, "explorerUrl");
                    int coinGeckoId = CursorUtil.getColumnIndexOrThrow(cursor_2, "coinGeckoId");
                    int decimals = CursorUtil.getColumnIndexOrThrow(cursor_2, "decimals");
                    int color = CursorUtil.getColumnIndexOrThrow(cursor_2, "color");
                    int logoUri = CursorUtil.getColumnIndexOrThrow(cursor_2, "logoUri");
                    int fetchedAt = CursorUtil.getColumnIndexOrThrow(cursor_2, "fetchedAt");
                    int tokenListFile = CursorUtil.getColumnIndexOrThrow(cursor_2, "tokenListFile");
                    // Presized to the row count; an empty result gives an empty list, never null.
                    ArrayList list = new ArrayList(cursor_2.getCount());
                    while (cursor_2.moveToNext()) {
                        long rowChainId = cursor_2.getLong(chainId);
                        String rowName = cursor_2.getString(name);
                        String rowSymbol = cursor_2.getString(symbol);
                        String rowRpcUrl = cursor_2.getString(rpcUrl);
                        String rowRpcUrlsFallback = cursor_2.getString(rpcUrlsFallback);
                        String rowExplorerUrl = cursor_2.getString(explorerUrl);
                        String rowCoinGeckoId = cursor_2.getString(coinGeckoId);
                        int rowDecimals = cursor_2.getInt(decimals);
                        String rowColor = cursor_2.getString(color);
                        String rowLogoUri = cursor_2.getString(logoUri);
                        long rowFetchedAt = cursor_2.getLong(fetchedAt);
                        String rowTokenListFile;
                        // tokenListFile is the only column given an explicit NULL check, and the
                        // entity receives null there when the column holds NULL.
                        if (cursor_2.isNull(tokenListFile)) {
                            rowTokenListFile = null;
                        } else {
                            rowTokenListFile = cursor_2.getString(tokenListFile);
                        }
                        ChainEntity entity = new ChainEntity(rowChainId, rowName, rowSymbol, rowRpcUrl, rowRpcUrlsFallback, rowExplorerUrl, rowCoinGeckoId, rowDecimals, rowColor, rowLogoUri, rowFetchedAt, rowTokenListFile);
                        list.add(entity);
                    }
                    return list;
                } finally {
                    cursor_2.close();
                    query_2.release();
                }
        }
        // Reached only by kind 0. The rows are mapped exactly as in the default branch, so a
        // change to the columns or to ChainEntity must be made in both places.
        AppDatabase db_3 = (AppDatabase) this.dao.database;
        RoomSQLiteQuery query_3 = this.query;
        Cursor cursor_3 = DBUtil.query(db_3, query_3, false, null);
        try {
            int chainId_2 = CursorUtil.getColumnIndexOrThrow(cursor_3, "chainId");
            int name_2 = CursorUtil.getColumnIndexOrThrow(cursor_3, "name");
            int symbol_2 = CursorUtil.getColumnIndexOrThrow(cursor_3, "symbol");
            int rpcUrl_2 = CursorUtil.getColumnIndexOrThrow(cursor_3, "rpcUrl");
            int rpcUrlsFallback_2 = CursorUtil.getColumnIndexOrThrow(cursor_3, "rpcUrlsFallback");
            int explorerUrl_2 = CursorUtil.getColumnIndexOrThrow(cursor_3, "explorerUrl");
            int coinGeckoId_2 = CursorUtil.getColumnIndexOrThrow(cursor_3, "coinGeckoId");
            int decimals_2 = CursorUtil.getColumnIndexOrThrow(cursor_3, "decimals");
            int color_2 = CursorUtil.getColumnIndexOrThrow(cursor_3, "color");
            int logoUri_2 = CursorUtil.getColumnIndexOrThrow(cursor_3, "logoUri");
            int fetchedAt_2 = CursorUtil.getColumnIndexOrThrow(cursor_3, "fetchedAt");
            int tokenListFile_2 = CursorUtil.getColumnIndexOrThrow(cursor_3, "tokenListFile");
            ArrayList list_2 = new ArrayList(cursor_3.getCount());
            while (cursor_3.moveToNext()) {
                long rowChainId = cursor_3.getLong(chainId_2);
                String rowName = cursor_3.getString(name_2);
                String rowSymbol = cursor_3.getString(symbol_2);
                String rowRpcUrl = cursor_3.getString(rpcUrl_2);
                String rowRpcUrlsFallback = cursor_3.getString(rpcUrlsFallback_2);
                String rowExplorerUrl = cursor_3.getString(explorerUrl_2);
                String rowCoinGeckoId = cursor_3.getString(coinGeckoId_2);
                int rowDecimals = cursor_3.getInt(decimals_2);
                String rowColor = cursor_3.getString(color_2);
                String rowLogoUri = cursor_3.getString(logoUri_2);
                long rowFetchedAt = cursor_3.getLong(fetchedAt_2);
                String rowTokenListFile;
                if (cursor_3.isNull(tokenListFile_2)) {
                    rowTokenListFile = null;
                } else {
                    rowTokenListFile = cursor_3.getString(tokenListFile_2);
                }
                ChainEntity entity_2 = new ChainEntity(rowChainId, rowName, rowSymbol, rowRpcUrl, rowRpcUrlsFallback, rowExplorerUrl, rowCoinGeckoId, rowDecimals, rowColor, rowLogoUri, rowFetchedAt, rowTokenListFile);
                list_2.add(entity_2);
            }
            return list_2;
        } finally {
            // Only the cursor is closed here; the query stays with this instance for later calls.
            cursor_3.close();
        }
    }

    /**
     * Runs when the garbage collector reclaims the instance, so a kind 0 query goes back to Room's
     * pool at a time the caller does not control.
     */
    @Override
    public void finalize() throws Throwable {
        // Kind 0 does not release its query after each call, only here.
        switch (this.kind) {
            case 0:
                this.query.release();
                break;
            // Other kinds release their query at the end of call, so here they only defer to the
            // superclass.
            default:
                super.finalize();
                break;
        }
    }
}
