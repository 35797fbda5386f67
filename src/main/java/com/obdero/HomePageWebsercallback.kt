package com.obdero

import com.norvalia.Interface.Websercall
import org.json.JSONObject

/**
 * Forwards each web-service reply to the page's news handler.
 */
class HomePageWebsercallback(private val page: HomePage) : Websercall {

    override fun websercallback(jsonobj: JSONObject) {
        page.getNewsList(jsonobj)
    }
}
