/*
 * Process-wide tally of how often each SDK interface is called, reported as the
 * interfaceStatistics event. setCalls counts into a name-to-count map, convertToString turns the
 * map into Call entries and renders the JSON, and clean empties everything for the next period.
 */
package com.lorreno.opensdk.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class InterfaceStatisticsData {

    private static volatile InterfaceStatisticsData interfaces = null;
    private String event = "interfaceStatistics";  //埋点事件名称
    private String beginTime ="0";
    private String endTime;
    private List<Call> calls = new ArrayList<Call>();
    /**
     * Maps an interface name to its number of calls; calls receives these entries only when
     * convertToString runs.
     */
    private Map<String,Integer> map = new HashMap<String,Integer>();

    private InterfaceStatisticsData() {

    }

    public static InterfaceStatisticsData getInstance() {
        if( interfaces == null ){     //第一次检查
            synchronized ( InterfaceStatisticsData.class ){
                if( interfaces == null ){   //再次检查
                    interfaces = new InterfaceStatisticsData() ;
                }
            }
        }
        return interfaces;
    }


    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public List<Call> getCalls() {
        return calls;
    }

    public Map<String, Integer> getMap() {
        return map;
    }

    /**
     * A new name stores the Call's own count (1 by default), and a name already present goes up by
     * exactly one whatever count the Call carries. Three calls of setCalls(new Call("configWifi"))
     * leave 3.
     */
    public void setCalls(Call call) {
        if (map.containsKey(call.getInterfaceName())){
            int count = map.get(call.getInterfaceName());
            map.put(call.getInterfaceName(),++count);
        } else {
            map.put(call.getInterfaceName(),call.getCount());
        }
    }

    public boolean isValidity(){
        // False after clean until both times are set again, and on a fresh instance, whose endTime
        // starts as null.
        return beginTime != null && endTime != null && calls != null;
    }

    public void clean() {
        setBeginTime(null);
        setEndTime(null);
        calls.clear();
        map.clear();
    }

    public String convertToString(){
        // Entries are appended to calls and stay there until clean; the map itself is left as it
        // is here.
        if (!map.isEmpty()) {
            Iterator<Map.Entry<String,Integer>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()){
                Map.Entry<String,Integer> next = iterator.next();
                Call call = new Call(next.getKey(), next.getValue());
                calls.add(call);
            }
        }
        // calls.toString() gives a bracketed, comma-separated list of Call JSON objects, e.g.
        // [{"interfaceName":"configWifi", "count":"3"}].
        return "{" +
                "\"event\":\"" + event + '\"' +
                ", \"beginTime\":\"" + beginTime + '\"' +
                ", \"endTime\":\"" + endTime + '\"' +
                ", \"calls\":" + calls.toString() +
                '}';
    }

    @Override
    public String toString() {
        // Unlike convertToString, this renders calls as it stands and does not copy in the map's
        // counts.
        return "{" +
                "\"event\":\"" + event + '\"' +
                ", \"beginTime\":\"" + beginTime + '\"' +
                ", \"endTime\":\"" + endTime + '\"' +
                ", \"calls\":" + calls .toString()+
                '}';
    }
}
