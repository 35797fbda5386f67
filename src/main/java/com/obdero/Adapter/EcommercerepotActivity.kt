/*
 * Sets up the e-commerce report screen. It inflates the layout through setUpWithView, titles the
 * toolbar from a string resource, links the back arrow to the back-press dispatcher and keeps a
 * reference to the product-status list.
 */
package com.obdero.Adapter

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.norvalia.LocationActivity

class EcommercerepotActivity : LocationActivity() {
    var productlist: RecyclerView?=null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setUpWithView(com.obdero.R.layout.activity_ecommercerepot)
        initBackPress(this, null)
        val title = resources.getString(com.obdero.R.string.ecommercelist)

        useToolbar(title)
        setImgbackarrow(findViewById<View>(com.norvalia.R.id.img_backarrow) as ImageView)
        // Going through the dispatcher lets any registered back callbacks handle the tap before
        // the default behaviour applies.
        getImgbackarrow()!!.setOnClickListener { if (this.onBackPressedDispatcher != null) {
            this.onBackPressedDispatcher.onBackPressed()

        } }



        productlist =findViewById(com.obdero.R.id.rv_productStatus)




    }
}
