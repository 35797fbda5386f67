package `in`.torvenor.sdk.gateway.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/**
 * Keeps the first inflated view and hands it back when the view is created again, so a web view and
 * its loaded page survive the fragment going to the back stack and returning.
 */
open class BaseFragment(@LayoutRes private val layoutId: Int) : Fragment(layoutId) {

    private var persistentView: View? = null

    /**
     * False until a subclass has set up the persistent view once.
     */
    var hasInitializedRootView = false

    fun getPersistentView(inflater: LayoutInflater, container: ViewGroup?, @LayoutRes layout: Int = layoutId): View {
        val view = persistentView ?: inflater.inflate(layout, container, false)
        // A view coming back from an earlier container is detached before it is attached again.
        (view.parent as? ViewGroup)?.removeView(view)
        persistentView = view
        return view
    }
}
