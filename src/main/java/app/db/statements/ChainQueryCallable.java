package app.db.statements;

import A4.a5_2;
import A4.b5_2;

import app.wallet.entity.ChainEntity;

import H2.u_2;

import android.database.Cursor;

import com.zalvador.wallet.core.db.AppDatabase;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Kind 0 maps rows to a chain list and keeps its query for reuse, kind 1 reads a single nullable
 * long and releases the query, and any other kind maps a chain list and releases the query after
 * one run.
 */
public final class ChainQueryCallable implements Callable {
    public final int kind;
    public final u_2 query;
    public final ChainDao dao;

    public ChainQueryCallable(ChainDao chainDao, u_2 query, int kind) {
        this.kind = kind;
        this.dao = chainDao;
        this.query = query;
    }

    @Override 
    public final Object call() {
        switch (this.kind) {
            case 0:
                break;
            case 1:
                AppDatabase db = (AppDatabase) this.dao.database;
                u_2 query = this.query;
                Cursor cursor = b5_2.a(db, query);
                try {
                    Long result;
                    // No row or a NULL value in the first column yields null, so callers must
                    // treat null as no value rather than zero.
                    if (!cursor.moveToFirst() || cursor.isNull(0)) {
                        result = null;
                    } else {
                        result = Long.valueOf(cursor.getLong(0));
                    }
                    return result;
                } finally {
                    cursor.close();
                    query.X();
                }
            default:
                AppDatabase db_2 = (AppDatabase) this.dao.database;
                u_2 query_2 = this.query;
                Cursor cursor_2 = b5_2.a(db_2, query_2);
                try {
                    // All twelve column indexes are resolved before iterating, so renaming a
                    // column in the query must be matched here.
                    int chainId = a5_2.a(cursor_2, "chainId");
                    int name = a5_2.a(cursor_2, "name");
                    int symbol = a5_2.a(cursor_2, "symbol");
                    int rpcUrl = a5_2.a(cursor_2, "rpcUrl");
                    int rpcUrlsFallback = a5_2.a(cursor_2, "rpcUrlsFallback");
                    int explorerUrl = a5_2.a(cursor_2, "explorerUrl");
                    int coinGeckoId = a5_2.a(cursor_2, "coinGeckoId");
                    int decimals = a5_2.a(cursor_2, "decimals");
                    int color = a5_2.a(cursor_2, "color");
                    int logoUri = a5_2.a(cursor_2, "logoUri");
                    int fetchedAt = a5_2.a(cursor_2, "fetchedAt");
                    int tokenListFile = a5_2.a(cursor_2, "tokenListFile");
                    // Sizing by row count avoids regrowth; zero rows still return an empty list.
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
                        // Only tokenListFile is checked for NULL; it is the one column here passed
                        // on as nullable.
                        if (cursor_2.isNull(tokenListFile)) {
                            rowTokenListFile = null;
                        } else {
                            rowTokenListFile = cursor_2.getString(tokenListFile);
                        }
                        // Argument order follows the column order, with tokenListFile last and
                        // possibly null.
                        ChainEntity entity = new ChainEntity(rowChainId, rowName, rowSymbol, rowRpcUrl, rowRpcUrlsFallback, rowExplorerUrl, rowCoinGeckoId, rowDecimals, rowColor, rowLogoUri, rowFetchedAt, rowTokenListFile);
                        list.add(entity);
                    }
                    return list;
                } finally {
                    cursor_2.close();
                    query_2.X();
                }
        }
        // Kind 0 reaches this block; its query is left open so repeated calls reuse it, and it is
        // released only in finalize.
        AppDatabase db_3 = (AppDatabase) this.dao.database;
        u_2 query_3 = this.query;
        Cursor cursor_3 = b5_2.a(db_3, query_3);
        try {
            int chainId_2 = a5_2.a(cursor_3, "chainId");
            int name_2 = a5_2.a(cursor_3, "name");
            int symbol_2 = a5_2.a(cursor_3, "symbol");
            int rpcUrl_2 = a5_2.a(cursor_3, "rpcUrl");
            int rpcUrlsFallback_2 = a5_2.a(cursor_3, "rpcUrlsFallback");
            int explorerUrl_2 = a5_2.a(cursor_3, "explorerUrl");
            int coinGeckoId_2 = a5_2.a(cursor_3, "coinGeckoId");
            int decimals_2 = a5_2.a(cursor_3, "decimals");
            int color_2 = a5_2.a(cursor_3, "color");
            int logoUri_2 = a5_2.a(cursor_3, "logoUri");
            int fetchedAt_2 = a5_2.a(cursor_3, "fetchedAt");
            int tokenListFile_2 = a5_2.a(cursor_3, "tokenListFile");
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
            cursor_3.close();
        }
    }

    @Override
    public void finalize() throws Throwable {
        // Kind 0 does not release its query after each call, only here.
        switch (this.kind) {
            case 0:
                this.query.X();
                break;
            default:
                super.finalize();
                break;
        }
    }
}
