package app.db.statements;

import H2.w_2;

import com.zalvador.wallet.core.db.AppDatabase;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Writes one visibility flag for the token matched by chain id and address.
 */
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
        w_2 statement = (WalletSqlStatement) this.dao.updateVisibilityStatement;
        AppDatabase appDatabase = (AppDatabase) this.dao.database;
        L2.i ref = statement.a();
        // The flag is stored as an integer, 1 for visible and 0 for hidden.
        ref.r(1, (long) (this.isVisible ? 1 : 0));
        ref.r(2, this.chainId);
        // Bind order is flag, chain id, address, matching the three placeholders of the update.
        ref.b(3, this.address);
        try {
            appDatabase.b();
            try {
                ref.l();
                // Success is marked only after execution, so a failed update ends the transaction
                // without it.
                appDatabase.n();
                return Unit.INSTANCE;
            } finally {
                appDatabase.k();
            }
        } finally {
            statement.j(ref);
        }
    }
}
