/*
 * Holds one shared, lazily created record of the current card transaction, whose public fields are
 * read and written directly by other classes. resetTransaction readies it for a new transaction.
 * It also offers static helpers that copy a bundled asset into the app's private files/app
 * directory. resolveAppPath builds the destination and makes sure its directory exists, and
 * copyAsset then copies the asset only when the file is missing or its size differs.
 * copyAssetsInBackground and getAssetPath both start that chain. The first runs it off the calling
 * thread, and the second runs it inline and returns the path.
 */
package app.emv;

import android.content.Context;
import android.util.Log;

import com.rentevan.pos.library.inter.AFCardType;
import com.rentevan.pos.library.inter.CAFSwipeController;
import com.ralvario.finosdk.helpers.FinoApplication;
import com.ralvario.finosdk.helpers.AppConstants;
import com.ralvario.finosdk.helpers.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide state of the current card transaction. Fields are public and shared; for example,
 * EmvFlowHandler2 writes result and response codes here before messaging its handler.
 */
public class TransactionState {

    /**
     * Public and settable, so code can replace or clear the shared instance; getInstance builds a
     * new one on the next call if it was set to null.
     */
    public static TransactionState instance;

    public static TransactionState getInstance(){
        // Checked once without the lock and again inside it, so two threads that both see null do
        // not both create an instance.
        if (instance == null) {
            synchronized (TransactionState.class) {
                if (instance == null) {
                    instance = new TransactionState();
                }
            }
        }
        return instance;
    }

    /**
     * Each flag is a distinct bit, so several can be combined in one int with | and tested with &.
     */
    public final int swipeFlag = 0x01;
    public final int chipFlag = 0x02;
    public final int pinFlag = 0x04;
    public final int contactlessFlag = 0x08;
    public final int emvFlag = 0x10;
    public final int fallbackFlag = 0x20;
    public final int onlineFlag = 0x40;
    public final int refundFlag = 0x80;
    public final int cancelFlag = 0x100;
    public final int timeoutFlag = 0x1000;
    public final int retryLimitFlag = 0x4000;

    public BigDecimal amount;
    public BigDecimal cashbackAmount;
    public String responseCode;
    public String authCode;
    public String message;
    public String pendingData = null;
    public String requestData = null;
    public String responseData = null;
     public String hexData;
    public Map cardData;
    public Map tagMap = null;
    public Map configMap = null;
    public AFCardType cardType;
    public int status;
    public String serialNumber;
    public boolean swiped;
    public boolean pinEntered;
    public boolean cancelled;
    public boolean readFlag;
    public String pan;
    public String expiryDate;
    public String cardholderName;
    public String track1;
    public String track2;
    public CAFSwipeController swipeController = null;
    public FlagWaiter deviceLink = new FlagWaiter("AF");
    public int attemptCount;
    public HashMap tlvMap;
    public ArrayList logEntries;
    public boolean cardInserted = false;
    public boolean online;
    public String scriptResult;
    public String terminalId;
    public String merchantId;
    public String pinBlock;
    public byte[] signatureBytes;
    public byte[] pinBytes = null;
    public boolean fallbackAllowed;
    public boolean chipAllowed;
    public int cvmIndex;
    public int maxRetries;
    public int lastCommand;
    public int responseType;
    public Map tagData;
    public int pinRetries;
    public int flowStepNumber;
    public String stepName;
    public String stepData;
    public String errorText;
    public String statusText;
    public String displayText;
    public String cardText;
    public int resultCode;
    public String resultText;

    /**
     * A second controller and card-type slot; resetTransaction's isCAF argument decides whether
     * this slot or cardType is reset.
     */
    public com.rentevan.pos.library.inter.CAFSwipeController mantraSwipeController = null;
    public com.rentevan.pos.library.inter.AFCardType mantraCardType;
    public String issuerData;
    public int retryCount;
    public byte[] aid;
    public byte[] issuerScriptResult;
    public boolean firstGacDone;
    public boolean pinBypassed;
    public boolean scriptDataReady;
    public String postPinBlock;

    /**
     * Starts with maxRetries 3 and chip and fallback allowed; responseType and status stay 0 here,
     * while resetTransaction sets them to 1 and 2.
     */
    public TransactionState ()
    {
        pendingData = null;
        requestData = null;
        responseData = null;
        tagMap = null;
        configMap = null;
        message = "";
        logEntries = null;
        tlvMap = null;
        cardInserted = false;
        readFlag = false;
        pinBytes = null;
        signatureBytes = null;
        fallbackAllowed = true;
        chipAllowed = true;
        cvmIndex = 0;
        maxRetries = 3;
        this.cancelled = false;
        stepName = "";
        stepData = "";
        errorText = "";
        statusText = "";
        displayText = "";
        cardText = "";
        resultCode = 0;
        resultText = "";
        pinRetries = 0;
    }

    /**
     * Prepares for a new transaction. The old tlvMap is cleared before it is replaced, so anyone
     * still holding it sees it empty. logEntries, cardData and tagData become null rather than
     * empty, so users must check for null. Fields such as amount, cashbackAmount, configMap,
     * tagMap, pendingData, requestData, maxRetries and cvmIndex are not touched and
     * carry over.
     */
    public void resetTransaction(boolean isCAF){
        if (tlvMap != null)
            tlvMap.clear();
        tlvMap = new HashMap();
        hexData = null;
        status = 2;
        attemptCount = 0;
        retryCount = 0;
        message = "";
        if (logEntries != null) {
            logEntries.clear();
            logEntries = null;
        }

        cardInserted = false;
        if (cardData != null) {
            cardData.clear();
            cardData = null;
        }

        if (tagData != null) {
            tagData.clear();
            tagData = null;
        }

        // issuerData becomes an empty string, while responseData and the byte arrays become null.
        issuerData = "";
        responseData = null;
        aid = null;
        issuerScriptResult = null;
        firstGacDone = false;
        pinBypassed = false;
        scriptDataReady = false;
        postPinBlock = null;
        swiped = false;
        pinEntered = false;
        cancelled = false;
        online = false;
        readFlag = false;
        pan = "";
        expiryDate = "";
        cardholderName = "";
        track1 = "";
        track2 = "";
        serialNumber = "";
        terminalId = "";
        authCode = "";
        merchantId = "";
        signatureBytes = null;
        pinBytes = null;
        pinBlock = "";
        fallbackAllowed = true;
        chipAllowed = true;
        flowStepNumber = 0;
        stepName = "";
        stepData = "";
        errorText = "";
        statusText = "";
        displayText = "";
        cardText = "";
        resultCode = 0;
        resultText = "";
        // Only the card type for the chosen reader is set to magnetic; the other slot keeps its
        // old value.
        if(isCAF){
            cardType = AFCardType.MAGNETIC_CARD;
        }else{
            mantraCardType = com.rentevan.pos.library.inter.AFCardType.MAGNETIC_CARD;
        }
        lastCommand = 0;
        responseCode = "";
        // 1 is the same type value that onError-style numeric errors are reported with, so a fresh
        // state reads as type 1.
        responseType = 1;

        pinRetries = 0;
    }

    public void setPinRetries(int pinRetries) {
        this.pinRetries = pinRetries;
    }

    /**
     * exists() is checked first because mkdirs() returns false when the directory is already
     * there; a plain file at that path also counts as present.
     */
    public static boolean ensureDirectory(String dir)
    {
        File dirFile = new File(dir);
        return (dirFile.exists() || dirFile.mkdirs());
    }

    /**
     * Both copyAssetsInBackground and getAssetPath go through this wrapper.
     */
    public static void copyAsset(Context context, String src, String dest)
            throws IOException
    {
        copyAssetFile(context, src, dest);
    }

    /**
     * Copies an asset only when the destination is missing or its length differs from
     * in.available(); a matching length counts as already copied. If the file cannot be created or
     * deleted, the method returns without copying. Errors inside the try are logged and a partly
     * written destination file is removed, so an IOException can come only from closing the streams.
     */
    public static void copyAssetFile(Context context, String strAssetsFilePath, String strDesFilePath)
            throws IOException
    {
        Log.d("TransHelper", "prepare copy ASSERT/" + strAssetsFilePath + "file to" + strDesFilePath);
        InputStream in = null;
        OutputStream out = null;
        try
        {
            in = context.getAssets().open(strAssetsFilePath);

            // The size logged here is in.available(), the same figure later compared with the
            // existing file's length.
            Log.d("TransHelper", "AssetsFilePath:" + strAssetsFilePath + " FileSize:" + (in == null ? 0 : in.available()));
            Log.d("TransHelper", "strDesFilePath:" + strDesFilePath);

            if (in == null) {
                Log.d("TransHelper", "file[" + strAssetsFilePath + "]not exists in the ASSERT,don't need to copy!");
            }
            else
            {
                File fOut = new File(strDesFilePath);

                if (!fOut.exists())
                {
                    if (fOut.createNewFile())
                    {
                        // exec starts chmod as a separate process and does not wait for it, so the
                        // write below may begin first.
                        Runtime.getRuntime().exec("chmod 766 " + fOut);
                    }
                    else
                    {
                        return;
                    }
                }
                else
                {
                    // A file of the wrong size is deleted and recreated rather than truncated, so
                    // the copy starts from an empty file.
                    if (fOut.length() != in.available())
                    {
                        if (fOut.delete())
                        {
                            if (fOut.createNewFile())
                            {
                                Runtime.getRuntime().exec("chmod 766 " + fOut);
                            }
                            else
                            {
                                return;
                            }

                        }
                        else
                        {
                            return;

                        }
                    }
                    else
                    {
                        Log.d("TransHelper", "File is consistent, do not need to copy!");
                        in.close();
                        return;
                    }
                }

                out = new FileOutputStream(fOut);

                byte[] buffer = new byte[1024];

                int length;
                // Copies in 1024-byte chunks until read returns -1 at the end of the asset; a
                // 2500-byte asset is read as 1024, 1024 and 452.
                while ((length = in.read(buffer)) > 0)
                    out.write(buffer, 0, length);
            }
        }
        catch (Exception ee)
        {
            // out is set only once the output stream is open, so the file is deleted only when
            // writing had begun; a file created earlier is left in place.
            if (out != null)
            {
                new File(strDesFilePath).delete();
            }
            Log.d("TransHelper", ee.getMessage());
        }
        finally
        {
            if (out != null)
            {
                out.close();
            }
            if (in != null)
            {
                in.close();
            }
        }
    }
    public static void copyAssetsInBackground(Context appContext)
    {
        // The work runs off the calling thread through FinoApplication, so this returns before the
        // file exists; getAssetPath copies inline instead.
        FinoApplication.getApp().runInBackground(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    String assetName = "";
                    String destPath = "";
                    // The device setting picks which single asset is copied.
                    if(Utils.isAF60SWatchDataDeviceSelected(appContext))
                    {
                        assetName = AppConstants.WATCHDATA_ASSET_FILE;
                        destPath = resolveAppPath(appContext, assetName);
                        copyAsset(appContext, assetName, destPath);
                    }
                    else
                    {
                        assetName = AppConstants.DEFAULT_ASSET_FILE;
                        destPath = resolveAppPath(appContext, assetName);
                        copyAsset(appContext, assetName, destPath);
                    }

                }
                catch (IOException e)
                {
                    // Copy errors are only logged; nothing tells the caller that the copy failed.
                    Log.e("TransHelper", e.getMessage());
                }
            }
        });
    }
    /**
     * The bundled asset copied to files/app (see copyAsset), for readers that take a file path;
     * null when the app has no such asset.
     */
    public static String getAssetPath(Context context, String asset) {
        // path is null when the files/app directory cannot be made; the check below then returns
        // null.
        String path = resolveAppPath(context, asset);
        try {
            copyAsset(context, asset, path);
        } catch (IOException e) {
            return null;
        }
        // Returns the path only if the file exists and is non-empty; File.length() is 0 for a
        // missing file, so both cases give null.
        return path != null && new File(path).length() > 0 ? path : null;
    }

    public static String resolveAppPath(Context context, String part)
    {
        // For part x.dat this gives the files directory followed by /app/x.dat; the string is
        // built first but returned only if the directory exists or was created.
        String result = context.getFilesDir().getPath() + "/app/" + part;
        if (!ensureDirectory(context.getFilesDir().getPath() + "/app/"))
            return null;
        return result;
    }
}
