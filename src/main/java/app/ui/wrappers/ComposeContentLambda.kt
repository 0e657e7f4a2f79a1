/*
 * Routes a two-argument call to one of twenty-one branches picked by switchIndex, casting both
 * invoke arguments and the two captured values to the types that branch expects. In most branches
 * first is the composer and second is an Int flag value. In many of them the low two bits of that
 * value, together with composer.D(), decide between doing the branch's work and calling
 * composer.Q(). Branches 14, 15 and 16 cast first and second to other types. Branches 15 and 16
 * return a computed value, and every other path returns Unit. The captures are vals, set once by a
 * constructor and only read afterwards.
 */
package app.ui.wrappers

import A0.I0_2
import A0.O0_2
import A0.O1_2
import A0.g0_2
import A0.j3_2
import A0.p_2
import A0.s3_2
import A4.D6_2
import A4.U5_2
import B4.q4_2
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import kotlin.jvm.internal.Lambda

/**
 * The captures are stored untyped, so a value of the wrong type for the chosen switchIndex is not
 * caught here and only fails with ClassCastException when invoke reaches that branch's cast;
 * Lambda<Any?>(2) declares the arity of two that Function2 needs.
 */
class ComposeContentLambda(@JvmField val switchIndex: Int, @JvmField val firstCapture: Any?, @JvmField val secondCapture: Any?) :
    Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    constructor(unusedKind: Int, switchIndex: Int, firstCapture: Any?, secondCapture: Any?) :
            this(switchIndex, firstCapture, secondCapture)

    /**
     * Fixes switchIndex to 13, whose branch casts firstCapture to g0.b_2 and secondCapture to
     * app.functions.G_2, the same order as these parameters.
     */
    constructor(layoutState: g0.b_2, scope: app.functions.G_2) : this(13, layoutState, scope)

    /**
     * Selects branch 15, which reads padding as firstCapture and arrangement as secondCapture when
     * it splits the available width into three column sizes.
     */
    constructor(padding: app.layout.L_2, cells: m0.a_2, arrangement: k0.f_2) : this(15, padding, arrangement)

    override fun invoke(first: Any?, second: Any?): Any? {
        // Indexes 0 through 19 are matched explicitly; any other value, negatives included, lands
        // in the else branch.
        when (switchIndex) {
            0 -> {
                val composer = first as E0.o_2

                // second must be a Number; only its low two bits are tested below.
                val flags = (second as Number).toInt()

                // Skips only when no parameter changed and the composer allows skipping
                if ((flags and 3) != 2 || !composer.D()) {

                    val defaultModifier = Q0.l_2.a
                    // The default modifier is first wrapped by c_2.a with p_2.c and p_2.d, and
                    // that result is then wrapped by b_2.h with the padding capture, so the
                    // padding call is the outer one.
                    val paddingModifier = androidx.compose.foundation.layout.b_2.h(
                        androidx.compose.foundation.layout.c_2.a(defaultModifier, p_2.c, p_2.d),
                        firstCapture as app.layout.L_2
                    )
                    val verticalArrangement = k0.j_2.e
                    val content = secondCapture as M0.n_2
                    val policy = app.layout.T_2.a(verticalArrangement, Q0.b_2.k, composer, 54)

                    // The id is read before the node sequence so that it can be compared with
                    // composer.M() once the node calls have run.
                    val compositionId = composer.P
                    val localMap = composer.m()
                    val measuredModifier = Q0.a_2.c(composer, paddingModifier)

                    val nodeFactory = p1.k_2.b
                    // composer.O picks between l(nodeFactory) and i0(); this same sequence, ending
                    // in q(true) after the content, recurs in cases 2 and 10, so a change to its
                    // order belongs in all three.
                    composer.Z()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.i0()
                    }

                    // Each H call pairs one value with a p1.k_2 key: the policy with f, the local
                    // map with e and, after the id check, the measured modifier with d.
                    E0.d_2.H(composer, policy, p1.k_2.f)
                    E0.d_2.H(composer, localMap, p1.k_2.e)
                    // b0.u_2.t runs when composer.O is true or when composer.M() no longer equals
                    // the id read above.
                    if (composer.O || composer.M() != compositionId) {
                        b0.u_2.t(compositionId, composer, compositionId, p1.k_2.g)
                    }
                    E0.d_2.H(composer, measuredModifier, p1.k_2.d)

                    // content receives app.layout.V_2.a, the composer and 6, and runs between the
                    // node calls and q(true).
                    content.invoke(app.layout.V_2.a, composer, 6)

                    composer.q(true)
                } else {
                    // Reached only when flags and 3 equal 2 and composer.D() returns true.
                    composer.Q()
                }


            }

            1 -> {
                val composer = first as E0.o_2

                val flags = (second as Number).toInt()

                if ((flags and 3) != 2 || !composer.D()) {
                    // Only the b field of the I0_2 capture is passed on, together with D0.n_2.e
                    // and the content capture.
                    O0_2.c((firstCapture as I0_2).b, D0.n_2.e, secondCapture as M0.n_2, composer, 48)
                } else {
                    composer.Q()
                }
            }

            2 -> {

                val composer = first as E0.o_2

                val flags = (second as Number).toInt()

                if ((flags and 3) != 2 || !composer.D()) {
                    val spacer = O0_2.e
                    val defaultModifier = Q0.l_2.a
                    // Of the four float arguments only the third, O0_2.e, is non-zero.
                    val paddingModifier = androidx.compose.foundation.layout.b_2.l(defaultModifier, 0f, 0f, spacer, 0f, 11)

                    val stateHolder = firstCapture as I0_2
                    // Generic types are erased, so this cast checks only that the value is a
                    // Function2; a function with other parameter types fails later, when it is
                    // called.
                    val content = secondCapture as Function2<Any?, Any?, Any?>

                    val policy = k0.n_2.e(Q0.b_2.a, false)

                    val compositionId = composer.P
                    val localMap = composer.m()
                    val measuredModifier = Q0.a_2.c(composer, paddingModifier)

                    val nodeFactory = p1.k_2.b
                    composer.Z()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.i0()
                    }

                    E0.d_2.H(composer, policy, p1.k_2.f)
                    E0.d_2.H(composer, localMap, p1.k_2.e)
                    if (composer.O || composer.M() != compositionId) {
                        b0.u_2.t(compositionId, composer, compositionId, p1.k_2.g)
                    }
                    E0.d_2.H(composer, measuredModifier, p1.k_2.d)

                    // The c field of the state holder goes through X0.u_2 and g0_2.a.a before
                    // being passed with content to E0.d_2.a.
                    E0.d_2.a(g0_2.a.a(X0.u_2(stateHolder.c)), content, composer, 8)

                    composer.q(true)
                } else {
                    composer.Q()
                }


            }
            3 -> {
                val composer = first as E0.o_2

                val flags = (second as Number).toInt()

                if ((flags and 3) != 2 || !composer.D()) {
                    val typography = firstCapture as s3_2
                    val content = secondCapture as M0.n_2
                    // Only the j field of the typography capture is used.
                    j3_2.a(typography.j, content, composer, 0)
                } else {
                    composer.Q()
                }
            }
            4 -> {
                val composer = first as E0.o_2

                val flags = (second as Number).toInt()

                if ((flags and 3) != 2 || !composer.D()) {
                    val content = firstCapture as Function3<Any?, Any?, Any?, Any?>
                    // The cast checks only the ArrayList class, not the element type.
                    val state = secondCapture as ArrayList<*>

                    content.invoke(state, composer, 0)
                } else {
                    composer.Q()
                }
            }
            5 -> {
                val composer = first as E0.o_2

                val flags = (second as Number).toInt()


                // Unlike case 3, which calls the same j3_2.a, this branch has no skip test and
                // runs on every call.
                val caption = firstCapture as y1.J_2
                val content = secondCapture as Function2<Any?, Any?, Any?>

                j3_2.a(caption, content, composer, E0.d_2.N(1))


            }
            6 -> {
                val composer = first as E0.o_2

                val flags = (second as Number).toInt()

                if ((flags and 3) != 2 || !composer.D()) {

                    val state = firstCapture as F2.o_2
                    val backStackState = secondCapture as E2.m_2

                    // The l member of the F2.o_2 capture is invoked with the back stack state, the
                    // composer and 0.
                    state.l.invoke(backStackState, composer, 0)


                } else {
                    composer.Q()
                }
            }

            7 -> {
                val composer = first as E0.o_2

                val flags = (second as Number).toInt()


                val stateHolders = firstCapture as List<*>
                val modifiers = secondCapture as Collection<*>

                // Runs on every call; there is no skip test before it.
                A4.H0_2.b(
                    stateHolders,
                    modifiers,
                    composer,
                    E0.d_2.N(1)
                )

            }

            8 -> {
                val composer = first as E0.o_2

                val flags = (second as Number).toInt()

                if ((flags and 3) != 2 || !composer.D()) {
                    A4.I0_2.b(firstCapture as N0.c_2, secondCapture as M0.n_2, composer, 0)
                } else {
                    composer.Q()
                }
            }

            9 -> {
                // componentType is cast to the same composer type the other branches use, and
                // parameterState plays the role of their flags.
                val componentType = first as E0.o_2

                val parameterState = (second as Number).toInt()

                val renderComposable = firstCapture as E2.m_2

                if ((parameterState and 3) != 2 || !componentType.D()) {
                    // The b field of the E2.m_2 capture must be an F2.h_2, or this cast throws.
                    val route = renderComposable.b as F2.h_2

                    val destinationComposable = route.k
                    // The route's k receives the d0.j_2 capture, the E2.m_2 capture itself, the
                    // composer and 0.
                    destinationComposable.invoke(secondCapture as d0.j_2, renderComposable, componentType, 0)

                } else {
                    componentType.Q()
                }
            }

            10 -> {
                val composer = first as E0.o_2

                val flags = (second as Number).toInt()

                val layoutContext = firstCapture as O1.x_2

                if ((flags and 3) != 2 || !composer.D()) {

                    val clippingModifier = Q0.l_2.a
                    val clippedFlag = w1.k_2.a(clippingModifier, false, O1.c_2.e)

                    // A new O1.k_2 is built and passed to f0 only when composer.h(layoutContext)
                    // is true or composer.M() returns the E0.k_2.a marker; otherwise the value
                    // from M() is reused.
                    val calculatePositionCondition = composer.h(layoutContext)
                    var scalingProvider = composer.M()
                    if (calculatePositionCondition || scalingProvider == E0.k_2.a) {
                        scalingProvider = O1.k_2(layoutContext, 1)
                        composer.f0(scalingProvider)
                    }

                    val onPlacedCallback = androidx.compose.ui.layout.a_2.e(clippedFlag, scalingProvider as Function1<*, *>)

                    val scale = layoutContext.getCanCalculatePosition()

                    var alphaVal = 0f
                    // For example, when getCanCalculatePosition() is false the modifier gets an
                    // alpha argument of 0f, and when it is true it gets 1f.
                    if (scale) {
                        alphaVal = 1f
                    }

                    val finalModifier = D6_2.a(onPlacedCallback, alphaVal)

                    val latestContent = secondCapture as E0.f0_2

                    // The E0.f0_2 capture is wrapped as O1_2(latestContent, 3) and passed through
                    // M0.s_2.b with the composer; the result is invoked only inside the node
                    // sequence below.
                    val smoothedContent = M0.s_2.b(
                        606497925,
                        O1_2(latestContent, 3),
                        composer
                    )

                    // O1.f_2.c fills the slot that cases 0 and 2 fill with the policy they build.
                    val scalingFlag = O1.f_2.c
                    val compositionId = composer.P
                    val localMap = composer.m()
                    val measuredModifier = Q0.a_2.c(composer, finalModifier)

                    val nodeFactory = p1.k_2.b
                    composer.Z()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.i0()
                    }

                    E0.d_2.H(composer, scalingFlag, p1.k_2.f)
                    E0.d_2.H(composer, localMap, p1.k_2.e)
                    if (composer.O || composer.M() != compositionId) {
                        b0.u_2.t(compositionId, composer, compositionId, p1.k_2.g)
                    }
                    E0.d_2.H(composer, measuredModifier, p1.k_2.d)

                    smoothedContent.invoke(composer, 6)

                    composer.q(true)

                } else {
                    composer.Q()
                }
            }

            11 -> {
                val composer = first as E0.o_2

                val flags = (second as Number).toInt()


                val renderer = firstCapture as g0.h_2
                val layoutState = secondCapture as g0.b_2

                // Runs on every call, passing the layout state capture to the renderer's a.
                renderer.a(layoutState, composer, E0.d_2.N(1))


            }
            12 -> {
                val composer = first as E0.o_2

                val flags = (second as Number).toInt()


                val layoutState = firstCapture as g0.b_2
                val content = secondCapture as M0.n_2

                // Same g0.n_2.a as case 13, but called directly with the content capture and with
                // no skip test.
                g0.n_2.a(layoutState, content, composer, E0.d_2.N(385))


            }

            13 -> {
                val composer = first as E0.o_2

                val flags = (second as Number).toInt()

                if ((flags and 3) != 2 || !composer.D()) {

                    val layoutState = firstCapture as g0.b_2
                    val content = secondCapture as app.functions.G_2

                    // The G_2 content and the layout state are wrapped in H1.b_2(3, ...), passed
                    // through M0.s_2.b, and then given to g0.n_2.a with 384.
                    g0.n_2.a(layoutState, M0.s_2.b(1156688164, H1.b_2(3, content, layoutState), composer), composer, 384)

                } else {
                    composer.Q()
                }


            }
            14 -> {
                val change = first as j1.s_2

                // The a field is read at once, so the W0.c_2 wrapper itself is not kept.
                val offset = (second as W0.c_2).a

                val cache = firstCapture as k1.c_2
                // The cache is updated with the change before the offset is sent.
                k1.d_2.a(cache, change)

                val state = secondCapture as h0.O_2
                // The ?. call skips sending when w is null, and the result of trySend is not
                // checked.
                state.w?.trySend(h0.u_2(offset))

            }
            15 -> {
                val scope = first as K1.b_2
                val constraints = (second as K1.a_2).a

                val padding = firstCapture as app.layout.L_2

                // require throws IllegalArgumentException with this message when
                // K1.a_2.i(constraints) is Int.MAX_VALUE, so the width used below is never that
                // sentinel.
                require(K1.a_2.i(constraints) != Int.MAX_VALUE) { "LazyVerticalGrid's width should be bound by parent." }
                // The direction is fixed to Ltr for both padding reads and for gap.c.
                val layoutDirection = K1.k_2.Ltr

                val paddingLeft = androidx.compose.foundation.layout.b_2.e(padding, layoutDirection)
                val paddingPx = androidx.compose.foundation.layout.b_2.d(padding, layoutDirection) + paddingLeft
                val spanCount = 3
                // Worked example: if K1.a_2.i(constraints) is 1000 and scope.h0(paddingPx) is 40,
                // paddingWithGap is 960; if scope.h0(gap.a()) is 10, two gaps leave 940 for three
                // columns.
                val paddingWithGap = K1.a_2.i(constraints) - scope.h0(paddingPx)

                val gap = secondCapture as k0.f_2
                val spaceBetweenItems = scope.h0(gap.a())
                val spaceBetweenItemsWithGap = paddingWithGap - spaceBetweenItems * 2
                val defaultCellWidth = spaceBetweenItemsWithGap / spanCount
                val cellsRemainder = spaceBetweenItemsWithGap % spanCount
                val maxSize = ArrayList<Int>(3)
                // The remainder goes one pixel at a time to the leading columns: 940 gives 313
                // with remainder 1, so the sizes are 314, 313 and 313, which add back up to 940.
                for (i in 0..<spanCount) {
                    maxSize.add(if (i < cellsRemainder) defaultCellWidth + 1 else defaultCellWidth)
                }
                val spans = maxSize.toIntArray()

                val positions = IntArray(spans.size)
                // gap.c writes into positions in place, using the width after padding rather than
                // the width left after the gaps.
                gap.c(scope, paddingWithGap, spans, layoutDirection, positions)
                // Returns early, so this branch never reaches the final return of Unit.
                return m0.w_2(spans, positions)

            }

            16 -> {
                val scope = first as n1.e0_2

                val constraints = (second as K1.a_2).a

                val ruler = firstCapture as n0.v_2

                // The content is measured through a scope that wraps both the ruler capture and
                // the incoming scope.
                val measureScope = n0.B_2(ruler, scope)

                val content = secondCapture as Function2<Any?, Any?, Any?>

                // The unwrapped constraints value is boxed again in K1.a_2 for content, and the
                // result must be an n1.J_2 or the cast throws.
                return content.invoke(measureScope, K1.a_2(constraints)) as n1.J_2

            }

            17 -> {
                val composer = first as E0.o_2

                val flags = (second as Number).toInt()

                val ruler = firstCapture as n0.T_2

                if ((flags and 3) != 2 || !composer.D()) {

                    // ruler.b is set from U5_2.a(composer) before content runs, so content sees
                    // the value from this call.
                    ruler.b.setValue(U5_2.a(composer))
                    val content = secondCapture as M0.n_2
                    content.invoke(ruler, composer, 0)

                } else {
                    composer.Q()
                }
            }

            18 -> {
                val composer = first as E0.o_2

                val flags = (second as Number).toInt()

                if ((flags and 3) != 2 || !composer.D()) {

                    val snackbarDispatcher = firstCapture as n1.w_2

                    // getValue must return a Boolean; null or any other type throws here.
                    val shouldCompose = snackbarDispatcher.f.getValue() as Boolean
                    val content = secondCapture as Function2<Any?, Any?, Any?>

                    // Y, g and V run before the choice and q(false) and v() after it, on both
                    // paths.
                    composer.Y(shouldCompose)
                    val changed = composer.g(shouldCompose)
                    composer.V(-869707859)
                    // content is invoked with the composer and 0 only while shouldCompose is true;
                    // otherwise the result of g is passed to n.
                    if (shouldCompose) {
                        val parameterState = composer
                        content.invoke(parameterState, 0)
                    } else {
                        composer.n(changed)
                    }
                    composer.q(false)
                    composer.v()

                } else {
                    composer.Q()
                }
            }

            19 -> {
                val composer = first as E0.o_2

                val flags = (second as Number).toInt()


                val instance = firstCapture as q1.u_2
                val content = secondCapture as Function2<Any?, Any?, Any?>

                // Runs on every call, forwarding the q1.u_2 instance and the content to
                // AndroidCompositionLocals_androidKt.a.
                AndroidCompositionLocals_androidKt.a(instance, content, composer, E0.d_2.N(1))


            }

            else -> {
                val composer = first as E0.o_2

                val flags = (second as Number).toInt()


                val modifier = firstCapture as Q0.o_2
                val content = secondCapture as M0.n_2

                // Runs on every call for any index outside 0 to 19.
                q4_2.a(modifier, content, composer, E0.d_2.N(49))


            }
        }
        // Every branch except 15 and 16 ends here.
        return Unit
    }
}
