/*
 * Receives push messages, pulls a balance out of the notification body, updates the home screen
 * and a stored badge count, and shows a system notification. onMessageReceived matches the body
 * against one of two regexes kept in the companion object and passes the result through the shared
 * update_bal field. The UI and badge work is posted to the main thread through a Handler. The
 * notification is then built either as a plain text one by showNotification or, when the message
 * has an image URL and a click action, by DownloadImage, which fetches the bitmap and hands it to
 * sendNotificationwithimage.
 */
package com.obdero

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message

import androidx.core.app.NotificationCompat
import androidx.core.text.HtmlCompat

import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.SessionManage
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.obdero.upiCollectDialog.PaymentEventManager

import java.net.URL
import java.util.regex.Matcher
import java.util.regex.Pattern

class MessagingService : FirebaseMessagingService() {


    var CHANNEL_ID = "1"
    var p: Pattern? = null
    var session: SessionManage? = null
    var baseActivity: BaseActivity? = null



    /**
     * Runs for each incoming message. Messages without a notification payload are ignored. A body
     * with a balance updates the stored balance and the badge. A body without one updates only the
     * badge. Either way a notification may follow.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        try {

            // Check if message contains a notification payload.
            if (remoteMessage.notification != null) {

                // postValue is used because this callback does not run on the main thread, and it
                // is the LiveData call that may be made from other threads.
                CommonGeSe.GeSe.messageBody.postValue(remoteMessage.notification!!.body)
                // Picks the format by CommonGeSe.GeSe.isDMR. When it is 2, a second amount after
                // "|" is allowed, as in "(BAL: 120.50|30)". Otherwise only a single amount is
                // matched, as in "(BAL: 120.50)".
                p = Pattern.compile(if(CommonGeSe.GeSe.isDMR==2) pattern else pattern1)

                // A null body becomes "", which cannot match, so update_bal stays empty and the
                // count-only path runs.
                val matcher: Matcher = p!!.matcher(remoteMessage.notification!!.body ?: "")
                update_bal = ""
                if (matcher.find()) {
                    // Stripping "(BAL:" and ")" from "(BAL: 120.50)" leaves " 120.50". update_bal
                    // lives in the companion object, so it is cleared before each match and stays
                    // empty when nothing matches.
                    update_bal = matcher.group().replace("(BAL:","").replace(")","")
                }

                if (update_bal != null && (update_bal?.length!=0)) {
                    // Copied to a local before posting so the handler uses this message's balance
                    // even if a later message overwrites update_bal first.
                    val newBal = update_bal


                    // A Handler bound to the main Looper makes handleMessage run on the UI thread.
                    // sendEmptyMessage only triggers it, so the message content is unused.
                    object : Handler(Looper.getMainLooper()) {
                        override fun handleMessage(msg: Message) {

                            // Trimming removes the leading space left after "(BAL:": " 120.50"
                            // becomes "120.50". With the two-amount pattern, "(BAL: 120.50|30)" is
                            // stored as "120.50|30".
                            CommonGeSe.GeSe.bal = newBal!!.trim { it <= ' ' }
                            BaseActivity.updateHomeUI(baseContext)

                            val obj = BaseActivity()

                            // +1 prefs count and save for badge
                            session = SessionManage(baseContext)
                            // Reads the saved count, adds one, and writes it back before
                            // setupBadge reads it, so each message raises the badge by exactly
                            // one.
                            val Count: Int = session!!.getprefcount() + 1
                            session!!.setPrefsCount(Count)

                            obj.setupBadge(baseContext)
                        }
                    }.sendEmptyMessage(1)
                } else {
                    // update only count
                    BaseActivity.updateHomeUI(baseContext)

                    // Both branches post the same badge increment. The image URL does not change
                    // this step.
                    if (remoteMessage.getNotification()!!.getImageUrl() != null) {
                        //update only count
                        object : Handler(Looper.getMainLooper()) {
                            override fun handleMessage(msg: Message) {

                                val obj = BaseActivity()

                                // +1 prefs count and save for badge
                                session = SessionManage(baseContext)
                                val Count: Int = session!!.getprefcount() + 1
                                session!!.setPrefsCount(Count)

                                obj.setupBadge(baseContext)
                            }
                        }.sendEmptyMessage(1)
                    } else {
                        //update only count
                        object : Handler(Looper.getMainLooper()) {
                            override fun handleMessage(msg: Message) {

                                val obj = BaseActivity()

                                // +1 prefs count and save for badge
                                session = SessionManage(baseContext)
                                val Count: Int = session!!.getprefcount() + 1
                                session!!.setPrefsCount(Count)

                                obj.setupBadge(baseContext)
                            }
                        }.sendEmptyMessage(1)
                    }
                }

                // With no image URL, a plain notification is shown. With an image URL, one is
                // shown only if a click action is also present. An image without a click action
                // shows nothing.
                if(remoteMessage.notification!!.imageUrl==null){
                    //show notification
                    showNotification(baseContext,remoteMessage.notification!!.title, remoteMessage.notification!!.body)
                }
                else if(remoteMessage.notification!!.clickAction!=null) {
                    //show notification with image
                    DownloadImage(remoteMessage.notification!!.body ?: "", remoteMessage.notification!!.title ?: "", remoteMessage.notification!!.clickAction!!,
                        remoteMessage.notification!!.imageUrl.toString()
                    )
                }
            }
        }
        catch (e: IndexOutOfBoundsException) {
            // Only IndexOutOfBoundsException is caught. A missing title or body is handled above
            // without throwing.
            e.printStackTrace()
        }
    }

    /**
     * Stores the new registration token in shared state. Nothing in this class sends it on.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        CommonGeSe.GeSe.CUkey = token
    }

    /**
     * Opens the image URL on the calling thread, decodes the stream into a bitmap, and builds the
     * notification while the stream is still open. The use block closes the stream afterwards. Any
     * failure, whether network or decoding, is printed, and no notification is shown.
     */
    private fun DownloadImage(messagebody: String, msgtitle: String, clickurl: String, imgurl: String) {
        try {
            URL(imgurl).openConnection().getInputStream().use { stream ->
                sendNotificationwithimage(messagebody, msgtitle, BitmapFactory.decodeStream(stream), clickurl)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Returns the id of the channel used for every notification here, creating it first on API 26+
     * where channels exist. Creating an existing channel again does not duplicate it.
     */
    private fun createImageChannel(): String {
        val channelId = "atk_channel_id"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(channelId, getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH)
            channel.setDescription(getString(R.string.app_name) + " notification channel partner")
            channel.enableLights(true)
            channel.enableVibration(true)
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
        }
        return channelId
    }

    private fun sendNotificationwithimage(messageBody: String, title: String, bitmap: Bitmap, url: String) {
        // The payment listener is told about the body before anything is built, so it fires even
        // if building the notification later fails.
        PaymentEventManager.getInstance().notifyPayment(messageBody);
        val color = resources.getColor(R.color.colorAccent).toString()
        // Adds a full alpha byte (0xFF shl 24) to the RGB value parsed from hex, giving an opaque
        // ARGB colour int for setColor.
        val colorFinal = Integer.parseInt("3e4095", 16) + (0xFF shl 24)
        // A non-empty click URL makes tapping the notification open it with ACTION_VIEW. With an
        // empty URL the notification has no content intent and only dismisses on tap.
        if (url != "") {
            // click action redirect to activity
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(url)

            // FLAG_IMMUTABLE is one of the mutability flags newer Android versions require when a
            // PendingIntent is created.
            val pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, i, PendingIntent.FLAG_IMMUTABLE)

            val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

            val notificationBuilder: NotificationCompat.Builder
            // Both branches build the same notification on the same channel.
            val channelId = createImageChannel()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                notificationBuilder = NotificationCompat.Builder(this, channelId)
                    .setSmallIcon(R.drawable.icon)
                    .setLargeIcon(bitmap)
                    .setContentTitle(title)
                    .setContentText(messageBody)
                    .setColor(colorFinal)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setSound(defaultSoundUri).setStyle(NotificationCompat.BigTextStyle()
                        .bigText(messageBody))
               
            } else {
                notificationBuilder = NotificationCompat.Builder(this, channelId)
                    .setSmallIcon(R.drawable.icon)
                    .setLargeIcon(bitmap)
                    .setContentTitle(title)
                    .setContentText(messageBody)
                    .setColor(colorFinal)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setSound(defaultSoundUri).setStyle(NotificationCompat.BigTextStyle()
                        .bigText(messageBody))
        }

            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // Notification id 1 is shared with showNotification, so each new notification replaces
            // the one shown before.
            notificationManager.notify(1 /* ID of notification */, notificationBuilder.build())
            val sequence = HtmlCompat.fromHtml("<font color=\"" + color + "\">" + messageBody + "</font>", 0)
            notificationBuilder.setContentTitle(sequence)
        } else {
            val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            // The second setLargeIcon call overrides the first, so the downloaded bitmap is the
            // large icon shown.
            val notificationBuilder = NotificationCompat.Builder(this, createImageChannel())
                .setSmallIcon(R.drawable.icon)
                .setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.icon))
                .setContentTitle(title)
                .setColor(colorFinal)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setLargeIcon(bitmap)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSound(defaultSoundUri).setStyle(NotificationCompat.BigTextStyle()
                    .bigText(messageBody))

            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            notificationManager.notify(1 /* ID of notification */, notificationBuilder.build())
            val sequence = HtmlCompat.fromHtml("<font color=\"" + color + "\">" + messageBody + "</font>", 0)
            notificationBuilder.setContentTitle(sequence)
        }
    }

    /**
     * Builds and shows a text-only notification. Title and body may be null. The channel is
     * created on every call with the same id and settings that createImageChannel uses, so both
     * kinds share one channel.
     */
    fun showNotification(context: Context,title: String?, messageBody: String?) {
        PaymentEventManager.getInstance().notifyPayment(messageBody)

        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val importance = NotificationManager.IMPORTANCE_HIGH
        val notification_id = "atk_channel_id"
        val notificationChannel = NotificationChannel(notification_id, getString(R.string.app_name), importance)
        notificationChannel.setDescription(getString(R.string.app_name) + " notification channel partner")
        notificationChannel.enableLights(true)
        notificationChannel.enableVibration(true)
        notificationManager.createNotificationChannel(notificationChannel)
        val builder = NotificationCompat.Builder(context, notification_id)
            .setSmallIcon(com.norvalia.R.drawable.icon)
            .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.icon))
            .setContentTitle(title)
            .setContentText(messageBody)

            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setSound(defaultSoundUri).setStyle(
                NotificationCompat.BigTextStyle()
                    .bigText(messageBody))

        // Reuses id 1, replacing any earlier notification from this service.
        notificationManager.notify(1 /* ID of notification */, builder.build())
    }

    /**
     * Shared by all instances of the service, so update_bal and the patterns keep their values
     * across messages.
     */
    companion object {
        private val TAG = "MyFirebaseMsgService"
        // update the pattern as required
        var pattern = "\\(BAL:\\s?(([0-9]+)(\\.\\d+)?)\\|?([0-9]+)(\\.\\d+)?\\)"
        var update_bal: String? = ""

        var pattern1 = "\\(BAL:\\s?(([0-9]+)(\\.\\d+)?)\\)"
    }

}
