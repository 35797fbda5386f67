/*
 * Holds one notification's text, id, image URL and link, each defaulting empty.
 */
package com.obdero.Adapter

class NotificationGeSe {
    var desc: String? = ""
    var smsid: String? = ""
    var image: String? = ""
    var imagelink: String? = ""
}
