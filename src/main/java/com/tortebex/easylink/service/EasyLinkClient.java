/*
 * Client-side singleton that binds to an external EasyLink service over AIDL, registers with it
 * and exchanges framed commands. connect starts the service's activity, retries bindService, waits
 * for the connection callback to set service, then sends the connect command; disconnect sends the
 * disconnect command and unbinds. sendCommand runs transceive on a shared single background thread
 * and waits with a timeout padded by 150 seconds. transceive frames the request, calls the service
 * and accepts the reply only if its length and LRC check out. Reports pushed by the service reach
 * whichever listener was set last through callback.
 */
package com.tortebex.easylink.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.pax.gl.utils.impl.Convert;
import com.tortebex.easylink.aidl.ClientInfo;
import com.tortebex.easylink.aidl.IEasyService;
import com.tortebex.easylink.aidl.IReportCallback;
import com.tortebex.easylink.model.CommandTable;
import com.tortebex.easylink.model.CommResult;
import com.tortebex.easylink.utils.FrameUtil;
import com.tortebex.easylink.utils.Logger;
import com.tortebex.easylink.utils.ReportDispatcher;
import com.tortebex.easylink.listener.IReportListener;
import com.tortebex.easylink.listener.IReportStatusListener;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 *  EasyLinkClient class communicates with the EasyLink service
 * */
public class EasyLinkClient {

    /**
     * Created lazily by getInstance; it keeps the Context from the first call.
     */
    private static EasyLinkClient instance;
    /**
     * Static single thread, so commands run one at a time in submission order, and a call stuck in
     * the service delays every later command.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();
    private Context context;
    private ClientInfo clientInfo;
    /**
     * Set and cleared by EasyServiceConnection and unbindService; volatile so the polling loop in
     * connect sees the callback's write.
     */
    private volatile IEasyService service;
    private ServiceConnection serviceConnection;
    private IReportListener reportListener;
    private IReportStatusListener reportStatusListener;

    // forwards reports from the service to the current listener
    IReportCallback callback = new IReportCallback.Stub() {
        @Override
        public byte[] onReport(byte[] report) {
            if (report != null) {
                // Decoded with the platform default charset, and only for logging.
                String reportStr = new String(report);
                Logger.info("pos reported:" + reportStr);
            }
            if (null != reportListener)
                return reportListener.onReport(report);
            else if (null != reportStatusListener)
                return ReportDispatcher.dispatch(reportStatusListener, report);
            else
                return new byte[0];
        }
    };;


    private EasyLinkClient(Context context) {
        this.context = context;
        clientInfo = new ClientInfo();
        clientInfo.setPackageName(context.getPackageName());
        // The package name serves as both the package name and the client ID.
        clientInfo.setClientId(context.getPackageName());
    }

    private void unregisterCallback() {
        // Does nothing when unbound or when the binder is dead; a RemoteException is only printed.
        if (service != null && service.asBinder().isBinderAlive()) {
            try {
                service.unregisterCallback(callback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /** registers this client with the service **/
    public boolean registerClient() {
        // Returns false when unbound, when the binder is dead or when the call throws anything.
        if ((service != null) && (service.asBinder().isBinderAlive())) {
            try {
               return service.registerClient(clientInfo);
            } catch (Exception e) {
                Logger.debug("", e);
            }
        }
        return false;
    }

    public void registerCallback() {
        if (service == null || !service.asBinder().isBinderAlive())
            return;
        try {
            service.registerCallback(callback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rechecks under the class lock, so two threads racing through getInstance still create only
     * one instance; the later Context is ignored.
     */
    private static synchronized void createInstance(Context context) {
        if (instance == null) {
            instance = new EasyLinkClient(context);
        }
    }

    public static EasyLinkClient getInstance(Context context) {
        if(instance == null)
            createInstance(context);

        return instance;
    }

    public int disconnect() {

        // registerClient doubles as a liveness check: if it fails, the client unbinds and returns
        // 9004 without sending.
        if (!registerClient()) {
            unbindService();
            return 9004;
        }

        CommandTable disconnectCommand = CommandTable.getCommandMap().get(CommandTable.CommandId.CMD_COMM_DISCONNECT);
        // The 5000 ms becomes 155000 ms after sendCommand's padding; unbinding follows whatever
        // the result is.
        CommResult commResponse = sendCommand(new CommResult(disconnectCommand.getCommandType(), disconnectCommand.getCommandCode()), 5000L);
        unbindService();
        return commResponse.getRetCode();
    }


    public int connect(int timeoutMs) {
        // A null intent returns 9002 before the activity is started or any binding is attempted.
        Intent intent = FrameUtil.getServiceIntent(context, "com.pax.easylinkserver.EasyService");
        if (intent == null)
            return 9002;

        Intent startIntent = new Intent();
        startIntent.setClassName("com.pax.easylinkserver","com.pax.easylinkserver.service.ServiceActivity");
        // Required when starting an activity from a Context that may not be an Activity.
        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(startIntent);

        serviceConnection = new EasyServiceConnection();

        long bindStartTime = System.currentTimeMillis();
        boolean isBindSucc;
        long bindTime;

        // Retries bindService about once a second until it returns true or the elapsed time
        // exceeds timeoutMs; the check follows the call, so there is at least one attempt even
        // with a zero timeout.
        while (true) {
            isBindSucc = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            bindTime = System.currentTimeMillis();
            long timeDiff = bindTime - bindStartTime;
            if (isBindSucc || timeDiff > timeoutMs) {
                break;
            }

            try {
                Thread.sleep(1000L);
            } catch (Exception e) {
                Logger.debug("", e);
            }
        }

        // Whatever the bind loop used is taken from the budget; for example, timeoutMs 10000 with
        // binding done after 2000 leaves 8000 for waiting and sending.
        long remainingMs = timeoutMs - (bindTime - bindStartTime);
        bindStartTime = System.currentTimeMillis();
        // Polls every 500 ms for the connection callback to set service; once the remaining budget
        // is spent, it unbinds and returns 9002.
        while (true) {
            long deltaTime = System.currentTimeMillis() - bindStartTime;
            if (deltaTime > remainingMs) {
                unbindService();
                return 9002;
            }

            IEasyService boundService = service;
            if (boundService != null) {
                // The rest of the budget becomes the command timeout; for example, 8000 remaining
                // with 1500 spent waiting gives 6500.
                long sendTimeoutMs = remainingMs - deltaTime;
                if (sendTimeoutMs < 0 )
                    return 9002;
                int ret = 9002;
                // When bindService never returned true, nothing is sent and 9002 is returned.
                if (isBindSucc && boundService != null) {
                    CommandTable connectCommand = CommandTable.getCommandMap().get(CommandTable.CommandId.CMD_COMM_CONNECT);
                    CommResult commResponse = sendCommand(new CommResult(connectCommand.getCommandType(), connectCommand.getCommandCode()), sendTimeoutMs);
                    if (commResponse == null) {
                        return 9006;
                    } else {
                        ret = commResponse.getRetCode();
                        // On 1005 the client disconnects, which also unbinds, yet connect still
                        // returns 1005.
                        if (ret == 1005) {
                            disconnect();
                        }
                    }
                }
                return ret;
            }

            try {
                Thread.sleep(500L);
            } catch (Exception e) {
                Logger.error(e.toString());
            }
        }
    }

    private class EasyServiceConnection implements ServiceConnection {
        private EasyServiceConnection() {
        }

        @Override
        public void onServiceConnected(ComponentName className, IBinder boundService) {
            // Turns the raw binder into the IEasyService interface used by every other call.
            service = IEasyService.Stub.asInterface(boundService);
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // After this, sendCommand returns 9004 until the service is bound again.
            service = null;
        }
    }


    private void unbindService() {
        // An exception from unbindService is logged and ignored; service is cleared either way so
        // that later calls see the client as unbound.
        if (serviceConnection != null) {
            try {
                context.unbindService(serviceConnection);
            } catch (Exception ex) {
                Logger.debug(ex);
            }

            serviceConnection = null;
        }

        service = null;
    }


    public void setReportStatusListener(IReportStatusListener reportStatusListener) {
        // The two listener kinds are exclusive: setting one clears the other, and the callback is
        // unregistered, so registerCallback must run again before reports arrive.
        this.reportListener = null;
        this.reportStatusListener = reportStatusListener;
        unregisterCallback();
    }

    public void setReportListener (IReportListener reportListener) {
        // Same exclusivity as setReportStatusListener: reportStatusListener is cleared and the
        // callback is unregistered.
        this.reportListener = reportListener;
        this.reportStatusListener = null;
        unregisterCallback();
    }

    public CommResult sendCommand(final CommResult commRequest, long timeout) {
        CommResult clientResp = new CommResult();

        // Returns 9004 when unbound or when the binder is dead, and 9001 for a null request.
        if(service != null && service.asBinder().isBinderAlive()) {

            if(commRequest == null) {
                clientResp.setRetCode(9001);
                return clientResp;
            }

            FutureTask<CommResult> futureTask = new FutureTask<>(new Callable<CommResult>() {
                @Override
                public CommResult call() {
                    return transceive(commRequest);
                }
            });

            executor.execute(futureTask);

            // Pads the caller's timeout by 150 seconds; for example, 5000 becomes 155000 ms of
            // waiting.
            timeout = timeout + 150000L;
            try {
                return futureTask.get(timeout, TimeUnit.MILLISECONDS);

            } catch (InterruptedException | ExecutionException | TimeoutException e) {
                Logger.error(e.toString());
                // An interrupt, a failure inside transceive or a timeout all return 3007, and the
                // task is cancelled with interruption.
                futureTask.cancel(true);
                clientResp = new CommResult();
                clientResp.setRetCode(3007);
                return clientResp;
            }

        }
        clientResp.setRetCode(9004);
        return clientResp;
    }

    private CommResult transceive(CommResult commRequest) {
        CommResult commResponse = new CommResult();
        byte[] request = commRequest.getData();
        // Null or empty request data returns an empty CommResult without calling the service.
        if (request != null && request.length > 0) {
            Logger.info(Convert.bcdToStr(request));

            byte[] frameRequest = FrameUtil.pack(request);
            byte[] response = null;

            try {
                // A RemoteException leaves response null, so an empty CommResult is returned.
                response = service.send(clientInfo, frameRequest);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            // response layout: 2-byte big-endian length, data, 1-byte LRC
            if (response != null && response.length > 3) {
                byte[] lenBuffer = new byte[2];
                System.arraycopy(response, 0, lenBuffer, 0, 2);
                int dataLen = Convert.shortFromByteArray(lenBuffer, 0, Convert.EEndian.BIG_ENDIAN);
                // Data excludes the two length bytes and the trailing LRC byte; for example, an
                // 8-byte response gives 5 data bytes.
                byte[] data = new byte[response.length - 3];
                System.arraycopy(response, 2, data, 0, response.length - 3);

                // The LRC is the XOR of both length bytes and every data byte, compared below with
                // the last byte of the response.
                byte lrc = (byte)(lenBuffer[0] ^ lenBuffer[1]);

                int i;
                for (i = 0; i < data.length; ++i) {
                    lrc ^= data[i];
                }

                i = response.length - 1;

                byte receivedLrc = response[i];
                // On a length or LRC mismatch, data stays unset and no error code is set.
                if (dataLen == data.length && lrc == receivedLrc) {
                    Logger.info(Convert.bcdToStr(data));
                    commResponse.setData(data);
                }
            }
        }

        return commResponse;
    }
}
