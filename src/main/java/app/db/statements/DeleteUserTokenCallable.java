/*
 * Runs the DAO's shared delete statement for one pair of chain id and address inside its own
 * transaction, and returns Unit.
 */
package app.db.statements;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;

import com.zalvador.wallet.core.db.AppDatabase;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DeleteUserTokenCallable implements Callable {
    public final long chainId;
    public final String address;
    public final UserTokenDao dao;

    public DeleteUserTokenCallable(UserTokenDao userTokenDao, long chainId, String address) {
        this.dao = userTokenDao;
        this.chainId = chainId;
        this.address = address;
    }

    @Override 
    public final Object call() {
        SharedSQLiteStatement statement = (WalletSqlStatement) this.dao.deleteStatement;
        AppDatabase appDatabase = (AppDatabase) this.dao.database;
        SupportSQLiteStatement ref = statement.acquire();
        // Binding order must follow the statement's placeholders: the chain id goes to placeholder
        // 1 and the address to placeholder 2.
        ref.bindLong(1, this.chainId);
        ref.bindString(2, this.address);
        try {
            appDatabase.beginTransaction();
            try {
                ref.executeUpdateDelete();
                // The transaction commits only when executeUpdateDelete returns. The affected-row
                // count is discarded, so deleting an absent token still succeeds.
                appDatabase.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                appDatabase.endTransaction();
            }
        } finally {
            // Always handed back to the DAO's shared statement, even when the delete throws.
            statement.release(ref);
        }
    }
}
