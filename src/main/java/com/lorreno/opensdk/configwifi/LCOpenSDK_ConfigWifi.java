/*
 * Starts and stops Wi-Fi configuration of a device and records one statistics event for each run.
 * A start resets the shared ConfigData singleton, fills it, passes the device and network details
 * to LCSmartConfig with a fixed wav path, and plays that path through a lazily created
 * AudioConfig. configWifiStop must follow a start: it halts both, works out the elapsed
 * milliseconds from the stored begin time, and hands the record to RunnableRest's ReportDataList.
 * Only the eight-argument start also counts a "configWifi" call in InterfaceStatisticsData.
 */
package com.lorreno.opensdk.configwifi;

import com.lorreno.common.configwifi.LCSmartConfig;
import com.lorreno.common.log.Logger;
import com.lorreno.opensdk.NativeLibLoader;
import com.lorreno.opensdk.data.Call;
import com.lorreno.opensdk.data.ClientEnvInfo;
import com.lorreno.opensdk.data.ConfigData;
import com.lorreno.opensdk.data.InterfaceStatisticsData;
import com.lorreno.opensdk.media.RunnableRest;

/**
 * Title: LCOpenSDK_ConfigWifi
 * Description:  配网接口
 */
public class LCOpenSDK_ConfigWifi
{
	
	private static final String logTag = "LCOpenSDK_ConfigWifi " +
					" ";
	/**
	 * 配网时调用
	 * 
	 * @param devId
	 *            设备ID
	 * @param ssid
	 *            ssid
	 * @param psd
	 *            密码
	 * @param security
	 *            加密方式
	 * @param configType
	 *            配置方式
	 * @param enableBgMusic
	 *            背景音乐
	 * @param freq
	 *            频率
	 * @param txMode
	 *            发声方式
	 */
	public static void configWifiStart(String devId, String ssid, String psd,
			String security, LCSmartConfig.ConfigType configType,
			boolean enableBgMusic,int freq, int txMode) {
		//统计信息
		InterfaceStatisticsData.getInstance().setCalls(new Call("configWifi"));
		// resetConfigData blanks every field first, so nothing from an earlier run carries over.
		// beginTime is then set to the current epoch milliseconds as a decimal string, which
		// configWifiStop parses back.
		ConfigData.getInstance().resetConfigData()
				.setBeginTime(String.valueOf(System.currentTimeMillis()))
				.setDid(devId)
				.setConfigMode("SmartConfig")
				.setClientNetwork(ClientEnvInfo.getInstance().getClientNetwork())
				.setMobileVersion(ClientEnvInfo.getInstance().getMobileVersion());

		// The password is never written to the log; a fixed mask is printed in its place.
		Logger.d(logTag,"configWifiStart " +
				" ssid ： " + ssid + "  pwd   :" + "******" + " security : " + security + " devId : " + devId + "  enableBgMusic: "+enableBgMusic + " freq: " +freq + " txMode : "+txMode );
				// The same fixed path goes to startConfig and then to startPlay, so both calls
				// must keep agreeing on it, here and in the short form below.
				String smartConfigFilePath = "/mnt/sdcard/smartConfig.wav";
	        	LCSmartConfig.startConfig(devId, ssid, psd, security, configType, smartConfigFilePath, enableBgMusic, freq, txMode);	
	        	SingletonHolder.audioConfig.startPlay(smartConfigFilePath);
	        	// The code is set only after both calls return; if either throws, it keeps the
	        	// empty value from the reset.
	        	ConfigData.getInstance().setCode("Success");
	}
	// default freq 11000 and tx 1
	public static void configWifiStart(String devId, String ssid, String psd,
			String security) {
		ConfigData.getInstance().resetConfigData()
				.setBeginTime(String.valueOf(System.currentTimeMillis()))
				.setDid(devId)
				.setConfigMode("SmartConfig")
				.setClientNetwork(ClientEnvInfo.getInstance().getClientNetwork())
				.setMobileVersion(ClientEnvInfo.getInstance().getMobileVersion());
		Logger.d(logTag,"configWifiStart " +
				" ssid ： " + ssid + "  pwd   :" + "******" + " security : " + security + " devId : " + devId );
				String smartConfigFilePath = "/mnt/sdcard/smartConfig.wav";
	        	// Like the full form it starts the ConfigData record that configWifiStop completes,
	        	// but it counts no interface call.
	        	LCSmartConfig.startConfig(devId, ssid, psd, security, LCSmartConfig.ConfigType.LCConfigWifi_Type_ALL, smartConfigFilePath, true, 11000, 1);	
	        	SingletonHolder.audioConfig.startPlay(smartConfigFilePath);
	        	ConfigData.getInstance().setCode("Success");
	}


	/**
	 * 配网结束时调用
	 */
	public static void configWifiStop()
	{  
		LCSmartConfig.stopConfig();			
		SingletonHolder.audioConfig.stopPlay();

		//统计信息
		ConfigData.getInstance().setEndTime(String.valueOf(System.currentTimeMillis()));
		// Gives the elapsed time in milliseconds: begin 1000 and end 4500 give a consume of 3500.
		// Both values must be numeric strings, which a preceding start guarantees.
		long consume = Long.parseLong(ConfigData.getInstance().getEndTime())-Long.parseLong(ConfigData.getInstance().getBeginTime());
		ConfigData.getInstance().setConsume(String.valueOf(consume));
		RunnableRest.ReportDataList.getInstance().saveData(ConfigData.getInstance());
	}

	/**
	 * Its static blocks run once, in source order, the first time a start or stop touches
	 * audioConfig. The AudioConfig is built first, then the native library is loaded.
	 */
	private static class SingletonHolder {
		private static AudioConfig audioConfig;

		static {
			audioConfig = new AudioConfig();
		}

		static {
			NativeLibLoader.load();
		}
	}
	

}
