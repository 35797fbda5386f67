/*
 * Holds session values for the gateway screens as plain mutable properties, all null until a
 * caller sets them, plus an observable current state that data binding can watch.
 */
package `in`.torvenor.sdk.gateway.viewmodel

import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel

import `in`.torvenor.sdk.gateway.model.TorvenorConfig

open class TorvenorViewModel : ViewModel() {
    var documentId: String? = null
    var additionalData: HashMap<String, String>? = null
    var identifier: String? = null
    var txnId: String? = null
    var agent: String? = null
    var tokenId: String? = null
    var company: String? = null
    var origin: String? = null
    var mode: String? = null
    var config: TorvenorConfig? = null
    var aarVersion: String = "5.1.11"

    val currentState = ObservableField<Any>()
}
