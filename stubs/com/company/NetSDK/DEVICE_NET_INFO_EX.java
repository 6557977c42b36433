// Stand-in for the vendor device SDK (a device): one search reply.
package com.company.NetSDK;

public class DEVICE_NET_INFO_EX {
    public int iIPVersion = 4;
    public byte[] szIP = new byte[64];
    public int nPort;
    public byte[] szSerialNo = new byte[48];
    public byte[] szMac = new byte[40];
    /** bits 0-1: 1 uninitialized, 2 initialized */
    public byte byInitStatus;
    public byte byPwdResetWay;
    public byte bySpecialAbility;
}
