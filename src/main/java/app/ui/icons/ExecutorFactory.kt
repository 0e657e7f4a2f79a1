/*
 * Wraps an executor fetched from a component container as a coroutine dispatcher. The
 * constructor's kind chooses which qualifier class, paired with Executor, the lookup uses, and
 * four shared instances cover kinds 0 to 3.
 */
package app.ui.icons

import T5.j_2
import b5.a_2
import b5.b_2
import b5.c_2
import b5.d_2
import c5.e_2
import c5.q_2
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher

/**
 * Factories that wrap a qualified executor as a coroutine dispatcher.
 */
internal class ExecutorFactory(private val kind: Int) : e_2 {

    /**
     * Kinds 0, 1 and 2 select a_2, c_2 and b_2, and any other value, including 3, selects d_2. A
     * result that is not an Executor fails the cast.
     */
    override fun o(components: j_2): CoroutineDispatcher {
        return when (kind) {
            0 -> components.g(q_2(a_2::class.java, Executor::class.java)) as Executor
            1 -> components.g(q_2(c_2::class.java, Executor::class.java)) as Executor
            2 -> components.g(q_2(b_2::class.java, Executor::class.java)) as Executor
            else -> components.g(q_2(d_2::class.java, Executor::class.java)) as Executor
        }.asCoroutineDispatcher()
    }

    companion object {
        @JvmField
        val BLOCKING = ExecutorFactory(0)

        @JvmField
        val LIGHTWEIGHT = ExecutorFactory(1)

        @JvmField
        val BACKGROUND = ExecutorFactory(2)

        @JvmField
        val UI_THREAD = ExecutorFactory(3)
    }
}
