/*
 * Keeps one socket connection in static fields and does all of its work on a single HandlerThread
 * named ConnectManager. connect, disconnect and send only post messages, so the socket is opened,
 * written and closed off the caller's thread, in the order the messages were posted. getInstance
 * creates the worker and queues the first connect. connect and disconnect must come after it,
 * because mHandler is null until then.
 */
package com.pelvara.connect.remote;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.pelvara.connect.utils.ErrUtil;

import java.io.BufferedInputStream;
import java.io.PrintWriter;
import java.net.Socket;

public class Telnet {

    /**
     * All state is static and shared by every caller; the socket and stream fields are written
     * only on the worker thread.
     */
    private static Telnet instance = null;
    private static PrintWriter mOutputStream;
    private static BufferedInputStream mInputStream;
    private static Socket mSocket;

    private static Handler mHandler;

    private static final int MSG_SEND_COMMAND = 1000;
    private static final int MSG_CONNECT = 1001;
    private static final int MSG_DISCONNECT = 1002;

    private Telnet() {
        HandlerThread worker = new HandlerThread("ConnectManager");
        worker.start();
        // Bound to the worker's looper, which handles one message at a time, so a send queued
        // after a connect runs after the socket has opened or failed.
        mHandler = new Handler(worker.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                String command;
                switch (msg.what) {
                    case MSG_SEND_COMMAND:
                        command = (String) msg.obj;
                        Log.d("RemoteControl", "send command : " + command);
                        try {
                            // Each command gets "\n\r" and then println's line separator. If the
                            // connect failed, mOutputStream is null, and the exception is caught,
                            // printed and passed to ErrUtil.exceptionWhistleBlower.
                            mOutputStream.println(command + "\n\r");
                            mOutputStream.flush();
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            ErrUtil.exceptionWhistleBlower(exception);
                        }
                        break;
                    case MSG_CONNECT:
                        try {
                            String ip = (String) msg.obj;
                            int port = msg.arg1;
                            mSocket = new Socket(ip, port);
                            mSocket.setKeepAlive(true);
                            mInputStream = new BufferedInputStream(mSocket.getInputStream());
                            mOutputStream = new PrintWriter(mSocket.getOutputStream(), true);
                        } catch (Exception exception) {
                            // A failed connect is only printed; the fields keep whatever they held
                            // before.
                            exception.printStackTrace();
                        }
                        break;
                    case MSG_DISCONNECT:
                        try {
                            // Closes the writer, then the input stream, then the socket, skipping
                            // nulls; the fields still hold the closed objects afterwards.
                            if (mOutputStream != null) {
                                mOutputStream.close();
                            }
                            if (mInputStream != null) {
                                mInputStream.close();
                            }
                            if (mSocket != null) {
                                mSocket.close();
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    public static void connect(String ip, int port) {
        Message msg = new Message();
        msg.what = MSG_CONNECT;
        msg.obj = ip;
        msg.arg1 = port;
        mHandler.sendMessage(msg);
    }

    public static void disconnect() {
        Message msg = new Message();
        msg.what = MSG_DISCONNECT;
        mHandler.sendMessage(msg);
    }

    /**
     * Only the first call creates the worker and queues a connect. Later calls return the same
     * instance and ignore their ip and port.
     */
    public static Telnet getInstance(String ip, int port) {
        if (instance == null) {
            instance = new Telnet();
            if (mSocket == null) {
                connect(ip, port);
            }
        }
        return instance;
    }

    public void send(String command) {
        Message msg = new Message();
        msg.what = MSG_SEND_COMMAND;
        msg.obj = command;
        mHandler.sendMessage(msg);
    }
}
