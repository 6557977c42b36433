// Stand-in for the vendor device SDK (a device): the search callback.
package com.company.NetSDK;

public interface CB_fSearchDevicesCB {
    void invoke(DEVICE_NET_INFO_EX pDevNetInfoEx);
}
