/*
 * Sends a byte body as a JSON POST over HTTP or HTTPS and hands back the reply body, or a fixed
 * error text, as a String. The public entry points first pass the address through rebase, then
 * choose a sender by whether the result starts with "https:". post uses the platform's default TLS
 * trust, while postSecure trusts a trust store built from one bundled root certificate. Each
 * sender sets the same headers, writes the whole body and decodes a 200 reply as UTF-8. On failure
 * it returns a message string and records detail in ErrorSingletone, and its only shared state is
 * the static errorStream and hostnameVerifier fields.
 */
package app.http;

import com.ralvario.finosdk.R;
import com.ralvario.finosdk.helpers.FinoApplication;
import com.ralvario.finosdk.helpers.AppConstants;
import com.ralvario.finosdk.helpers.DebugLogger;
import com.ralvario.finosdk.models.ErrorSingletone;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * Every member shown is static, so callers use the class without an instance; because it is
 * abstract and declares Runnable without a run method, any concrete subclass must supply run().
 */
public abstract class HttpClient implements Runnable {
    /**
     * Each sender's IOException path overwrites this with the error stream of its failed
     * connection just before reading it. Being static, it is shared by all threads and all three
     * senders, so it holds only the most recent failure.
     */
    public static InputStream errorStream;
    /**
     * Only postHttpsWithCertificate installs this verifier. It logs the host and session and then
     * returns whatever the platform default verifier decides, so hostname matching is the same as
     * with the default.
     */
    public static HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String str, SSLSession sSLSession) {
            DebugLogger.log("verify hostname : " + str + " session : " + sSLSession);
            // The default is looked up on every call, so a default set later through
            // HttpsURLConnection.setDefaultHostnameVerifier is the one consulted.
            HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
            DebugLogger.log("verify 1 hostname : " + str + " session : " + sSLSession);
            return hostnameVerifier.verify(str, sSLSession);
        }
    };
    /**
     * Prefixed to the log line written when an IOException reaches a sender's catch block.
     */
    public static final String TAG = "a";

    /**
     * The "https:" test is case-sensitive and runs on the rebased address, so the server setting,
     * not the caller's address, decides between TLS and plain HTTP when it is set.
     */
    public static String post(String url, byte[] body) {
        url = rebase(url);
        return url.startsWith("https:") ? postHttps(url, body) : postHttp(url, body);
    }

    /**
     * Behaves exactly like post: same rebasing, same sender choice, same return strings.
     */
    public static String postRequest(String url, byte[] body) {
        return post(url, body);
    }

    /**
     * Also identical to post; no variant body handling happens here despite the separate entry
     * point.
     */
    public static String postPlain(String url, byte[] body) {
        return post(url, body);
    }

    /**
     * With the server setting (system property obdero.server) set, the address goes to that host
     * with its path kept; else the address is used as written.
     */
    public static String rebase(String url) {
        // Read on every call, so changing the property takes effect on the next request without
        // restarting.
        String server = System.getProperty("obdero.server");
        // An unset or empty setting returns the address untouched, and a null address is returned
        // as null.
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        // URI.create throws IllegalArgumentException for an address that is not a valid URI.
        // Because post and postSecure call rebase before any try block, that exception reaches
        // their caller rather than becoming an error string.
        java.net.URI uri = java.net.URI.create(url);
        // The scheme, host, port, user info and fragment of the address are dropped. Trailing
        // slashes are trimmed from the setting, so a base written as B// with an address whose raw
        // path is /api/pay and query a=1 becomes B/api/pay?a=1. Percent-escapes stay as written
        // because raw forms are used, and an address with no path yields just the trimmed base.
        return server.replaceAll("/+$", "") + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
    }

    /**
     * Differs from post only for HTTPS, where the bundled-root sender is used; an address that
     * rebases to http: still goes out as plain HTTP with no certificate check.
     */
    public static String postSecure(String url, byte[] body) {
        url = rebase(url);
        return url.startsWith("https:") ? postHttpsWithCertificate(url, body) : postHttp(url, body);
    }

    /**
     * Uses the platform's default socket factory and hostname verifier, since neither is set on
     * this connection. A 200 reply is returned as its decoded body, and an exception of a caught
     * type is turned into a returned string.
     */
    public static String postHttps(String url, byte[] body) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        HttpsURLConnection httpsURLConnection = null;
        try {
            DebugLogger.logTraffic("Url: " + url);
            DebugLogger.log("Server_Url: " + url);
            // new String(body) decodes with the platform default charset for logging only; the
            // bytes sent on the wire are body itself.
            DebugLogger.log("JSON Request: " + new String(body));
            DebugLogger.logTraffic("JSON Request: " + new String(body));
            httpsURLConnection = (HttpsURLConnection) new URL(url).openConnection();
            httpsURLConnection.setDoInput(true);
            httpsURLConnection.setDoOutput(true);
            httpsURLConnection.setUseCaches(false);
            httpsURLConnection.setRequestMethod("POST");
            httpsURLConnection.setRequestProperty("Content-Type", "application/json");
            // The explicit length and fixed-length streaming use the same count, so the body is
            // streamed without buffering. The full array written below then matches the declared
            // length exactly.
            httpsURLConnection.setRequestProperty("Content-Length", Integer.toString(body.length));
            // AppConstants.headerData is read at each request, so a change to it applies to the
            // next call.
            httpsURLConnection.setRequestProperty("Authentication", AppConstants.headerData);
            httpsURLConnection.setFixedLengthStreamingMode(body.length);
            outputStream = httpsURLConnection.getOutputStream();
            outputStream.write(body);
            // Reading the input stream completes the exchange. For error statuses
            // HttpURLConnection throws here instead: a 404 or 410 arrives as FileNotFoundException
            // and other 4xx or 5xx statuses as IOException. That is why server error bodies are
            // mapped in the catch block, not in the else branch.
            inputStream = httpsURLConnection.getInputStream();
            DebugLogger.log("hc Response code: " + httpsURLConnection.getResponseCode());
            String response;
            // Since error statuses throw earlier, the else branch sees only other non-error
            // statuses. For example, a 201 reply returns "Error:Created" even though the server
            // accepted the request.
            if (httpsURLConnection.getResponseCode() == 200) {
                ByteArrayOutputStream responseBytes = new ByteArrayOutputStream();
                while (true) {
                    // Bytes are collected first and decoded as UTF-8 once the body is complete.
                    int read = inputStream.read();
                    if (read == -1) {
                        break;
                    }
                    responseBytes.write(read);
                }
                response = new String(responseBytes.toByteArray(), "UTF-8");
            } else {
                response = "Error:" + httpsURLConnection.getResponseMessage();
            }
            DebugLogger.logTraffic("JSON Response: " + response);
            return response;
        } catch (SecurityException e) {
            ErrorSingletone.getInstance().setErrorDtlsMessage(e.toString());
            return "Error HTTP: GPRS Access Denied. Please restart application. Error Code : 104.";
        } catch (SocketTimeoutException e) {
            ErrorSingletone.getInstance().setErrorDtlsMessage("SocketTimeoutException");
            return "Error: Please check GPRS availablity or the service is currently unavailable. Error Code : 105.";
        } catch (FileNotFoundException e) {
            ErrorSingletone.getInstance().setErrorDtlsMessage("FileNotFoundException");
            return "Error: FileNotFoundException";
        } catch (IOException e) {
            DebugLogger.log(TAG + "IO exc" + e.toString());
            // Maps the server's error body to a user-facing message.
            try {
                StringBuffer errorBuffer = new StringBuffer();
                // getErrorStream returns null when the server sent no error body or the connection
                // never got that far. The read below then throws NullPointerException, which the
                // inner catch turns into the IO8 message.
                InputStream errorStream = httpsURLConnection.getErrorStream();
                HttpClient.errorStream = errorStream;
                DebugLogger.log("input :" + errorStream);
                while (true) {
                    int read = errorStream.read();
                    if (read == -1) {
                        break;
                    }
                    // Each byte is cast to a char, so multi-byte UTF-8 text is split into separate
                    // chars. The tests below look only for ASCII substrings, so they still match.
                    errorBuffer.append((char) read);
                }
                String errorResponse = errorBuffer.toString();
                DebugLogger.log("response : " + errorResponse);
                // Tests run in order and the first match wins. A body containing both "502" and
                // "html" therefore yields the issuer message, and "502" or "504" is matched
                // anywhere in the body, not only as a status line.
                if (errorResponse.contains("502")) {
                    return "Issuer Bank is down, please try after sometime.";
                } else if (errorResponse.contains("504")) {
                    return "Error: Connection Timed Out. - (IO2)";
                } else if (errorResponse.toLowerCase().contains("connection time")) {
                    return "Error: Connection Timed Out. - (IO3)";
                } else if (errorResponse.toLowerCase().contains("failure in ssl")) {
                    return "Error: Connection Timed Out. - (IO4)";
                } else if (errorResponse.toLowerCase().contains("reset by peer")) {
                    return "Error: Connection Timed Out. - (IO5)";
                } else if (errorResponse.toLowerCase().contains("end of stream")) {
                    return "Error: Connection Timed Out. - (IO6)";
                } else if (errorResponse.toLowerCase().contains("html")) {
                    return "Error: Connection Timed Out. - (IO7)";
                } else {
                    return "Error: There are issues connecting to server. Please try again - (IO9)";
                }
            } catch (Exception exception) {
                DebugLogger.log("ExceptionAlex :" + exception.toString());
                DebugLogger.log(AppConstants.logTag + " : " + e.getMessage());
                DebugLogger.log(AppConstants.logTag + " : " + e.toString());
                ErrorSingletone.getInstance().setErrorMessage("Error: Please check GPRS availablity or the service is currently unavailable. Error Code : 105.");
                return "Error: There are issues connecting to server. Please try again - (IO8)";
            }
        } catch (IllegalArgumentException e) {
            ErrorSingletone.getInstance().setErrorMessage("Error HTTP: Illegal Argument. Error Code : 106.");
            ErrorSingletone.getInstance().setErrorDtlsMessage(e.toString());
            return "Error HTTP: Illegal Argument. Error Code : 106.";
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (httpsURLConnection != null) {
                    httpsURLConnection.disconnect();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * Same flow as postHttps over a plain HttpURLConnection with no TLS. It also sets the same
     * shared errorStream and uses the same IO2 to IO9 mapping.
     */
    public static String postHttp(String url, byte[] body) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        HttpURLConnection httpURLConnection = null;
        try {
            DebugLogger.logTraffic("Url: " + url);
            DebugLogger.log("Server_Url: " + url);
            DebugLogger.log("JSON Request: " + new String(body));
            DebugLogger.logTraffic("JSON Request: " + new String(body));
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("Content-Type", "application/json");
            httpURLConnection.setRequestProperty("Content-Length", Integer.toString(body.length));
            httpURLConnection.setRequestProperty("Authentication", AppConstants.headerData);
            httpURLConnection.setFixedLengthStreamingMode(body.length);
            outputStream = httpURLConnection.getOutputStream();
            outputStream.write(body);
            inputStream = httpURLConnection.getInputStream();
            DebugLogger.log("hc Response code: " + httpURLConnection.getResponseCode());
            String response;
            if (httpURLConnection.getResponseCode() == 200) {
                ByteArrayOutputStream responseBytes = new ByteArrayOutputStream();
                while (true) {
                    int read = inputStream.read();
                    if (read == -1) {
                        break;
                    }
                    responseBytes.write(read);
                }
                response = new String(responseBytes.toByteArray(), "UTF-8");
            } else {
                response = "Error:" + httpURLConnection.getResponseMessage();
            }
            DebugLogger.logTraffic("JSON Response: " + response);
            return response;
        } catch (SecurityException e) {
            ErrorSingletone.getInstance().setErrorDtlsMessage(e.toString());
            return "Error HTTP: GPRS Access Denied. Please restart application. Error Code : 104.";
        } catch (SocketTimeoutException e) {
            ErrorSingletone.getInstance().setErrorDtlsMessage("SocketTimeoutException");
            return "Error: Please check GPRS availablity or the service is currently unavailable. Error Code : 105.";
        } catch (FileNotFoundException e) {
            ErrorSingletone.getInstance().setErrorDtlsMessage("FileNotFoundException");
            // Unlike the two TLS senders, a missing resource here returns the same code 105
            // message as a timeout.
            return "Error: Please check GPRS availablity or the service is currently unavailable. Error Code : 105.";
        } catch (IOException e) {
            DebugLogger.log(TAG + "IO exc" + e.toString());
            // Maps the server's error body to a user-facing message.
            try {
                StringBuffer errorBuffer = new StringBuffer();
                InputStream errorStream = httpURLConnection.getErrorStream();
                HttpClient.errorStream = errorStream;
                DebugLogger.log("input :" + errorStream);
                while (true) {
                    int read = errorStream.read();
                    if (read == -1) {
                        break;
                    }
                    errorBuffer.append((char) read);
                }
                String errorResponse = errorBuffer.toString();
                DebugLogger.log("response : " + errorResponse);
                if (errorResponse.contains("502")) {
                    return "Issuer Bank is down, please try after sometime.";
                } else if (errorResponse.contains("504")) {
                    return "Error: Connection Timed Out. - (IO2)";
                } else if (errorResponse.toLowerCase().contains("connection time")) {
                    return "Error: Connection Timed Out. - (IO3)";
                } else if (errorResponse.toLowerCase().contains("failure in ssl")) {
                    return "Error: Connection Timed Out. - (IO4)";
                } else if (errorResponse.toLowerCase().contains("reset by peer")) {
                    return "Error: Connection Timed Out. - (IO5)";
                } else if (errorResponse.toLowerCase().contains("end of stream")) {
                    return "Error: Connection Timed Out. - (IO6)";
                } else if (errorResponse.toLowerCase().contains("html")) {
                    return "Error: Connection Timed Out. - (IO7)";
                } else {
                    return "Error: There are issues connecting to server. Please try again - (IO9)";
                }
            } catch (Exception exception) {
                DebugLogger.log("ExceptionAlex :" + exception.toString());
                DebugLogger.log(AppConstants.logTag + " : " + e.getMessage());
                DebugLogger.log(AppConstants.logTag + " : " + e.toString());
                ErrorSingletone.getInstance().setErrorMessage("Error: Please check GPRS availablity or the service is currently unavailable. Error Code : 105.");
                return "Error: There are issues connecting to server. Please try again - (IO8)";
            }
        } catch (IllegalArgumentException e) {
            ErrorSingletone.getInstance().setErrorMessage("Error HTTP: Illegal Argument. Error Code : 106.");
            ErrorSingletone.getInstance().setErrorDtlsMessage(e.toString());
            return "Error HTTP: Illegal Argument. Error Code : 106.";
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * Builds a fresh TLS context and trust store on every call, then sends through the same
     * request and error-mapping steps as postHttps. Setup failures are rethrown instead of being
     * returned as strings.
     */
    public static String postHttpsWithCertificate(String url, byte[] body) {
        SSLContext sslContext;
        try {
            sslContext = SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            sslContext = null;
        }
        InputStream inputStream = null;
        OutputStream outputStream = null;
        HttpsURLConnection httpsURLConnection = null;
        try {
            // Trusts only the root certificate bundled as a raw resource.
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            // The certificate resource is opened and parsed from the application's resources on
            // each call. An IOException here goes to the IOException catch while the connection is
            // still null, so getErrorStream throws and the result is the IO8 message.
            InputStream caInput = FinoApplication.getApplicationCtx().getResources().openRawResource(R.raw.root_mer_2026);
            Certificate caCertificate;
            try {
                caCertificate = certificateFactory.generateCertificate(caInput);
                System.out.println("ca=" + ((X509Certificate) caCertificate).getSubjectDN());
            } finally {
                // Closing in finally releases the resource stream even when parsing the
                // certificate throws.
                caInput.close();
            }
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream creates an empty store. A KeyStore must be loaded before
            // entries can be set, otherwise setCertificateEntry throws KeyStoreException.
            keyStore.load(null, null);
            // The store holds this single entry under the alias "ca", so server chains are
            // validated only against the bundled root.
            keyStore.setCertificateEntry("ca", caCertificate);
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // Null key managers mean no client certificate is offered; a null random source lets
            // the provider choose its default.
            sslContext.init(null, trustManagers, null);
            DebugLogger.logTraffic("Url: " + url);
            DebugLogger.log("Server_Url: " + url);
            DebugLogger.log("JSON Request: " + new String(body));
            DebugLogger.logTraffic("JSON Request: " + new String(body));
            httpsURLConnection = (HttpsURLConnection) new URL(url).openConnection();
            // The custom factory is set on this connection only, so other connections keep the
            // platform defaults.
            httpsURLConnection.setSSLSocketFactory(sslContext.getSocketFactory());
            // The certificate chain is checked against the bundled root, and the host name is
            // still checked by the default verifier that hostnameVerifier delegates to.
            httpsURLConnection.setHostnameVerifier(hostnameVerifier);
            httpsURLConnection.setDoInput(true);
            httpsURLConnection.setDoOutput(true);
            httpsURLConnection.setUseCaches(false);
            httpsURLConnection.setRequestMethod("POST");
            httpsURLConnection.setRequestProperty("Content-Type", "application/json");
            httpsURLConnection.setRequestProperty("Content-Length", Integer.toString(body.length));
            httpsURLConnection.setRequestProperty("Authentication", AppConstants.headerData);
            httpsURLConnection.setFixedLengthStreamingMode(body.length);
            outputStream = httpsURLConnection.getOutputStream();
            outputStream.write(body);
            inputStream = httpsURLConnection.getInputStream();
            DebugLogger.log("hc Response code: " + httpsURLConnection.getResponseCode());
            String response;
            if (httpsURLConnection.getResponseCode() == 200) {
                ByteArrayOutputStream responseBytes = new ByteArrayOutputStream();
                while (true) {
                    int read = inputStream.read();
                    if (read == -1) {
                        break;
                    }
                    responseBytes.write(read);
                }
                response = new String(responseBytes.toByteArray(), "UTF-8");
            } else {
                response = "Error:" + httpsURLConnection.getResponseMessage();
            }
            DebugLogger.logTraffic("JSON Response: " + response);
            return response;
        } catch (SecurityException e) {
            ErrorSingletone.getInstance().setErrorDtlsMessage(e.toString());
            return "Error HTTP: GPRS Access Denied. Please restart application. Error Code : 104.";
        } catch (SocketTimeoutException e) {
            ErrorSingletone.getInstance().setErrorDtlsMessage("SocketTimeoutException");
            return "Error: Please check GPRS availablity or the service is currently unavailable. Error Code : 105.";
        } catch (FileNotFoundException e) {
            ErrorSingletone.getInstance().setErrorDtlsMessage("FileNotFoundException");
            return "Error: FileNotFoundException";
        } catch (IOException e) {
            DebugLogger.log(TAG + "IO exc" + e.toString());
            // Maps the server's error body to a user-facing message.
            try {
                StringBuffer errorBuffer = new StringBuffer();
                InputStream errorStream = httpsURLConnection.getErrorStream();
                HttpClient.errorStream = errorStream;
                DebugLogger.log("input :" + errorStream);
                while (true) {
                    int read = errorStream.read();
                    if (read == -1) {
                        break;
                    }
                    errorBuffer.append((char) read);
                }
                String errorResponse = errorBuffer.toString();
                DebugLogger.log("response : " + errorResponse);
                if (errorResponse.contains("502")) {
                    return "Issuer Bank is down, please try after sometime.";
                } else if (errorResponse.contains("504")) {
                    return "Error: Connection Timed Out. - (IO2)";
                } else if (errorResponse.toLowerCase().contains("connection time")) {
                    return "Error: Connection Timed Out. - (IO3)";
                } else if (errorResponse.toLowerCase().contains("failure in ssl")) {
                    return "Error: Connection Timed Out. - (IO4)";
                } else if (errorResponse.toLowerCase().contains("reset by peer")) {
                    return "Error: Connection Timed Out. - (IO5)";
                } else if (errorResponse.toLowerCase().contains("end of stream")) {
                    return "Error: Connection Timed Out. - (IO6)";
                } else if (errorResponse.toLowerCase().contains("html")) {
                    return "Error: Connection Timed Out. - (IO7)";
                } else {
                    return "Error: There are issues connecting to server. Please try again - (IO9)";
                }
            } catch (Exception exception) {
                DebugLogger.log("ExceptionAlex :" + exception.toString());
                DebugLogger.log(AppConstants.logTag + " : " + e.getMessage());
                DebugLogger.log(AppConstants.logTag + " : " + e.toString());
                ErrorSingletone.getInstance().setErrorMessage("Error: Please check GPRS availablity or the service is currently unavailable. Error Code : 105.");
                return "Error: There are issues connecting to server. Please try again - (IO8)";
            }
        } catch (IllegalArgumentException e) {
            ErrorSingletone.getInstance().setErrorMessage("Error HTTP: Illegal Argument. Error Code : 106.");
            ErrorSingletone.getInstance().setErrorDtlsMessage(e.toString());
            return "Error HTTP: Illegal Argument. Error Code : 106.";
        } catch (CertificateException e) {
            throw new RuntimeException(e);
        } catch (KeyManagementException e) {
            throw new RuntimeException(e);
        } catch (KeyStoreException e) {
            throw new RuntimeException(e);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (httpsURLConnection != null) {
                    httpsURLConnection.disconnect();
                }
            } catch (IOException e) {
            }
        }
    }
}
