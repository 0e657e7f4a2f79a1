/*
 * Writes a new status string onto the transaction row whose hash matches, using the DAO's shared
 * update statement in a single transaction, and returns Unit.
 */
package app.db.statements;

import androidx.sqlite.db.SupportSQLiteStatement;
import com.zalvador.wallet.core.db.AppDatabase;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class UpdateTransactionStatusCallable implements Callable {
    public final TransactionDao dao;
    public final String status;
    public final String hash;

    public UpdateTransactionStatusCallable(TransactionDao watchedTokenDao, String status, String hash) {
        this.dao = watchedTokenDao;
        this.status = status;
        this.hash = hash;
    }

    @Override 
    public final Object call() {
        WalletSqlStatement sqlStatement = (WalletSqlStatement) this.dao.updateStatusStatement;
        AppDatabase appDatabase = (AppDatabase) this.dao.database;
        SupportSQLiteStatement ref = sqlStatement.acquire();
        // The binding order must follow the statement's placeholders, with the status before the
        // hash.
        ref.bindString(1, this.status);
        ref.bindString(2, this.hash);
        try {
            appDatabase.beginTransaction();
            try {
                ref.executeUpdateDelete();
                // Marked successful only after the update returns, so an exception leaves
                // endTransaction to roll the change back.
                appDatabase.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                appDatabase.endTransaction();
            }
        } finally {
            // Released on every path, so the compiled statement can be acquired again.
            sqlStatement.release(ref);
        }
    }
}
