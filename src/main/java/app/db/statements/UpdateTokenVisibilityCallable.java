/*
 * Sets the visibility flag of one user token, selected by chain id and address, through the DAO's
 * shared update statement. The update runs inside its own transaction, and the call returns Unit.
 */
package app.db.statements;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;

import com.zalvador.wallet.core.db.AppDatabase;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class UpdateTokenVisibilityCallable implements Callable {
    public final boolean isVisible;
    public final long chainId;
    public final String address;
    public final UserTokenDao dao;

    public UpdateTokenVisibilityCallable(UserTokenDao userTokenDao, boolean isVisible, long chainId, String address) {
        this.dao = userTokenDao;
        this.isVisible = isVisible;
        this.chainId = chainId;
        this.address = address;
    }

    @Override 
    public final Object call() {
        SharedSQLiteStatement statement = (WalletSqlStatement) this.dao.updateVisibilityStatement;
        AppDatabase appDatabase = (AppDatabase) this.dao.database;
        SupportSQLiteStatement ref = statement.acquire();
        // SQLite has no boolean type, so the flag is bound as 1 for true and 0 for false. It goes
        // in placeholder 1, ahead of the chain id and address that select the row.
        ref.bindLong(1, (long) (this.isVisible ? 1 : 0));
        ref.bindLong(2, this.chainId);
        ref.bindString(3, this.address);
        try {
            appDatabase.beginTransaction();
            try {
                // The count of updated rows is ignored: when no row matches, the table is left
                // unchanged and the call still returns Unit.
                ref.executeUpdateDelete();
                appDatabase.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                // Without setTransactionSuccessful having run, this ends the transaction by
                // rolling the update back.
                appDatabase.endTransaction();
            }
        } finally {
            // Always handed back to the DAO's shared statement, even when the update throws.
            statement.release(ref);
        }
    }
}
