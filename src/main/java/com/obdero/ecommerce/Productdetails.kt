/*
 * A callback that hands one ProductGeSe to its implementer.
 */
package com.obdero.ecommerce

interface Productdetails {
    fun prodctdetails(jsonobj: ProductGeSe)
}
