/*
 * Holds a category's id and name, defaulting to 0 and empty.
 */
package com.obdero.ecommerce

class CategoryGeSe {
    var category_id: Int = 0
    var category_name: String = ""
}
