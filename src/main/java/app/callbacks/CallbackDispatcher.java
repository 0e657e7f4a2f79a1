/*
 * Adapts several callback interfaces onto one object that holds a kind code and two payload
 * objects. Each interface method casts primary and secondary to the types its body expects. Only
 * a(), e(), o() and q() switch on kind. apply(), apply_2(), c() and onComplete() run a single body
 * whatever the kind. All fields are final and set once in a constructor, so the caller must choose
 * a kind and payloads that match the interface method that will later be invoked.
 */
package app.callbacks;

import A.c_2;

import A4.D0_2;
import A4.L0_2;

import B.H_2;
import B.J_2;
import B.Q_2;
import B.S_2;
import B.v_2;

import E1.I_2;

import G.i;

import P.D_2;

import P1.j_2;

import R4.n_2;

import T5.k_2;

import Y.A_2;

import c3.l_2;

import com.google.firebase.FirebaseCommonRegistrar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.os.Trace;
import android.view.Surface;

import androidx.camera.core.impl.DeferrableSurface$SurfaceClosedException;

import s.T_2;
import s.e0_2;

import t0.u_2;

import z.b0_2;
import z.o_2;
import z.q_2;
import z.s_2;

public final class CallbackDispatcher implements Q_2, j_2, b4.a_2, a4.g_2, H4.d_2, H4.b_2, G.a_2, c5.e_2 {
    // Selects which callback body each interface method runs.
    public final int kind;
    /**
     * Its runtime type depends on kind and on which method is called; a mismatched payload fails
     * at the cast with ClassCastException.
     */
    public final Object primary;
    public final Object secondary;

    /**
     * The caller picks kind; a kind with no matching case falls to the default branch of each
     * switching method.
     */
    public CallbackDispatcher(int kind, Object primary, Object secondary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Receives the surfaces resolved for a capture session, index-aligned with the H_2 list in
     * secondary. A null entry is mapped back to its H_2 by position, e.g. [s0, null, s2] reports
     * surfaces.get(1) as closed. Only the first null is reported. An empty list is also rejected,
     * and both failures are returned wrapped in an i rather than thrown.
     */
    @Override
    public J4.a_2 apply(Object o) {
        e0_2 session = (e0_2) this.primary;
        ArrayList surfaces = (ArrayList) secondary;
        List list = (List) o;
        L0_2.d("SyncCaptureSessionBase", "[" + session + "] getSurface...done");
        if (list.contains(null)) {
            H_2 surface = (H_2) surfaces.get(list.indexOf(null));
            DeferrableSurface$SurfaceClosedException closedException = new DeferrableSurface$SurfaceClosedException("Surface closed",
                    surface);
            return new i(closedException, 1);
        }
        if (list.isEmpty()) {
            IllegalArgumentException iae = new IllegalArgumentException("Unable to open capture session without surfaces");
            return new i(iae, 1);
        }
        return G.g_2.d(list);
    }

    /**
     * Fixes kind to 4, which selects the waitForCaptureResult body in q(); the first argument is
     * not used.
     */
    public CallbackDispatcher(Y.f_2 ignored, v_2 primary, ArrayList secondary) {
        this.kind = 4;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Loads stored events for the request up to limits.b, tops up the remaining capacity with the
     * same request at each other priority, then attaches metadata rows to the loaded events.
     */
    @Override
    public Object apply_2(Object o) {
        a4.i store = (a4.i) this.primary;
        T3.i request = (T3.i) secondary;
        SQLiteDatabase database = (SQLiteDatabase) o;
        a4.a_2 limits = store.d;
        ArrayList list = store.X(database, request, limits.b);
        // Example: with a limit of 10 and 7 events already loaded, the next priority may add at
        // most 3. Once the list reaches the limit, remaining is 0 and the loop stops. The
        // request's own priority is skipped because it was loaded first.
        for (Q3.d_2 priority : Q3.d_2.values()) {
            if (priority != request.c) {
                int remaining = limits.b - list.size();
                if (remaining <= 0) {
                    break;
                }
                k_2 contextBuilder = T3.i.a();
                contextBuilder.l(request.a);
                if (priority == null) {
                    throw new NullPointerException("Null priority");
                }
                contextBuilder.d = priority;
                contextBuilder.c = request.b;
                list.addAll(store.X(database, contextBuilder.e(), remaining));
            }
        }
        HashMap map = new HashMap<>();
        // Joins the event ids with commas, e.g. ids 4 and 9 give "event_id IN (4,9)".
        StringBuilder builder = new StringBuilder("event_id IN (");
        for (int i = 0; i < list.size(); i++) {
            builder.append(((a4.b_2) list.get(i)).a);
            if (i < list.size() - 1) {
                builder.append(',');
            }
        }
        StringBuilder builder1 = builder.append(')');
        Cursor cursor = database.query("event_metadata", new String[]{"event_id", "name", "value"}, builder1.toString(),
                null, null, null, null);
        // Closing in finally releases the cursor even if reading a row throws.
        try {
            while (cursor.moveToNext()) {
                long eventId = cursor.getLong(0);
                // Groups metadata rows by event id, creating each id's set on first sight.
                Set set = (Set) map.get(eventId);
                if (set == null) {
                    set = new HashSet<>();
                    map.put(eventId, set);
                }
                set.add(new a4.h_2(cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            cursor.close();
        }
        // Rebuilds each event that has metadata, adding every name/value pair, and replaces the
        // entry in place through the iterator so list order is kept. Events without metadata stay
        // untouched.
        ListIterator iterator = list.listIterator();
        while (iterator.hasNext()) {
            a4.b_2 entry = (a4.b_2) iterator.next();
            long id = entry.a;
            if (!map.containsKey(id)) {
                continue;
            }
            n_2 eventBuilder = entry.c.c();
            for (a4.h_2 pair : (Set<a4.h_2>) map.get(id)) {
                eventBuilder.b(pair.a, pair.b);
            }
            T3.i entryRequest = entry.b;
            T3.h_2 built = eventBuilder.e();
            iterator.set(new a4.b_2(id, entryRequest, built));
        }
        return list;
    }

    /**
     * Kind 6 deletes stored events by id, and the empty check skips running SQL when there are no
     * ids. Every other kind reports each map entry's count, with its key and the INVALID_PAYLOD
     * reason, to the store's Y method.
     */
    @Override
    public Object a() {
        switch (kind) {
            case 6:
                {
                    Z3.h_2 owner = (Z3.h_2) this.primary;
                    Iterable ids = (Iterable) secondary;
                    a4.i store = (a4.i) owner.c;
                    // getClass() throws NullPointerException if the store is null, before any SQL
                    // is built.
                    store.getClass();
                    if (ids.iterator().hasNext()) {
                        String sql = "DELETE FROM events WHERE _id in " + a4.i.a0(ids);
                        store.f().compileStatement(sql).execute();
                    }
                    return null;
                }
            default:
                {
                    Z3.h_2 owner = (Z3.h_2) this.primary;
                    for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) secondary).entrySet()) {
                        a4.c_2 sink = owner.i;
                        // The Integer count is unboxed and widened to long for Y.
                        long value = ((Integer) entry.getValue()).intValue();
                        String key = (String) entry.getKey();
                        ((a4.i) sink).Y(value, W3.c_2.INVALID_PAYLOD, key);
                    }
                    return null;
                }
        }
    }

    /**
     * Removes the key from lock.b while holding lock's monitor, so it cannot interleave with other
     * code synchronized on the same object. The argument is returned unchanged.
     */
    @Override
    public Object c(H4.h_2 h_) {
        com.google.firebase.messaging.j_2 lock = (com.google.firebase.messaging.j_2) this.primary;
        String key = (String) secondary;
        synchronized (lock) {
            ((b0.e_2) lock.b).remove(key);
            return h_;
        }
    }

    /**
     * Both branches ignore the state argument and pass primary to the listener in secondary.
     * getClass() fails fast with NullPointerException when primary is null.
     */
    @Override
    public void e(S_2 state) {
        switch (kind) {
            case 0:
                {
                    v5.c_2 target = (v5.c_2) this.primary;
                    Q_2 listener = (Q_2) secondary;
                    target.getClass();
                    listener.e(target);
                    return;
                }
            default:
                {
                    l_2 target = (l_2) this.primary;
                    Q_2 listener = (Q_2) secondary;
                    target.getClass();
                    listener.e(target);
                    return;
                }
        }
    }

    /**
     * Kind 13 pairs label with a string chosen by spec.a: 25 gives the target SDK version, 26 the
     * minimum SDK version, 27 the device type, and any other value the installer package name
     * passed through FirebaseCommonRegistrar.a. Each lookup yields "" when the value is
     * unavailable.
     */
    @Override
    public Object o(T5.j_2 container) {
        switch (kind) {
            case 13:
                {
                    String label = (String) this.primary;
                    I_2 spec = (I_2) secondary;
                    Context context = (Context) container.a(Context.class);
                    String result;
                    switch (spec.a) {
                        case 25:
                            {
                                ApplicationInfo applicationInfo = context.getApplicationInfo();
                                if (applicationInfo != null) {
                                    result = String.valueOf(applicationInfo.targetSdkVersion);
                                } else {
                                    result = "";
                                }
                                break;
                            }
                        case 26:
                            {
                                ApplicationInfo applicationInfo = context.getApplicationInfo();
                                if (applicationInfo != null) {
                                    result = String.valueOf(applicationInfo.minSdkVersion);
                                } else {
                                    result = "";
                                }
                                break;
                            }
                        case 27:
                            // The first matching feature wins, so a device declaring both
                            // television and watch reports "tv".
                            if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
                                result = "tv";
                            } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
                                result = "watch";
                            } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
                                result = "auto";
                            } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
                                result = "embedded";
                            } else {
                                result = "";
                            }
                            break;
                        default:
                            String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                            if (installerPackageName != null) {
                                result = FirebaseCommonRegistrar.a(installerPackageName);
                            } else {
                                result = "";
                            }
                            break;
                    }
                    return new v5.a_2(label, result);
                }
            default:
                {
                    // Every other kind runs delegate.f.o inside a trace section named by label.
                    // The finally block keeps beginSection and endSection balanced even when the
                    // delegate throws.
                    String label = (String) this.primary;
                    c5.b_2 delegate = (c5.b_2) secondary;
                    try {
                        Trace.beginSection(label);
                        return delegate.f.o(container);
                    } finally {
                        Trace.endSection();
                    }
                }
        }
    }

    /**
     * Ignores the completed h_ and hands the Intent in secondary to primary's a method.
     */
    @Override
    public void onComplete(H4.h_2 h_) {
        ((com.google.firebase.messaging.g_2) primary).a((Intent) secondary);
    }

    /**
     * Each kind hands the callback to the owner in primary and returns a descriptive label string.
     */
    @Override
    public Object q(P1.i callback) {
        switch (kind) {
            case 1:
                {
                    L.g_2 owner = (L.g_2) this.primary;
                    q_2 state = (q_2) secondary;
                    owner.b(new J_2(owner, state, callback, 3), new T1.n_2(3));
                    return "Init GlRenderer";
                }
            case 2:
                {
                    O.e_2 owner = (O.e_2) this.primary;
                    o_2 provider = (o_2) secondary;
                    // The chain is built and its listener attached while holding owner.a,
                    // serializing this with other code locked on the same object.
                    synchronized (owner.a) {
                        G.d_2 base = G.d_2.b(i.c);
                        c_2 wrapper = new c_2(provider, 8);
                        F.a_2 scheduler = D0_2.a();
                        base.getClass();
                        G.d_2 chained = G.g_2.i(base, wrapper, scheduler);
                        u_2 completion = new u_2(29, callback, provider);
                        F.a_2 callbackExecutor = D0_2.a();
                        chained.a(new G.f_2(0, chained, completion), callbackExecutor);
                        return "ProcessCameraProvider-initializeCameraX";
                    }
                }
            case 3:
                {
                    v5.c_2 owner = (v5.c_2) this.primary;
                    Object value = secondary;
                    // Calls c() on any earlier pending callback before storing the new one, so
                    // owner.b holds one pending value at a time.
                    b2.c_2 previous = (b2.c_2) owner.b;
                    if (previous != null) {
                        ((P1.i) previous.a).c();
                    }
                    owner.b = new b2.c_2(callback, value);
                    return I2.a_2.i(value, "PendingValue ");
                }
            case 4:
                {
                    v_2 owner = (v_2) this.primary;
                    ArrayList pending = (ArrayList) secondary;
                    Y.e_2 waiter = new Y.e_2(callback, owner);
                    // The waiter is added to pending before it is registered with the owner, so
                    // the list already holds it if the owner runs it at once.
                    pending.add(waiter);
                    owner.e(D0_2.a(), waiter);
                    return "waitForCaptureResult";
                }
            case 5:
                {
                    A_2 owner = (A_2) this.primary;
                    Surface surface = (Surface) secondary;
                    L0_2.d("TextureViewImpl", "Surface set on Preview.");
                    owner.h.b(surface, D0_2.a(), new D_2(callback, 2));
                    return "provideSurface[request=" + owner.h + " surface=" + surface + "]";
                }
            case 11:
                {
                    T_2 owner = (T_2) this.primary;
                    s_2 action = (s_2) secondary;
                    owner.b.execute(new J_2(owner, callback, action));
                    return "startFocusAndMetering";
                }
            case 16:
                {
                    o_2 owner = (o_2) this.primary;
                    Context context = (Context) secondary;
                    Executor executor = owner.d;
                    // The time is read when q runs and passed to the task, not when the executor
                    // starts it.
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    executor.execute(new t.h_2(owner, context, executor, callback, elapsedRealtime, 1));
                    return "CameraX initInternal";
                }
            default:
                {
                    // Any other kind only stores the callback in the AtomicReference; the label
                    // uses the owner's identity hash.
                    b0_2 owner = (b0_2) this.primary;
                    ((AtomicReference) secondary).set(callback);
                    return "SurfaceRequest-surface-recreation(" + owner.hashCode() + ")";
                }
        }
    }
}
