/*
 * Public-field record of one device found by a LAN search, filled in by the caller. mStatus starts
 * at -1 and every other field keeps its Java default until it is set.
 */
package com.lorreno.opensdk.media;

/**
 * 局域网搜索到的设备初始化信息
 */
public class DeviceInitInfo {
    public String mSerialNo;
    /** 初始化状态（byInitStatus & 0x03），-1 未知 */
    public int mStatus = -1;
    public String mMac;
    public String mIp;
    public int mPort;
    public byte mInitStatus;
    public byte mPwdResetWay;
    public byte mSpecialAbility;
    public int mIPVersion;
}
