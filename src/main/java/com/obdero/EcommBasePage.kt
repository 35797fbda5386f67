/*
 * A screen that sets the activity_ecomm_page layout on a LocationActivity base.
 */
package com.obdero

import android.os.Bundle
import com.norvalia.LocationActivity

class EcommBasePage : LocationActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setUpWithView(R.layout.activity_ecomm_page)
  }
}
