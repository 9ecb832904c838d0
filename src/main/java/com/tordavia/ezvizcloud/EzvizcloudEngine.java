/*
 * Client for a remote token service. connect creates the socket wrapper and the CommonPortal that
 * builds requests, registers this object for incoming bytes, and starts a thread that opens the
 * link and reports the result through OnConnectEzviz. GetTokenReq sends a request through
 * CommonPortal, and onReceiveMessage turns the matching reply into a GetTokenRsp for the listener.
 * The listener must be set before the connect thread finishes to hear the connect result, and
 * connect must run before GetTokenReq.
 */
package com.tordavia.ezvizcloud;

import android.util.Log;

import com.melvabex.socket.Communicate;
import com.melvabex.socket.OnReceiveMessageListenner;
import com.tordavia.ezvizcloud.event.OnGetTokenRspListener;
import com.tordavia.home.comm.CommonPortal;
import com.tordavia.home.comm.msg.GetTokenRsp;
import com.tordavia.home.comm.msg.NormResponse;

public class EzvizcloudEngine implements IEzvizcloudEngine, OnReceiveMessageListenner {
    private static final String TAG = "EzvizcloudEngine";
    /**
     * Created lazily by getInstance on its first call.
     */
    private static EzvizcloudEngine ezvizcloudEngine = null;
    private Thread connectThread;
    /**
     * Written by the connect thread and read by callers through isConnect, hence volatile; it
     * stays false until connecting ends.
     */
    private volatile boolean isConnect;
    public CommonPortal mCommonPortal;
    private Communicate mCommunicate;
    private OnGetTokenRspListener mOnGetTokenRspListener;

    private EzvizcloudEngine() {
    }

    public static EzvizcloudEngine getInstance() {
        if (ezvizcloudEngine == null) {
            ezvizcloudEngine = new EzvizcloudEngine();
        }
        return ezvizcloudEngine;
    }

    @Override // com.tordavia.ezvizcloud.IEzvizcloudEngine
    public void connect() {
        // Only the first call builds anything; later calls return at once, even after a failed
        // attempt.
        if (this.mCommunicate == null) {
            this.mCommunicate = new Communicate();
            this.mCommonPortal = new CommonPortal(this.mCommunicate);
            this.mCommunicate.setOnReceiveMessageListener(this);
            this.connectThread = new connectThread();
            this.connectThread.start();
        }
    }

    @Override // com.tordavia.ezvizcloud.IEzvizcloudEngine
    public boolean isConnect() {
        return this.isConnect;
    }

    @Override // com.melvabex.socket.OnReceiveMessageListenner
    public void onReceiveMessage(byte[] msg) {
        if (msg != null) {
            // Only the command id is read here; messages with any other id are ignored, as are
            // replies arriving while no listener is set.
            switch (NormResponse.getCommandID(msg)) {
                case 10497: // get-token response
                    if (this.mOnGetTokenRspListener != null) {
                        GetTokenRsp rsp = new GetTokenRsp(msg);
                        this.mOnGetTokenRspListener.OnGetTokenRsp(rsp);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Relies on mCommonPortal, which exists only after connect has run.
     */
    public void GetTokenReq(String MobilePhoneNum) {
        this.mCommonPortal.GetTokenReq(MobilePhoneNum);
    }

    public void setOnGetTokenRspListener(OnGetTokenRspListener mOnGetTokenRspListener) {
        this.mOnGetTokenRspListener = mOnGetTokenRspListener;
    }

    private class connectThread extends Thread {
        private connectThread() {
        }

        @Override // java.lang.Thread, java.lang.Runnable
        public void run() {
            super.run();
            // Runs off the caller's thread; the outcome is kept in isConnect for later polling.
            EzvizcloudEngine.this.isConnect = EzvizcloudEngine.this.mCommunicate.connect(Constants.ezvizcloudAddr, Constants.ezvizcloudPort);
            Log.e(EzvizcloudEngine.TAG, "ezviz is connect ->" + EzvizcloudEngine.this.isConnect);
            if (EzvizcloudEngine.this.mOnGetTokenRspListener != null) {
                EzvizcloudEngine.this.mOnGetTokenRspListener.OnConnectEzviz(EzvizcloudEngine.this.isConnect);
            }
        }
    }
}
