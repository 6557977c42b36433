/*
 * Finds devices on the local network through the INetSDK search API, creates the admin account on
 * devices and checks login passwords, all through the one instance from getInstance. The
 * asynchronous search, searchDeviceInitInfoExs, runs a thread with its own Looper whose Handler
 * posts searchRunnableNew; that runnable starts a search that feeds searchCallbackNew, and a 500
 * ms SEND_START poll restarts it whenever results stop for over 2 s. stopSearch runs on a match,
 * on timeout or from stopSearchDeviceExs; it stops the SDK search and quits that Looper, which
 * ends the thread. The blocking searchDeviceInitInfo instead loops in the caller's thread with
 * searchCallback and fills the shared deviceInitInfo field. initDeviceEx, initDeviceByIpEx and
 * deviceIPLogin run on a new thread and report to a listener, while initDevice, initDeviceByIP and
 * checkPwdValidity block and return a code.
 */
package com.lorreno.opensdk.device;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.company.NetSDK.CB_fSearchDevicesCB;
import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_INIT_DEVICE_ACCOUNT;
import com.company.NetSDK.NET_IN_LOGIN_WITH_HIGHLEVEL_SECURITY;
import com.company.NetSDK.NET_OUT_INIT_DEVICE_ACCOUNT;
import com.company.NetSDK.NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY;
import com.lorreno.common.log.Logger;
import com.lorreno.common.login.LoginManager;
import com.lorreno.opensdk.media.DeviceInitInfo;

/**
 * LCOpenSDK_DeviceInit:设备初始化相关<br/>
 */
public class LCOpenSDK_DeviceInit {

    /**
     * 设备初始化信息
     */
    private DeviceInitInfo deviceInitInfo = new DeviceInitInfo();

    /**
     * 搜索到的设备的SN
     */
    private String deviceId;

    /**
     * Handle from StartSearchDevices, where 0 means no search, so stopSearch and the runnables
     * skip StopSearchDevices when it is 0. stopSearch zeroes it after stopping, and each new start
     * overwrites it.
     */
    private long searchHandle;

    /**
     * Keeps the blocking searchDeviceInitInfo loop running; stopSearchDevice clears it, and so
     * does a failed StopSearchDevices inside the loop.
     */
    boolean searching = true;

    // 重新检查是否需要发起搜索的消息
    public static final int SEND_START = 1;
    /**
     * 搜索设备时是否已经搜索到了设备
     */
    private boolean deviceSearched;
    /**
     * 第一次搜索设备的时间
     */
    long firstSearchTime = 0;
    /**
     * Bound to the Looper of the latest searchDeviceInitInfoExs thread; each new search replaces
     * it, and stopSearch uses it to drop pending work and quit that Looper.
     */
    private Handler handler;
    /**
     * Time in ms of the last searchCallbackNew result; the SEND_START poll compares it with now.
     * It is 0 until the first result, and while it is 0 the poll never restarts the search.
     */
    private long lastReceiveTime;
    /**
     * Gets each device that searchDeviceInitInfoExs reports, with a new DeviceInitInfo per call.
     */
    public static interface ISearchDeviceListener {
        void onDeviceSearched(String deviceSN, DeviceInitInfo deviceInfo);
    }

    private ISearchDeviceListener searchListener;

    private static final String TAG = "LCOpenSDK_DeviceInit";

    /**
     * Holder class: the JVM builds the instance on the first getInstance call, and class
     * initialization makes that happen once even with concurrent callers.
     */
    private static class Instance {
        static LCOpenSDK_DeviceInit instance = new LCOpenSDK_DeviceInit();
    }

    public static LCOpenSDK_DeviceInit getInstance() {
        return Instance.instance;
    }

    /**
     * Private, so getInstance is the only way to get the object; LoginManager.a().g() runs once,
     * when that instance is built.
     */
    private LCOpenSDK_DeviceInit() {
        LoginManager.a().g();
    }

    // 设备搜索回调
    CB_fSearchDevicesCB searchCallback = new CB_fSearchDevicesCB() {
        // Used by the blocking searchDeviceInitInfo: it updates the shared deviceInitInfo in place
        // for the wanted serial, and 15 s after the first match it sets deviceSearched, which ends
        // the caller's loop.
        @Override
        public void invoke(DEVICE_NET_INFO_EX pDevNetInfoEx) {
            // Only as many serial bytes as deviceId has are copied, so the equality test below
            // compares that many leading bytes of szSerialNo; deviceId must be set before the
            // search starts, as searchDeviceInitInfo does.
            byte[] buf = new byte[deviceId.length()];
            System.arraycopy(pDevNetInfoEx.szSerialNo, 0, buf, 0, deviceId.length());
            String sn = new String(buf);

            // The full IP array is decoded and then trimmed; String.trim strips every char up to
            // U+0020, which includes the NUL padding.
            byte[] ip = new byte[pDevNetInfoEx.szIP.length];
            System.arraycopy(pDevNetInfoEx.szIP, 0, ip, 0, pDevNetInfoEx.szIP.length);
            String curDevIP = new String(ip).trim();

            Logger.d(TAG, "sn : " + sn + ", IP : " + curDevIP);

            // 判断是否是搜索的设备
            if (deviceId.equals(sn) && isValidIp(curDevIP)) {
                // Writes into the shared deviceInitInfo, so a later match overwrites an earlier
                // one. mStatus below keeps only the low two bits of byInitStatus, for example 0x06
                // & 0x03 = 2.
                deviceInitInfo.mSerialNo = sn;

                // 记录第一次搜索设备的时间
                if (0 == firstSearchTime) {
                    firstSearchTime = System.currentTimeMillis();
                }

                // 保存设备状态（初始化时使用）
                deviceInitInfo.mStatus = pDevNetInfoEx.byInitStatus & 0x03;

                byte[] mac1 = new byte[pDevNetInfoEx.szMac.length];
                System.arraycopy(pDevNetInfoEx.szMac, 0, mac1, 0, pDevNetInfoEx.szMac.length);
                deviceInitInfo.mMac = new String(mac1).trim();

                deviceInitInfo.mIp = curDevIP;

                deviceInitInfo.mPort = pDevNetInfoEx.nPort;
            }

            // 首次搜到设备15s以后，结束本次搜索
            if (System.currentTimeMillis() - firstSearchTime > 15000
                    && 0 != firstSearchTime) {
                // After this flag is set, searchDeviceInitInfo stops looping once its current pass
                // ends; firstSearchTime is reset only there, after the loop.
                deviceSearched = true;
                Logger.d(TAG, "-------mIsCurDeviceSearched == true");
            }
        }
    };

    /**
     * Used by searchDeviceInitInfoExs: every result refreshes lastReceiveTime, and each IPv4
     * device gets its own DeviceInitInfo, so objects given to the listener are not reused by later
     * results.
     */
    CB_fSearchDevicesCB searchCallbackNew = new CB_fSearchDevicesCB() {
        @Override
        public void invoke(DEVICE_NET_INFO_EX pDevNetInfoEx) {
            // Set before the null check, so even an empty result counts as activity for the 2 s
            // restart check.
            lastReceiveTime = System.currentTimeMillis();
            Logger.d(TAG, "lastReceiveTime::"+lastReceiveTime);
            if(pDevNetInfoEx!=null) {
                DeviceInitInfo deviceInitInfo = new DeviceInitInfo();
                // The whole szSerialNo array is decoded and trimmed, unlike in searchCallback, so
                // the full serial is compared.
                String curDevSerialNo = new String(pDevNetInfoEx.szSerialNo).trim(); // 序列号

                // 仅处理IPv4设备
                if (pDevNetInfoEx.iIPVersion == 4) {
                    byte[] ip = new byte[pDevNetInfoEx.szIP.length];
                    System.arraycopy(pDevNetInfoEx.szIP, 0, ip, 0, pDevNetInfoEx.szIP.length);
                    String curDevIP = new String(ip).trim();

                    deviceInitInfo.mSerialNo = curDevSerialNo;

                    // 保存设备状态（初始化时使用）
                    deviceInitInfo.mStatus = pDevNetInfoEx.byInitStatus & 0x03;

                    byte[] mac = new byte[pDevNetInfoEx.szMac.length];
                    System.arraycopy(pDevNetInfoEx.szMac, 0, mac, 0, pDevNetInfoEx.szMac.length);
                    deviceInitInfo.mMac = new String(mac).trim();

                    deviceInitInfo.mIp = curDevIP;

                    deviceInitInfo.mPort = pDevNetInfoEx.nPort;
                    // Unlike mStatus, mInitStatus keeps every bit of byInitStatus; initDeviceEx
                    // sends it back in the init request together with mPwdResetWay.
                    deviceInitInfo.mInitStatus = pDevNetInfoEx.byInitStatus;
                    deviceInitInfo.mPwdResetWay = pDevNetInfoEx.byPwdResetWay;
                    deviceInitInfo.mSpecialAbility = pDevNetInfoEx.bySpecialAbility;
                    deviceInitInfo.mIPVersion = pDevNetInfoEx.iIPVersion;
                    Logger.d(TAG, "sn : " + curDevSerialNo + ", IP : " + curDevIP + ", InitStatus：" + Integer.toBinaryString(deviceInitInfo.mInitStatus)
                     +"mStatus:"+deviceInitInfo.mStatus);
                    // 判断是否是搜索的设备
                    if (searchListener!=null&&deviceId.equals(curDevSerialNo)) {
                        // A match for a given deviceId notifies the listener, marks the search
                        // done and stops it here, which also quits the search thread's Looper.
                        searchListener.onDeviceSearched(curDevSerialNo, deviceInitInfo);
                        deviceSearched = true;
                        stopSearch("configWifi success");
                    }else if(searchListener!=null&&deviceId.equals("")){

                        // With an empty deviceId each IPv4 result is passed on with no
                        // de-duplication, and the search runs until the timeout or
                        // stopSearchDeviceExs.
                        searchListener.onDeviceSearched(curDevSerialNo, deviceInitInfo);
                    }
                }
            }
        }
    };
    /**
     * Shared teardown for searchDeviceInitInfoExs: it clears queued work, stops the SDK search
     * when a handle exists and quits the handler's Looper so Looper.loop returns. With no search
     * running it only quits the last handler's Looper.
     */
    private void stopSearch(String from){
        if (0 != searchHandle) {
            if (null != handler) {
                // Drops any queued searchRunnableNew, SEND_START poll and timeout runnable, so
                // none of them starts the search again.
                handler.removeCallbacksAndMessages(null);
            }
            if (!INetSDK.StopSearchDevices(searchHandle)) {
                Logger.e(TAG,
                        "StopSearchDevices failed,error:"
                                + (INetSDK.GetLastError() & 0x7fffffff));
            }
            // Zeroing marks that no search runs, so a second stopSearch skips StopSearchDevices.
            searchHandle = 0;
            Logger.d(TAG, "--------StopSearchDevices   quit  " + from);
        }
        if (null!=handler){

            // Quitting makes Looper.loop return, which ends the search thread; posts to that
            // handler after this are not run.
            handler.getLooper().quit();
        }
    }

    private boolean isValidIp(String ipStr) {
        if (null == ipStr || ipStr.length() == 0) {
            return false;
        }

        String PATTERN = "^((1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d))$";
        return ipStr.matches(PATTERN);
    }

    /**
     * 局域网搜索设备初始化信息
     * @param deviceId 设备的SN，为空时回调所有搜索到的设备
     * @param timeout   搜索超时的时延， 单位毫秒
     * @param listener 搜索回调
     */
    public void searchDeviceInitInfoExs(final String deviceId, final int timeout, final ISearchDeviceListener listener){
        // Returns at once and runs the search on a new thread that owns a Looper until stopSearch
        // quits it. The listener and deviceId go into shared fields, so a new call replaces the
        // target of the earlier one.
        Logger.d(TAG, "searchDeviceInitInfo deviceId: " + deviceId + ", timeout: " + timeout);
        // ends a search still running, so its thread's looper quits
        stopSearch("new search");

        new Thread() {
            @Override
            public void run() {
                super.run();
                searchListener = listener;
                // 如果deviceId非空，则进行为指定设备搜索IP
                if (TextUtils.isEmpty(deviceId)){
                    Logger.e(TAG, "searchDeviceInitInfo deviceId is empty");
                    // An empty string instead of null makes searchCallbackNew report every device
                    // and keeps deviceId.equals from throwing.
                    LCOpenSDK_DeviceInit.this.deviceId = "";
                }else{
                    LCOpenSDK_DeviceInit.this.deviceId = deviceId;

                }
                // Cleared so that a match from an earlier search does not stop this one at once.
                deviceSearched = false;
                // prepare gives this thread a Looper; the Handler built next uses it, so the
                // search runnables and SEND_START messages all run on this thread.
                Looper.prepare();
                handler = new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // The poll runs every 500 ms. If results came before but none in the last
                        // 2000 ms, searchRunnableNew restarts the SDK search; otherwise the poll
                        // is queued again. For example, a last result at t=10000 and a poll at
                        // t=12100 gives 2100 > 2000, so the search restarts.
                        if (System.currentTimeMillis()-lastReceiveTime > 2000 && lastReceiveTime>0) {
                            // Removing before posting keeps at most one searchRunnableNew in the
                            // queue.
                            handler.removeCallbacks(searchRunnableNew);
                            handler.post(searchRunnableNew);
                            Logger.d(TAG, "mHandler.post(searchRunnableNew)");
                        } else {
                            // Removing first keeps a single pending SEND_START, so polls do not
                            // pile up.
                            handler.removeMessages(SEND_START);
                            handler.sendEmptyMessageDelayed(SEND_START,500);
                            Logger.d(TAG, "SEND_START,500");
                        }
                    }
                };
                // The first start runs on this thread as soon as the loop begins.
                handler.post(searchRunnableNew);
                // The timeout calls stopSearch after timeout ms; if a match came first, stopSearch
                // has already removed this runnable.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stopSearch("configWifi Time out");
                    }
                },timeout);
                // Blocks here and handles messages until stopSearch quits the Looper.
                Looper.loop();
            }
        }.start();
    }

    /**
     * Restart cycle for searchCallback: every 3000 ms it stops any running SDK search and starts a
     * new one, until deviceSearched makes it call stopSearch.
     */
    private final Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            if (deviceSearched) {
                stopSearch("configWifi success");
                return;
            }
            if (0 != searchHandle) {
                handler.removeCallbacks(searchRunnable);
                Logger.d(TAG, "--------StopSearchDevices");
                if (!INetSDK.StopSearchDevices(searchHandle)) {
                    Logger.e(TAG,
                            "StopSearchDevices failed,error:"
                                    + (INetSDK.GetLastError() & 0x7fffffff));
                }
            }
                Logger.d(TAG, "--------StartSearchDevices");
                searchHandle = INetSDK.StartSearchDevices(searchCallback);

                if (0 == searchHandle) {
                    Logger.e(TAG, "StartSearchDevices failed,error:"
                            + (INetSDK.GetLastError() & 0x7fffffff));
                }
                // Reschedules itself even after a failed StartSearchDevices, so the start is tried
                // again 3000 ms later.
                handler.postDelayed(searchRunnable,3000);
        }
    };
    /**
     * Starts or restarts the SDK search for searchDeviceInitInfoExs, then sets the 500 ms
     * SEND_START poll that decides when to run again.
     */
    private final Runnable searchRunnableNew = new Runnable() {
        @Override
        public void run() {
            if (deviceSearched){
                stopSearch("configWifi success");
                return;

            }

            Logger.d(TAG, "-------------handler---" + searchHandle);
            // A running search is stopped first, so only one SDK search and one handle are active
            // at a time.
            if (0 != searchHandle) {
                handler.removeCallbacks(searchRunnableNew);
                Logger.d(TAG, "--------StopSearchDevices");
                if (!INetSDK.StopSearchDevices(searchHandle)) {
                    Logger.e(TAG,
                            "StopSearchDevices failed,error:"
                                    + (INetSDK.GetLastError() & 0x7fffffff));
                }
            }
            Logger.d(TAG, "--------INetSDK.StartSearchDevices");
            searchHandle = INetSDK.StartSearchDevices(searchCallbackNew);
            if (0 == searchHandle) {
                Logger.e(TAG, "StartSearchDevices failed,error:"
                        + (INetSDK.GetLastError() & 0x7fffffff));
            }

            // Sets the poll 500 ms ahead and replaces any pending one.
            handler.removeMessages(SEND_START);
            handler.sendEmptyMessageDelayed(SEND_START,500);

        }
    };
    /**
     * 停止搜索设备
     */
    public void stopSearchDeviceExs(){
        // Runs the shared teardown; it does not clear searching, which the blocking
        // searchDeviceInitInfo loop checks, so use stopSearchDevice for that loop.
        stopSearch("user stopSearchDevice");
    }
    /**
     * 搜索设备初始化信息
     *
     * @param deviceId 设备的SN（不能为空）
     * @param timeout   搜索超时的时延， 单位毫秒
     * @return 设备初始化信息，deviceId为空时返回null
     */
    public DeviceInitInfo searchDeviceInitInfo(String deviceId, int timeout) {
        // Blocks the calling thread about 5 s per pass. It returns the shared deviceInitInfo,
        // which later calls reuse, and mStatus stays -1 when no match came in.
        Logger.d(TAG, "searchDeviceInitInfo deviceId ： " + deviceId);

        // 默认初始化Status状态为未知
        deviceInitInfo.mStatus = -1;

        if (TextUtils.isEmpty(deviceId)) {
            Logger.e(TAG,
                    "searchDeviceInitInfo failed, input param  deviceId is empty");
            return null;
        }

        this.deviceId = deviceId;
        deviceSearched = false;
        searching = true;
        // Each pass uses 5000 ms of the timeout, and the loop runs only while more than 3000 ms
        // remain. With timeout 16000 passes run at 16000, 11000 and 6000, then 1000 ends the loop,
        // about 15 s in all; a timeout of 3000 or less runs no pass.
        while (searching && timeout > 3000 && !deviceSearched) {
            Logger.d(TAG, "--------StartSearchDevices");
            searchHandle = INetSDK.StartSearchDevices(searchCallback);
            if (0 == searchHandle) {
                Logger.e(TAG, "StartSearchDevices failed,error:"
                        + (INetSDK.GetLastError() & 0x7fffffff));
            }
            try {
                // The sleep is the window in which searchCallback collects results; an interrupt
                // is only printed and the pass goes on.
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (0 != searchHandle) {
                Logger.d(TAG, "--------StopSearchDevices");
                if (!INetSDK.StopSearchDevices(searchHandle)) {
                    // A failed stop ends the loop after this pass.
                    searching = false;
                    Logger.e(TAG,
                            "StopSearchDevices failed,error:"
                                    + (INetSDK.GetLastError() & 0x7fffffff));
                }
            }

            timeout -= 5000;

            // 首次搜到设备15s以后，结束本次搜索
            if (System.currentTimeMillis() - firstSearchTime > 15000
                    && 0 != firstSearchTime) {
                deviceSearched = true;
                Logger.d(TAG, "-------mIsCurDeviceSearched == true");
            }
        }
        // Reset so the next blocking search counts its 15 s from its own first match, since
        // searchCallback sets it only while it is 0.
        firstSearchTime = 0;

        return deviceInitInfo;
    }

    /**
     * 停止搜索设备
     */
    public void stopSearchDevice(){
        // Ends the blocking loop only after its current 5 s pass; a searchDeviceInitInfoExs search
        // keeps running.
        searching = false;
    }

    /**
     * 初始化设备
     *
     * @param deviceInitInfo
     *            设备初始化信息
     * @param password
     *            设备登录其密码
     * @param listener
     *            结果回调
     */
    public void initDeviceEx(final DeviceInitInfo deviceInitInfo, final String password, final IInitDeviceListener listener) {
        // Runs the init on a new thread and reports one boolean; listener may be null here.
        new Thread() {

            @Override
            public void run() {
                super.run();

                // 底层初始化设备
                NET_IN_INIT_DEVICE_ACCOUNT inparam = new NET_IN_INIT_DEVICE_ACCOUNT();
                NET_OUT_INIT_DEVICE_ACCOUNT outparam = new NET_OUT_INIT_DEVICE_ACCOUNT();
                // The reset way and init status come from the search result; searchCallbackNew
                // fills both fields, while searchCallback sets neither.
                inparam.byPwdResetWay = deviceInitInfo.mPwdResetWay;
                inparam.byInitStatus = deviceInitInfo.mInitStatus;
                // Strings are copied as default-charset bytes with no length check; a value longer
                // than its target array makes System.arraycopy throw IndexOutOfBoundsException on
                // this thread.
                System.arraycopy(deviceInitInfo.mMac.getBytes(), 0, inparam.szMac, 0, deviceInitInfo.mMac.getBytes().length);
                System.arraycopy(password.getBytes(), 0, inparam.szPwd, 0, password.getBytes().length);
                // The account name is fixed to admin, and only the password comes from the caller.
                System.arraycopy("admin".getBytes(), 0, inparam.szUserName, 0, "admin".getBytes().length);
                boolean initResult = false;
                int nError;
                // Up to three tries, each with a 5000 ms SDK timeout, so a failing init can take
                // about 15 s before the listener gets false.
                for(int i=0;i<3;i++) {
                    initResult = INetSDK.InitDevAccount(inparam, outparam, 5000, null);
                    // The mask clears the sign bit, so the code can be compared with the masked
                    // constant below.
                    nError = INetSDK.GetLastError() & 0x7fffffff;
                    if (initResult){
                        break;
                    }
                    Logger.d(TAG, "initDev:error:"+nError);
                    // This masked error code counts as success and ends the retries.
                    if (nError == (0x800003F9 & 0x7fffffff)){
                        initResult = true;
                        break;
                    }
                }
                Logger.d(TAG, "init : " + initResult);

                if (listener != null) {
                    listener.onDeviceInit(initResult);
                }
            }
        }.start();

    }

    /**
     * 根据设备IP初始化设备
     *
     * @param deviceInitInfo 设备初始化信息
     * @param password 设备登录密码
     * @param listener 结果回调
     */
    public void initDeviceByIpEx(final DeviceInitInfo deviceInitInfo, final String password, final IInitDeviceListener listener) {

        // Same flow as initDeviceEx, sent by unicast to mIp, with two tries and empty phone and
        // mail fields; listener is called without a null check.
        new Thread() {
            @Override
            public void run() {
                super.run();

                // 底层初始化设备
                NET_IN_INIT_DEVICE_ACCOUNT inparam = new NET_IN_INIT_DEVICE_ACCOUNT();
                NET_OUT_INIT_DEVICE_ACCOUNT outparam = new NET_OUT_INIT_DEVICE_ACCOUNT();
                // mMac and mIp are trimmed here, so both must be non-null in the search result.
                String mac = deviceInitInfo.mMac.trim();
                String userName = "admin";
                String ip = deviceInitInfo.mIp.trim();
                String cellPhone = "";
                String mail = "";
                System.arraycopy(mac.getBytes(), 0, inparam.szMac, 0, mac.getBytes().length);
                System.arraycopy(userName.getBytes(), 0, inparam.szUserName, 0, userName.getBytes().length);
                System.arraycopy(password.getBytes(), 0, inparam.szPwd, 0, password.getBytes().length);
                System.arraycopy(cellPhone.getBytes(), 0, inparam.szCellPhone, 0, cellPhone.getBytes().length);
                System.arraycopy(mail.getBytes(), 0, inparam.szMail, 0, mail.getBytes().length);
                // Only the reset way is copied; mInitStatus is not sent on this path.
                inparam.byPwdResetWay = deviceInitInfo.mPwdResetWay;

                boolean initResult = false;
                int nError;
                // At most two calls of 5000 ms each, about 10 s in the worst case.
                for (int i = 0; i<2; i++) {
                    initResult = INetSDK.InitDevAccountByIP(inparam, outparam, 5000, null,ip);
                    nError = INetSDK.GetLastError() & 0x7fffffff;
                    if (initResult) {
                        break;
                    }
                    Logger.d(TAG, "initDev:error:" + nError);
                    if (nError == (0x800003F9 & 0x7fffffff)) {
                        initResult = true;
                        break;
                    }
                }
                Logger.d(TAG, "init : " + initResult);
                listener.onDeviceInit(initResult);
            }
        }.start();
    }
    public static interface IInitDeviceListener {
        void onDeviceInit(boolean result);
    }

    /**
     * 通过组播初始化设备
     *
     * @param  deviceMac   设备mac
     * @param  password    设备密码
     *
     * @return 如果成功返回0<br/>
     *         参数为空返回-1<br/>
     *         其他失败返回错误码
     */
    public int initDevice(String deviceMac, String password) {
        // One blocking multicast try with a 15000 ms SDK timeout. It returns 0 on success, -1 for
        // an empty mac or password, or otherwise the masked SDK error.
        Logger.d(TAG, "initializing Device by multicast...");

        if (TextUtils.isEmpty(deviceMac) || TextUtils.isEmpty(password)) {
            Logger.e(TAG, "init Device by multicast failed, input param is empty");
            return -1;
        }

        NET_IN_INIT_DEVICE_ACCOUNT inparam = new NET_IN_INIT_DEVICE_ACCOUNT();
        NET_OUT_INIT_DEVICE_ACCOUNT outparam = new NET_OUT_INIT_DEVICE_ACCOUNT();

        String userName = "admin";

        System.arraycopy(deviceMac.getBytes(), 0, inparam.szMac, 0,
                deviceMac.getBytes().length);
        System.arraycopy(userName.getBytes(), 0, inparam.szUserName, 0,
                userName.getBytes().length);
        System.arraycopy(password.getBytes(), 0, inparam.szPwd, 0,
                password.getBytes().length);

        if (!INetSDK.InitDevAccount(inparam, outparam, 15000, null)) {
            int error = INetSDK.GetLastError() & 0x7fffffff;
            Logger.e(TAG, "InitDevAccount error: " + error);
            // The masked code is never negative, so it cannot be confused with -1.
            return (INetSDK.GetLastError()) & 0x7fffffff;
        } else {
            return 0;
        }
    }

    /**
     * 根据设备IP初始化设备（单播）
     *
     * @param deviceMac 设备mac
     * @param deviceIp 设备ip
     * @param password 设备密码
     *
     * @return 如果成功返回0<br/>
     *         参数为空返回-1<br/>
     *         其他失败返回错误码
     */
    public int initDeviceByIP(String deviceMac, String deviceIp, String password) {
        // Unicast form of initDevice: same account fields and one 15000 ms try, sent to deviceIp,
        // which must also be non-empty.
        Logger.d(TAG, "initializing Device by unicast...");

        if (TextUtils.isEmpty(deviceMac) || TextUtils.isEmpty(deviceIp) || TextUtils.isEmpty(password)) {
            Logger.e(TAG, "init Device by unicast failed, input param is empty");
            return -1;
        }

        NET_IN_INIT_DEVICE_ACCOUNT inparam = new NET_IN_INIT_DEVICE_ACCOUNT();
        NET_OUT_INIT_DEVICE_ACCOUNT outparam = new NET_OUT_INIT_DEVICE_ACCOUNT();

        String userName = "admin";

        System.arraycopy(deviceMac.getBytes(), 0, inparam.szMac, 0,
                deviceMac.getBytes().length);
        System.arraycopy(userName.getBytes(), 0, inparam.szUserName, 0,
                userName.getBytes().length);
        System.arraycopy(password.getBytes(), 0, inparam.szPwd, 0,
                password.getBytes().length);

        if (!INetSDK.InitDevAccountByIP(inparam, outparam, 15000, null, deviceIp)) {
            int error = INetSDK.GetLastError() & 0x7fffffff;
            Logger.e(TAG, "InitDevAccountByIP error: " + error);
            return (INetSDK.GetLastError()) & 0x7fffffff;
        } else {
            return 0;
        }
    }




    /**设备局域网登录回调接口*/
    public interface ILogInDeviceListener{
        /**
         * 登录结果回调
         * @param errorNo 登录成功为0，否则为错误码
         */
        public void onLogInResult(int errorNo);
    }
    /**
     * 通过IP+Password登录设备
     * @param deviceIP 设备IP
     * @param deviceLoginPwd 设备密码
     * @param listener 结果回调
     */
    public void deviceIPLogin(final String deviceIP,final String deviceLoginPwd,final ILogInDeviceListener listener){
        // Logs in on a new thread, hands the outcome to listener and then logs out, so the check
        // keeps no session open; listener must be non-null.
        new Thread(){
            @Override
            public void run() {
                super.run();
                long loginHandle = login(deviceIP,deviceLoginPwd);
                int errorNo = 0;
                if (0 == loginHandle) {
                    // Unlike the masked codes elsewhere in this class, this is the raw
                    // GetLastError value, which can be negative.
                    errorNo = INetSDK.GetLastError();
                }
                // The listener runs on the login thread before Logout.
                listener.onLogInResult(errorNo);

                if (0 != loginHandle) {
                    INetSDK.Logout(loginHandle);
                }
            }
        }.start();
    }

    /**
     * Builds a high-security login for user admin on the fixed port 37777 and returns the SDK
     * handle, 0 on failure; the caller owns the handle and logs it out.
     */
    private long login(String deviceIP, String deviceLoginPwd)
    {
        NET_IN_LOGIN_WITH_HIGHLEVEL_SECURITY loginIn = new NET_IN_LOGIN_WITH_HIGHLEVEL_SECURITY();
        NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY loginOut = new NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY();

        // IP and password bytes are copied into the fixed request arrays with no length check.
        System.arraycopy(deviceIP.getBytes(), 0, loginIn.szIP, 0, deviceIP.getBytes().length);
        loginIn.nPort = 37777;
        System.arraycopy("admin".getBytes(), 0, loginIn.szUserName, 0,"admin".getBytes().length);
        System.arraycopy(deviceLoginPwd.getBytes(), 0, loginIn.szPassword, 0,deviceLoginPwd.getBytes().length);
        loginIn.emSpecCap = 0;
        return INetSDK.LoginWithHighLevelSecurity(loginIn, loginOut);
    }

    /**
     * 检查密码的有效性
     *
     * @param deviceSN
     *            设备序列号
     * @param deviceIP
     *            设备IP
     * @param PORT
     *            设备登录端口
     * @param password
     *            设备登录密码
     * @return 如果成功返回0<br/>
     *         参数为空或端口无效: -1<br/>
     *         登录失败: -2
     */
    public int checkPwdValidity(String deviceSN, String deviceIP, int PORT,
                                String password) {
        // Checks the password by logging in with LoginEx2 and logging straight out; deviceSN is
        // tested for emptiness only and is never sent.
        if (TextUtils.isEmpty(deviceIP) || TextUtils.isEmpty(password) || TextUtils.isEmpty(deviceSN)) {
            Logger.e(TAG, "checkParamValidity failed, input param is empty");
            return -1;
        }

        if (PORT <= 0) {
            Logger.e(TAG, "port is invalid");
            return -1;
        }

        int emSpecCap = 0;
        Integer error = -1;
        // Uses the same fixed admin user and emSpecCap 0 as login.
        long handle = INetSDK.LoginEx2(deviceIP, PORT, "admin", password,
                emSpecCap, null, null, error);

        if (0 == handle) {
            error = INetSDK.GetLastError() & 0x7fffffff;
            Logger.e(TAG, " checkPwdValidity LoginEx2 failed,error: " + error);
            // The SDK error is only logged, so callers get -2 for any login failure.
            return -2;
        }
        // Logging out at once keeps the check from holding a device session.
        INetSDK.Logout(handle);

        return 0;
    }

}
