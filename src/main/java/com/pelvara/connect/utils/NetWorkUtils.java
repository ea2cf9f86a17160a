/*
 * Checks whether the device can reach the network in several ways: a one-packet ping run as a
 * system command on an RxJava io thread, an HTTP fetch of a fixed page polled from the calling
 * thread, a query of Android's active network, and DNS or GET probes with a time limit. Each timed
 * probe hands its work to a small Runnable (DNSParse or Connection) whose synchronized get and set
 * let the waiting thread read whatever the worker stored, even if the worker is still running when
 * the wait ends. The asynchronous checks report through a callback: IPingResult, or a
 * Comparable<Boolean> whose compareTo receives the outcome.
 */
package com.pelvara.connect.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;

public class NetWorkUtils {
    /**
     * Written by the worker thread in isConnectGoogle and read by that method's polling loop; it
     * is reset to false before each new fetch starts.
     */
    private static boolean isConnectGoogle;

    public interface IPingResult {
        void resultCallBack(Boolean isSuccess);
    }

    /**
     * The ping result arrives on the Schedulers.single() thread, not the main thread, so a
     * callback that touches views must switch threads itself; a null callback is allowed and the
     * result is then dropped.
     */
    public static void executeCommand(final IPingResult callback) {
        System.out.println("executeCommand");
        io.reactivex.Observable.fromCallable(() -> {
            Runtime runtime = Runtime.getRuntime();
            try {

                Process mIpAddrProcess = runtime.exec("/system/bin/ping -c 1 8.8.8.8");
                try {
                    // Blocks the io thread until ping exits; by ping's convention exit value 0
                    // means a reply came back, so any other value or an exception yields false.
                    int mExitValue = mIpAddrProcess.waitFor();
                    System.out.println(" mExitValue " + mExitValue);
                    return mExitValue == 0;
                } finally {
                    // Runs even when waitFor is interrupted, so the child process is released on
                    // every path.
                    mIpAddrProcess.destroy();
                }
            } catch (InterruptedException ignore) {
                ignore.printStackTrace();
                System.out.println(" Exception:" + ignore);
            } catch (IOException e) {
                e.printStackTrace();
                System.out.println(" Exception:" + e);
            }
            return false;
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.single())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (callback != null) {
                            callback.resultCallBack(aBoolean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Whether to connect to Google
     *
     * @return {@code true}: Yes<br>
     * {@code false}: No
     */
    public static boolean isConnectGoogle() {
        Thread td;
        final HttpURLConnection mURLConnection;
        try {
            URL url = new URL("http://www.google.com");
            mURLConnection = (HttpURLConnection) url.openConnection();
            // Reset before the worker starts so a true left from an earlier call cannot be read as
            // this call's answer.
            isConnectGoogle = false;

            td = new Thread() {
                @Override
                public void run() {
                    try {
                        // Only a fetch that returns without throwing sets the flag to true.
                        mURLConnection.getContent();
                        isConnectGoogle = true;
                    } catch (Exception e) {
                        isConnectGoogle = false;
                        e.printStackTrace();
                        ErrUtil.exceptionWhistleBlower(e);
                    }

                }
            };
            td.start();

            // Checks at about 0 s and 1 s, then sleeps once more and checks a last time at
            // about 2 s.
            for (int i = 0; i < 2; i++) {
                if (isConnectGoogle) {
                    return true;
                }
                Thread.sleep(1000L);
            }
            return isConnectGoogle;
        } catch (Exception e) {
            e.printStackTrace();
            ErrUtil.exceptionWhistleBlower(e);
        }
        // Reached when building the URL, opening the connection or sleeping throws; the worker
        // thread, if started, keeps running and may still set the flag later.
        return false;
    }


    /**
     * Whether there is a network connection
     *
     * @param context context
     * @return {@code true}: Yes<br>
     * {@code false}: No
     */
    public static boolean isNetConnected(Context context) {
        // A missing ConnectivityManager or no active network both count as not connected.
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager != null) {
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isConnected() && mNetworkInfo.getState() == NetworkInfo.State.CONNECTED;
            }
        }
        return false;
    }

    /**
     * The Handler is built on the calling thread, so that thread needs a Looper, and the callback
     * runs there; arg1 is 0 when the name resolved within 3000 ms and -1 otherwise.
     */
    public static void isNetWorkAvailableOfDNS(final String dns, final Comparable<Boolean> callback) {
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (callback != null) {
                    // compareTo is used only as a boolean callback; its int return is ignored.
                    callback.compareTo(msg.arg1 == 0);
                }
            }
        };
        new Thread(() ->
        {
            final Message message = new Message();
            try {
                Logger.d("parseHostName: " + dns);
                DNSParse dnsParse = new DNSParse(dns);
                Thread thread = new Thread(dnsParse);
                thread.start();
                // join returns after 3000 ms even if the lookup is still running; get then reads
                // null unless set already happened, so a slow lookup counts as a failure.
                thread.join(3000);
                message.arg1 = dnsParse.get() == null ? -1 : 0;
            } catch (Exception e) {
                message.arg1 = -1;
                e.printStackTrace();
            } finally {
                // In finally so exactly one message, and so one callback, is sent per call, even
                // when the probe throws.
                handler.sendMessage(message);
            }
        }).start();
    }


    /**
     * Same pattern as isNetWorkAvailableOfDNS, but url is fetched with a GET with a 1000 ms
     * limit. Only a 200 response counts as success.
     */
    public static void isNetWorkAvailableOfGet(final String url, final Comparable<Boolean> callback) {
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (callback != null) {
                    callback.compareTo(msg.arg1 == 0);
                }
            }
        };
        new Thread(() ->
        {
            final Message message = new Message();
            try {
                Connection connection = new Connection(url);
                Thread thread = new Thread(connection);
                thread.start();
                thread.join(1000);
                // responseCode stays 0 if the GET has not finished within 1000 ms or failed, so
                // anything but a stored 200 maps to -1.
                message.arg1 = connection.get() == 200 ? 0 : -1;
            } catch (Exception e) {
                message.arg1 = -1;
                e.printStackTrace();
            } finally {
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Holds the lookup result; the synchronized get and set make the address written by the lookup
     * thread visible to the thread that joined it.
     */
    private static class DNSParse implements Runnable {
        private InetAddress address;
        private String hostname;

        public DNSParse(String hostname) {
            this.hostname = hostname;
        }

        public synchronized InetAddress get() {
            return address;
        }

        /**
         * On any failure set is never called and address stays null, which the caller reads as
         * unresolved.
         */
        public void run() {
            try {
                InetAddress localInetAddress = InetAddress.getByName(hostname);
                set(localInetAddress);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public synchronized void set(InetAddress paramInetAddress) {
            address = paramInetAddress;
        }
    }


    /**
     * Same handoff as DNSParse, but storing an HTTP status code that keeps its default 0 until a
     * response arrives.
     */
    private static class Connection implements Runnable {
        private int responseCode;
        private String urlStr;

        public Connection(String url) {
            urlStr = url;
        }

        public synchronized int get() {
            return this.responseCode;
        }

        public void run() {
            try {
                URL url = new URL(urlStr);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                try {
                    conn.setRequestMethod("GET");
                    conn.connect();
                    // getResponseCode waits for the response headers, so the timed join bounds
                    // this whole request.
                    this.set(conn.getResponseCode());
                } finally {
                    conn.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public synchronized void set(int responseCode) {
            this.responseCode = responseCode;
        }
    }
}
