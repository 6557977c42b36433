// Stand-in for the vendor device SDK (a device): init output (nothing comes back).
package com.company.NetSDK;

public class NET_OUT_INIT_DEVICE_ACCOUNT {
}
