/*
 * Runs a DAO's shared delete-by-chain statement for one chain id and returns Unit. The owner is
 * untyped: kind 0 treats it as a CachedTokenDao and any other kind as a UserChainDao. The
 * statement is acquired, bound with the chain id, executed inside its own transaction and handed
 * back to the DAO on every path.
 */
package app.db.statements;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;

import com.zalvador.wallet.core.db.AppDatabase;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DeleteByChainCallable implements Callable {
    public final int kind;
    public final long chainId;
    /**
     * Must be a CachedTokenDao for kind 0 and a UserChainDao otherwise; a mismatch fails with
     * ClassCastException inside call.
     */
    public final Object owner;

    public DeleteByChainCallable(int kind, long chainId, Object owner) {
        this.kind = kind;
        this.owner = owner;
        this.chainId = chainId;
    }

    @Override 
    public final Object call() {
        switch (this.kind) {
            case 0:
                // Kind 0 falls through to the cached-token branch after the switch.
                break;
            default:
                UserChainDao callContinuation = (UserChainDao) this.owner;
                WalletSqlStatement statement = (WalletSqlStatement) callContinuation.deleteByChainStatement;
                AppDatabase appDatabase = (AppDatabase) callContinuation.database;
                SupportSQLiteStatement ref = statement.acquire();
                ref.bindLong(1, this.chainId);
                try {
                    appDatabase.beginTransaction();
                    try {
                        // setTransactionSuccessful is reached only when the delete returns
                        // normally. If it throws, endTransaction in finally rolls the delete back.
                        ref.executeUpdateDelete();
                        appDatabase.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        appDatabase.endTransaction();
                    }
                } finally {
                    // Releasing lets the DAO reuse the same compiled statement on its next
                    // acquire.
                    statement.release(ref);
                }
        }
        CachedTokenDao tokenDao = (CachedTokenDao) this.owner;
        SharedSQLiteStatement statement = (WalletSqlStatement) tokenDao.deleteByChainStatement;
        AppDatabase appDatabase = (AppDatabase) tokenDao.database;
        SupportSQLiteStatement ref = statement.acquire();
        ref.bindLong(1, this.chainId);
        try {
            appDatabase.beginTransaction();
            try {
                ref.executeUpdateDelete();
                appDatabase.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                appDatabase.endTransaction();
            }
        } finally {
            // Runs after endTransaction, so the statement is free again whether the transaction
            // committed or rolled back.
            statement.release(ref);
        }
    }
}
