/*
 * Callbacks for FAQ and close clicks; each may receive null.
 */
package `in`.torvenor.sdk.gateway.interfaces

interface AdditionalFunctionalInterfaces<T> {

    fun onFaqClick(faqUrl: T?)

    fun onCloseClick(closeUrl: T?)
}
