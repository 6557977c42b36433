// Stand-in for the vendor device SDK (a device): login output (nothing comes back).
package com.company.NetSDK;

public class NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY {
}
