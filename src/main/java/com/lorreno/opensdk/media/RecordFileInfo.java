/*
 * Plain mutable record of one recording-file entry: channel, name, size, start and end time
 * strings, and several numeric type and position fields, with no logic.
 */
package com.lorreno.opensdk.media;

public class RecordFileInfo {
	public int channelID;
	public String fileName;
	public int size; //文件大小
	public String startTime;
	public String endTime;
	public int driveno;
	public int recType;
	public int startCluster;
	public int recordType;
	public int importantRecID;
	public int hint;
}
