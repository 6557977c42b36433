/*
 * Mutable command holder: cmd defaults to -1, the three params to 0, and isStop to true.
 */
package com.lorreno.opensdk.media;

public class PTZInfo {
	public int cmd = -1;
	public int duration = 0; //动作持续时间
	public int param1 = 0;
	public int param2 = 0;
	public int param3 = 0;
	public boolean isStop = true; 
}
