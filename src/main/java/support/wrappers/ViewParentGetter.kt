/*
 * Returns the parent of a ViewParent argument; any other argument fails the cast.
 */
package support.wrappers

import android.view.ViewParent

object ViewParentGetter : (Any?) -> Any? {
    override fun invoke(child: Any?): Any? {
        return (child as ViewParent).parent
    }
}
