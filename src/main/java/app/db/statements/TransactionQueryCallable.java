/*
 * Runs a prepared Room query over transaction columns and maps each cursor row to a TxEntity,
 * returning them as a list. Every kind yields the same list, and the three branches differ only in
 * whether the query is released. Any kind other than 0 releases it when call ends. Kind 0 keeps it
 * across calls and releases it from finalize. The DAO contributes only its database handle.
 */
package app.db.statements;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.wallet.entity.TxEntity;

import androidx.room.RoomSQLiteQuery;

import android.database.Cursor;

import com.zalvador.wallet.core.db.AppDatabase;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class TransactionQueryCallable implements Callable {
    /**
     * Only its database field is read, cast to AppDatabase.
     */
    public final TransactionDao dao;
    /**
     * Executed unchanged; this class binds nothing to it.
     */
    public final RoomSQLiteQuery query;
    /**
     * Picks only the release policy, since every branch maps rows the same way: 0 keeps the query,
     * and any other value releases it when call ends.
     */
    public final int kind;

    public TransactionQueryCallable(TransactionDao watchedTokenDao, RoomSQLiteQuery roomSqlQuery, int kind) {
        this.kind = kind;
        this.dao = watchedTokenDao;
        this.query = roomSqlQuery;
    }

    /**
     * Opens the cursor through DBUtil.query without copying it and with no cancellation signal,
     * resolves sixteen column indexes by name, then builds one TxEntity per row. The cursor is
     * closed in finally on every path, including when a column is missing or mapping throws.
     */
    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                // Kind 0 breaks out and runs the mapping after the switch, which leaves the query
                // with this instance for later calls.
                break;
            case 1:
                AppDatabase db = (AppDatabase) this.dao.database;
                RoomSQLiteQuery query = this.query;
                Cursor cursor_2 = DBUtil.query(db, query, false, null);
                try {
                    // getColumnIndexOrThrow throws IllegalArgumentException if the projection
                    // lacks any of these names. Every query used with this class must therefore
                    // return all sixteen columns under these exact names, including the chain
                    // fields if they come from another table.
                    int hash_2 = CursorUtil.getColumnIndexOrThrow(cursor_2, "hash");
                    int chainId_2 = CursorUtil.getColumnIndexOrThrow(cursor_2, "chainId");
                    int chainName_2 = CursorUtil.getColumnIndexOrThrow(cursor_2, "chainName");
                    int chainSymbol_2 = CursorUtil.getColumnIndexOrThrow(cursor_2, "chainSymbol");
                    int chainExplorerUrl_2 = CursorUtil.getColumnIndexOrThrow(cursor_2, "chainExplorerUrl");
                    int chainRpcUrl_2 = CursorUtil.getColumnIndexOrThrow(cursor_2, "chainRpcUrl");
                    int chainCoinGeckoId_2 = CursorUtil.getColumnIndexOrThrow(cursor_2, "chainCoinGeckoId");
                    int fromAddress_2 = CursorUtil.getColumnIndexOrThrow(cursor_2, "fromAddress");
                    int toAddress_2 = CursorUtil.getColumnIndexOrThrow(cursor_2, "toAddress");
                    int amount_2 = CursorUtil.getColumnIndexOrThrow(cursor_2, "amount");
                    int symbol_2 = CursorUtil.getColumnIndexOrThrow(cursor_2, "symbol");
                    int fee_2 = CursorUtil.getColumnIndexOrThrow(cursor_2, "fee");
                    int submittedAt_2 = CursorUtil.getColumnIndexOrThrow(cursor_2, "submittedAt");
                    int status_2 = CursorUtil.getColumnIndexOrThrow(cursor_2, "status");
                    int dismissed_2 = CursorUtil.getColumnIndexOrThrow(cursor_2, "dismissed");
                    int isContractCall_2 = CursorUtil.getColumnIndexOrThrow(cursor_2, "isContractCall");
                    // Presized to the row count; a query with no rows returns an empty list, never
                    // null.
                    ArrayList list_2 = new ArrayList(cursor_2.getCount());
                    // The cursor starts before the first row, so moveToNext visits each row once
                    // and the loop body never runs on an empty result.
                    while (cursor_2.moveToNext()) {
                        String hash = cursor_2.getString(hash_2);
                        long rowChainId = cursor_2.getLong(chainId_2);
                        String rowChainName = cursor_2.getString(chainName_2);
                        String rowChainSymbol = cursor_2.getString(chainSymbol_2);
                        String rowChainExplorerUrl = cursor_2.getString(chainExplorerUrl_2);
                        String rowChainRpcUrl = cursor_2.getString(chainRpcUrl_2);
                        String rowChainCoinGeckoId = cursor_2.getString(chainCoinGeckoId_2);
                        String fromAddress = cursor_2.getString(fromAddress_2);
                        String toAddress = cursor_2.getString(toAddress_2);
                        String amount = cursor_2.getString(amount_2);
                        String symbol = cursor_2.getString(symbol_2);
                        String fee = cursor_2.getString(fee_2);
                        long rowSubmittedAt = cursor_2.getLong(submittedAt_2);
                        String status = cursor_2.getString(status_2);
                        // SQLite stores booleans as integers: 0 maps to false and any other value,
                        // not just 1, to true. A stored 2, for example, reads as dismissed.
                        boolean rowDismissed = true;
                        if (cursor_2.getInt(dismissed_2) == 0) {
                            rowDismissed = false;
                        }
                        // isContractCall follows the same zero-is-false rule in a single
                        // expression.
                        boolean rowIsContractCall = cursor_2.getInt(isContractCall_2) != 0;
                        // Arguments follow the constructor order, which matches the column order
                        // above. From chainName through fee ten String parameters sit side by
                        // side, so a swap among them would compile and silently misplace data.
                        TxEntity txEntity = new TxEntity(hash, rowChainId, rowChainName, rowChainSymbol, rowChainExplorerUrl, rowChainRpcUrl, rowChainCoinGeckoId, fromAddress, toAddress, amount, symbol, fee, rowSubmittedAt, status, rowDismissed, rowIsContractCall);
                        list_2.add(txEntity);
                    }
                    // The return value is fixed here, but the finally block still runs first, so
                    // the caller receives the list only after the cursor is closed and the query
                    // released.
                    return list_2;
                } finally {
                    cursor_2.close();
                    // Releasing returns the query to Room's shared pool, so this instance must not
                    // run it again.
                    query.release();
                }
            // Every kind except 0 and 1 lands here, mapping exactly as kind 1 does and also
            // releasing the query.
            default:
                AppDatabase db_2 = (AppDatabase) this.dao.database;
                RoomSQLiteQuery query_2 = this.query;
                Cursor cursor_3 = DBUtil.query(db_2, query_2, false, null);
                try {
                    int hash_3 = CursorUtil.getColumnIndexOrThrow(cursor_3, "hash");
                    int chainId_3 = CursorUtil.getColumnIndexOrThrow(cursor_3, "chainId");
                    int chainName_3 = CursorUtil.getColumnIndexOrThrow(cursor_3, "chainName");
                    int chainSymbol_3 = CursorUtil.getColumnIndexOrThrow(cursor_3, "chainSymbol");
                    int chainExplorerUrl_3 = CursorUtil.getColumnIndexOrThrow(cursor_3, "chainExplorerUrl");
                    int chainRpcUrl_3 = CursorUtil.getColumnIndexOrThrow(cursor_3, "chainRpcUrl");
                    int chainCoinGeckoId_3 = CursorUtil.getColumnIndexOrThrow(cursor_3, "chainCoinGeckoId");
                    int fromAddress_3 = CursorUtil.getColumnIndexOrThrow(cursor_3, "fromAddress");
                    int toAddress_3 = CursorUtil.getColumnIndexOrThrow(cursor_3, "toAddress");
                    int amount_3 = CursorUtil.getColumnIndexOrThrow(cursor_3, "amount");
                    int symbol_3 = CursorUtil.getColumnIndexOrThrow(cursor_3, "symbol");
                    int fee_3 = CursorUtil.getColumnIndexOrThrow(cursor_3, "fee");
                    int submittedAt_3 = CursorUtil.getColumnIndexOrThrow(cursor_3, "submittedAt");
                    int status_3 = CursorUtil.getColumnIndexOrThrow(cursor_3, "status");
                    int dismissed_3 = CursorUtil.getColumnIndexOrThrow(cursor_3, "dismissed");
                    int isContractCall_3 = CursorUtil.getColumnIndexOrThrow(cursor_3, "isContractCall");
                    ArrayList list_3 = new ArrayList(cursor_3.getCount());
                    while (cursor_3.moveToNext()) {
                        String hash_2 = cursor_3.getString(hash_3);
                        long rowChainId = cursor_3.getLong(chainId_3);
                        String rowChainName = cursor_3.getString(chainName_3);
                        String rowChainSymbol = cursor_3.getString(chainSymbol_3);
                        String rowChainExplorerUrl = cursor_3.getString(chainExplorerUrl_3);
                        String rowChainRpcUrl = cursor_3.getString(chainRpcUrl_3);
                        String rowChainCoinGeckoId = cursor_3.getString(chainCoinGeckoId_3);
                        String fromAddress_2 = cursor_3.getString(fromAddress_3);
                        String toAddress_2 = cursor_3.getString(toAddress_3);
                        String amount_2 = cursor_3.getString(amount_3);
                        String symbol_2 = cursor_3.getString(symbol_3);
                        String fee_2 = cursor_3.getString(fee_3);
                        long rowSubmittedAt = cursor_3.getLong(submittedAt_3);
                        String status_2 = cursor_3.getString(status_3);
                        boolean rowDismissed = true;
                        if (cursor_3.getInt(dismissed_3) == 0) {
                            rowDismissed = false;
                        }
                        boolean rowIsContractCall = cursor_3.getInt(isContractCall_3) != 0;
                        TxEntity txEntity_2 = new TxEntity(hash_2, rowChainId, rowChainName, rowChainSymbol, rowChainExplorerUrl, rowChainRpcUrl, rowChainCoinGeckoId, fromAddress_2, toAddress_2, amount_2, symbol_2, fee_2, rowSubmittedAt, status_2, rowDismissed, rowIsContractCall);
                        list_3.add(txEntity_2);
                    }
                    return list_3;
                } finally {
                    cursor_3.close();
                    query_2.release();
                }
        }
        // Reached only by kind 0. The mapping repeats both branches above, so a change to the
        // columns or to TxEntity has to be made in all three places.
        AppDatabase db_3 = (AppDatabase) this.dao.database;
        RoomSQLiteQuery query_3 = this.query;
        Cursor cursor = DBUtil.query(db_3, query_3, false, null);
        try {
            int hash = CursorUtil.getColumnIndexOrThrow(cursor, "hash");
            int chainId = CursorUtil.getColumnIndexOrThrow(cursor, "chainId");
            int chainName = CursorUtil.getColumnIndexOrThrow(cursor, "chainName");
            int chainSymbol = CursorUtil.getColumnIndexOrThrow(cursor, "chainSymbol");
            int chainExplorerUrl = CursorUtil.getColumnIndexOrThrow(cursor, "chainExplorerUrl");
            int chainRpcUrl = CursorUtil.getColumnIndexOrThrow(cursor, "chainRpcUrl");
            int chainCoinGeckoId = CursorUtil.getColumnIndexOrThrow(cursor, "chainCoinGeckoId");
            int fromAddress = CursorUtil.getColumnIndexOrThrow(cursor, "fromAddress");
            int toAddress = CursorUtil.getColumnIndexOrThrow(cursor, "toAddress");
            int amount = CursorUtil.getColumnIndexOrThrow(cursor, "amount");
            int symbol = CursorUtil.getColumnIndexOrThrow(cursor, "symbol");
            int fee = CursorUtil.getColumnIndexOrThrow(cursor, "fee");
            int submittedAt = CursorUtil.getColumnIndexOrThrow(cursor, "submittedAt");
            int status = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int dismissed = CursorUtil.getColumnIndexOrThrow(cursor, "dismissed");
            int isContractCall = CursorUtil.getColumnIndexOrThrow(cursor, "isContractCall");
            ArrayList list = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                String hash_5 = cursor.getString(hash);
                long rowChainId = cursor.getLong(chainId);
                String rowChainName = cursor.getString(chainName);
                String rowChainSymbol = cursor.getString(chainSymbol);
                String rowChainExplorerUrl = cursor.getString(chainExplorerUrl);
                String rowChainRpcUrl = cursor.getString(chainRpcUrl);
                String rowChainCoinGeckoId = cursor.getString(chainCoinGeckoId);
                String fromAddress_5 = cursor.getString(fromAddress);
                String toAddress_5 = cursor.getString(toAddress);
                String amount_5 = cursor.getString(amount);
                String symbol_5 = cursor.getString(symbol);
                String fee_5 = cursor.getString(fee);
                long rowSubmittedAt = cursor.getLong(submittedAt);
                String status_5 = cursor.getString(status);
                boolean rowDismissed = true;
                if (cursor.getInt(dismissed) == 0) {
                    rowDismissed = false;
                }
                boolean rowIsContractCall = cursor.getInt(isContractCall) != 0;
                TxEntity txEntity_5 = new TxEntity(hash_5, rowChainId, rowChainName, rowChainSymbol, rowChainExplorerUrl, rowChainRpcUrl, rowChainCoinGeckoId, fromAddress_5, toAddress_5, amount_5, symbol_5, fee_5, rowSubmittedAt, status_5, rowDismissed, rowIsContractCall);
                list.add(txEntity_5);
            }
            return list;
        } finally {
            // Only the cursor is closed; the query stays with this instance until finalize.
            cursor.close();
        }
    }

    /**
     * Garbage collection decides when a kind 0 query goes back to Room's pool. Other kinds hand
     * off to the superclass, since their query is released at the end of call.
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
