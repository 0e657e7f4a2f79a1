package app.db.statements;

import H2.w_2;

import com.zalvador.wallet.core.db.AppDatabase;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Deletes one user token matched by chain id and address inside a transaction.
 */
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
        w_2 statement = (WalletSqlStatement) this.dao.deleteStatement;
        AppDatabase appDatabase = (AppDatabase) this.dao.database;
        L2.i ref = statement.a();
        // Chain id binds to placeholder 1 and address to 2, as in the DELETE text.
        ref.r(1, this.chainId);
        ref.b(2, this.address);
        try {
            appDatabase.b();
            try {
                ref.l();
                appDatabase.n();
                return Unit.INSTANCE;
            } finally {
                appDatabase.k();
            }
        } finally {
            // The statement is released whether or not the delete or transaction succeeded.
            statement.j(ref);
        }
    }
}
