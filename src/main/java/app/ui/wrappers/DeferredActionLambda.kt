/*
 * Runs one of ten deferred actions chosen by kind, reading receiver, param and callback as the
 * types that branch needs. Branches 0 and 1 launch coroutines on a captured scope only when a
 * Boolean check on the C2_2 settings passes. Branches 2 and 3 pass certificate lists through the
 * optional b handler of an H7.h_2. Branches 4 and 7 walk a request queue and a node's children,
 * branch 6 computes bounds, branch 5 builds an l0.h_2, branch 8 forwards a draw call and the else
 * branch detaches a listener. Branches 1, 2, 3, 5 and 6 return a value; the others return Unit.
 */
package app.ui.wrappers

import A0.C2_2
import A0.D1_2
import A0.D2_2
import A0.t1_2
import A0.u1_2
import A4.m8_2

import android.view.View

import java.security.cert.Certificate
import java.security.cert.X509Certificate

import kotlin.jvm.internal.Lambda

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * kind selects the branch, and each branch casts the three untyped captures itself, so a mismatch
 * throws ClassCastException only when invoke runs.
 */
class DeferredActionLambda(@JvmField val receiver: Any?, @JvmField val param: Any?, @JvmField val callback: Any?, @JvmField val kind: Int) :
    Lambda<Any?>(0), Function0<Any?> {

    /**
     * Fixes kind to 6, whose branch reads the handler, the coordinates and the bounds provider in
     * this order.
     */
    constructor(handler: o0.i, coordinates: p1.e0_2, boundsProvider: Function0<*>) :
            this(handler, coordinates, boundsProvider as Lambda<*>, 6)

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val settings = receiver as C2_2

                // The launch happens only when d returns true for D2_2.Hidden.
                val auth = settings.b.d.invoke(D2_2.Hidden) as Boolean

                if(auth){
                    val job = (param as CoroutineScope).launch(block = t1_2(settings, null) as suspend CoroutineScope.() -> Unit)
                    // u1_2 is registered on the launched job with the callback, so it runs once
                    // the job finishes, whether it finishes normally or with an exception.
                    job.invokeOnCompletion(u1_2(settings, callback as Function0<*>, 0) as (Throwable?) -> Unit)
                }


            }
            1 -> {
                val settings = receiver as C2_2
                val auth = settings.b.d.invoke(D2_2.Expanded) as Boolean
                if(auth){
                    (param as CoroutineScope).launch(block = D1_2(callback as C2_2, null) as suspend CoroutineScope.() -> Unit)
                }


                // Returns true whether or not the coroutine was launched.
                return true

            }
            2 -> {
                val enrichCerts = param as List<Certificate>

                val longLog = (receiver as H7.h_2).b
                // The incoming list is kept when b is null or when b.a returns null; otherwise the
                // list returned by b.a replaces it.
                val enrichedCerts: List<*> = if (longLog != null) {
                    val loggedCert = longLog.a(callback as String, enrichCerts)
                    if(loggedCert != null){
                        loggedCert
                    }else{
                        enrichCerts
                    }
                }else{
                    enrichCerts
                }
                // Every element must be an X509Certificate, or the cast inside map throws.
                return enrichedCerts.map { it as X509Certificate }
            }
            3 -> {
                // Unlike branch 2, a null b throws NullPointerException here.
                val longLog = (receiver as H7.h_2).b!!
                val certificates = (param as H7.r_2).a()
                return longLog.a((callback as H7.a_2).h.d, certificates)
            }

            4 -> {
                val requester = receiver as h0.l_2
                val requests = requester.s

                // Requests are taken from the end of the queue, at index c - 1. The loop stops
                // when queue.n() is false, or when an entry's a returns non-null bounds for which
                // M0 is false; the rest stay queued.
                while (true) {
                    val queue = requests.a
                    if (!queue.n()) {
                        break
                    }
                    if (queue.m()) {
                        throw NoSuchElementException("MutableVector is empty.")
                    }
                    // Entries whose a returns null are always resumed and removed.
                    val existingOwner = (queue.a[queue.c - 1] as h0.i).a.invoke() as W0.d_2?
                    if (existingOwner != null && !requester.M0(existingOwner, requester.x)) {
                        break
                    }
                    (queue.p(queue.c - 1) as h0.i).b.resumeWith(Result.success(Unit))
                }

                // w is cleared only when L0 returns bounds for which M0 is true.
                if (requester.w) {
                    val focusedBounds = requester.L0()
                    if (focusedBounds != null && requester.M0(focusedBounds, requester.x)) {
                        requester.w = false
                    }
                }

                val result = param as h0.f1_2
                // Computed after the queue has been drained as far as it can be.
                result.e = h0.l_2.K0(requester, callback as h0.e_2)
            }

            5 -> {
                val dropdown = receiver as E0.H_2

                val state = dropdown.getValue() as l0.f_2
                val listState = param as l0.x_2

                val stateHolder = listState.d.f.getValue() as IntRange
                val m8 = m8_2(stateHolder, state)

                return l0.h_2(listState, state, callback as l0.b_2, m8)

            }
            6 -> {
                val handler = receiver as o0.i

                val bounds = o0.i.K0(handler, param as p1.e0_2, callback as Function0<*>)
                return if (bounds != null) {
                    val requester = handler.p
                    // Throws when x is still 0L, so the offset computed next never uses an unset
                    // value.
                    if (K1.j_2.a(requester.x, 0L)) {
                        throw IllegalStateException("Expected BringIntoViewRequester to not be used before parents are placed.")
                    }
                    // Flipping both packed sign bits negates the offset
                    bounds.h(requester.O0(bounds, requester.x) xor -0x7fffffff80000000L)
                } else {
                    null
                }
            }

            7 -> {
                val block = callback as p1.O_2

                val nodes = receiver as p1.M_2

                val layoutDelegate = nodes.B
                // j is reset and each child's h is moved into g and replaced by Int.MAX_VALUE, and
                // a j of 2 becomes 3, before nodes.Q(p1.f_2.d) and the c() call run.
                layoutDelegate.j = 0

                val children = layoutDelegate.a.w()
                for (i in 0..<children.c) {
                    val measureDelegate = (children.a[i] as p1.H_2).B.s!!
                    measureDelegate.g = measureDelegate.h
                    measureDelegate.h = Int.MAX_VALUE
                    if (measureDelegate.j == 2) {
                        measureDelegate.j = 3
                    }
                }

                nodes.Q(p1.f_2.d)

                val linkedNode = nodes.e().Y

                // Each lookahead delegate's h is set to linkedNode.h before the c() call and reset
                // to false afterwards.
                if (linkedNode != null) {
                    val inheritedFlag: Boolean = linkedNode.h
                    val lookaheadDelegateSet = block.a.n() as G0.a_2
                    val delegates = lookaheadDelegateSet.a
                    for (i in 0..<delegates.c) {
                        val lookaheadDelegate = (lookaheadDelegateSet.get(i) as p1.H_2).z.c.P0()
                        if (lookaheadDelegate != null) {
                            lookaheadDelegate.h = inheritedFlag
                        }
                    }
                }

                (param as p1.T_2).A0().c()

                // Y is read again after the c() call instead of reusing linkedNode.
                if (nodes.e().Y != null) {
                    val lookaheadDelegateSet = block.a.n() as G0.a_2
                    val delegates = lookaheadDelegateSet.a
                    for (i in 0..<delegates.c) {
                        val lookaheadDelegate = (lookaheadDelegateSet.get(i) as p1.H_2).z.c.P0()
                        if (lookaheadDelegate != null) {
                            lookaheadDelegate.h = false
                        }
                    }
                }

                val finalBlock = layoutDelegate.a.w()
                for (i in 0..<finalBlock.c) {
                    val measureDelegate = (finalBlock.a[i] as p1.H_2).B.s!!

                    val previous = measureDelegate.g
                    val current = measureDelegate.h

                    // Example: a child with g and h both 5 gets h set to Int.MAX_VALUE; if h is
                    // still Int.MAX_VALUE here, 5 differs from it and u0() is called, whereas a
                    // child whose g was already Int.MAX_VALUE is skipped.
                    if(previous != current){
                        if(current == Int.MAX_VALUE){
                            measureDelegate.u0()
                        }
                    }

                }

                nodes.Q(p1.f_2.e)


            }

            8 -> {
                val block = receiver as p1.e0_2
                val bounds = param as X0.r_2
                val drawScope = callback as a1.b_2
                // Forwards the bounds and the draw scope to L0 on the p1.e0_2 receiver.
                block.L0(bounds, drawScope)
            }

            else -> {
                val view: View = receiver as q1.a_2

                val listener = param as k.e_2

                // The listener is removed before the node is taken out of the collection returned
                // by B4.z2_2.a(view).
                view.removeOnAttachStateChangeListener(listener)
                val node = callback as c2.h_2
                B4.z2_2.a(view).a.remove(node)

            }
        }
        return Unit
    }

}
