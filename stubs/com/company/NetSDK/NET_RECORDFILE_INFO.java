// Stand-in for the vendor device SDK (a device): one record file on the device.
package com.company.NetSDK;

public class NET_RECORDFILE_INFO {
    public int ch;
    public String filename;
    public int size;
    /** "yyyy-MM-dd HH:mm:ss" */
    public String startTime;
    public String endTime;

    public NET_RECORDFILE_INFO(int ch, String filename, int size, String startTime, String endTime) {
        this.ch = ch;
        this.filename = filename;
        this.size = size;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
