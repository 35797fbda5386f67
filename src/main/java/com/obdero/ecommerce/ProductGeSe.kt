/*
 * Holds one product's catalogue fields, plus a companion slot that stores the single currently
 * selected product for other screens to read. Each setSelectedProduct call replaces the previous
 * selection.
 */
package com.obdero.ecommerce

import java.io.File

public class ProductGeSe {
    public var category_id: Int= 0
    public var product_id: Int= 0
    private var product1: ProductGeSe? = null
    public var thumb_img_file: File? = null
    public var category_name: String = ""
    public var product_name: String = ""
    public var product_dealer_price: String = ""
    public var product_mrp: String = ""
    public var product_discount: String = ""
    public var product_shipping_charge: String = ""
    public var thumbImageName: String = ""
    public var imageName: String = ""
    public var itemDescription: String = ""


    companion object {
        private var product: ProductGeSe? = null

        /**
         * This throws NullPointerException until setSelectedProduct has stored a product.
         */
        public fun getSelectedProduct():ProductGeSe {
            return product!!
        }

        @JvmStatic
        public fun setSelectedProduct(pgs: ProductGeSe) {
            product = pgs
        }
    }

}
