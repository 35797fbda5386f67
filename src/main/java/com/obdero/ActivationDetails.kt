/*
 * Mutable holder of three id/name string pairs, each nullable and null until assigned.
 */
package com.obdero

class ActivationDetails {
    var box_id: String? = null
    var box_name: String? = null
    var languange_id: String? = null
    var languange_name: String? = null
    var connection_id: String? = null
    var connection_name: String? = null
}
