package com.ralvario.finosdk.helpers;

import android.content.Context;

import com.tortebex.easylink.api.EasyLinkSdkManager;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.session.PosEvent;

/**
 * The SDK's process-wide state, set up by the host app with init(context) before it starts a
 * transaction: the application context, the PAX EasyLink PIN pad link, the event bus that carries
 * reader events (PosEvent) to the screens, and the worker thread for reader calls.
 */
public class FinoApplication {
    private static FinoApplication app;
    private static Context applicationCtx;
    private static EasyLinkSdkManager easyLinkSdkManager;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static synchronized void init(Context context) {
        applicationCtx = context.getApplicationContext();
        if (app == null) {
            app = new FinoApplication();
        }
        DebugLogger.start();
    }

    public static FinoApplication getApp() {
        return app;
    }

    public static Context getApplicationCtx() {
        return applicationCtx;
    }

    public static synchronized EasyLinkSdkManager getEasyLinkSdkManager() {
        if (easyLinkSdkManager == null) {
            easyLinkSdkManager = EasyLinkSdkManager.getInstance(applicationCtx);
        }
        return easyLinkSdkManager;
    }

    public void doEvent(PosEvent event) {
        EventBus.getDefault().post(event);
    }

    public void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public void runInBackground(Runnable task) {
        worker.execute(task);
    }
}
