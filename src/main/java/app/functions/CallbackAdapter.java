/*
 * Adapts one target object to several callback interfaces, with kind choosing how target is cast
 * and used. Each callback casts target to the type its kind expects, so a target that does not
 * match the kind fails with ClassCastException only when that callback fires.
 */
package app.functions;

import A4.L0_2;

import com.fasterxml.jackson.databind.deser.std.v0_2;

import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.tasks.TasksKt;

import s.o0_2;

import z.V_2;

public final class CallbackAdapter implements H4.d_2, P1.j_2, androidx.lifecycle.E_2, B.Q_2, z.w_2 {
    public final Object target;
    public final int kind;

    public CallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void a(V_2 resource) {
        ((z.w_2) this.target).a(resource);
    }

    @Override
    public final void onComplete(H4.h_2 task) {
        // Kind 0 closes the target; any other kind passes the finished task to TasksKt.b with the
        // target as a CompletableDeferred.
        switch (this.kind) {
            case 0:
                ((V_2) this.target).close();
                return;
            default:
                TasksKt.b((CompletableDeferred) this.target, task);
                return;
        }
    }

    @Override
    public final Object q(P1.i request) {
        // Both branches return a label: kind 3 queues a TaskRunnable on owner.b and returns at
        // once, the others only store the request in waiter.e.
        switch (this.kind) {
            case 3:
                s.i owner = (s.i) this.target;
                owner.b.execute(new app.async2.TaskRunnable(10, owner, request));
                return "updateSessionConfigAsync";
            default:
                v0_2 waiter = (v0_2) this.target;
                waiter.e = request;
                return "WaitForRepeatingRequestStart[" + waiter + "]";
        }
    }

    @Override
    public final void e(B.S_2 reader) {
        switch (this.kind) {
            case 7: {
                o0_2 control = (o0_2) this.target;
                control.getClass();
                // A null image is skipped and an IllegalStateException from reader.e() is logged
                // and dropped, so it does not reach the caller.
                try {
                    z.M_2 image = reader.e();
                    if (image != null) {
                        control.b.B(image);
                    }
                    return;
                } catch (IllegalStateException e) {
                    L0_2.e("ZslControlImpl", "Failed to acquire latest image IllegalStateException = " + e.getMessage());
                    return;
                }
            }
            default: {
                z.O_2 control = (z.O_2) this.target;
                // The counter rises while control.a is held, but control.h(reader) runs after the
                // lock is released.
                synchronized (control.a) {
                    control.c++;
                }
                control.h(reader);
                return;
            }
        }
    }

    @Override
    public final void r(Object obj) {
        ((s.t_2) this.target).j(obj);
    }
}
