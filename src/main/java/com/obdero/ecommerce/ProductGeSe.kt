package com.obdero.ecommerce

import java.io.File

public class ProductGeSe {
    public var Category_id: Int= 0
    public var Product_id: Int= 0
    /**
     * Not read or written by the code shown.
     */
    private var product1: ProductGeSe? = null
    /**
     * A null file means no thumbnail is loaded.
     */
    public var thumb_img_file: File? = null
    public var Category_name: String = ""
    public var Product_name: String = ""
    public var Product_dealer_price: String = ""
    public var Product_mrp: String = ""
    public var Product_discount: String = ""
    public var Product_shipping_charge: String = ""
    public var ThumbImageName: String = ""
    public var ImageName: String = ""
    public var ItemDescription: String = ""


    companion object {
        /**
         * One selected product is shared by every screen. It stays until it is replaced, and
         * nothing clears it.
         */
        private var product: ProductGeSe? = null

        public fun getSelectedProduct():ProductGeSe {
            // Throws NullPointerException if setSelectedProduct was never called.
            return product!!
        }

        @JvmStatic
        public fun setSelectedProduct(pgs: ProductGeSe) {
            product = pgs
        }
    }

}
