/*
 * Holds an interface name and a call count; toString renders them as a JSON object with the count
 * as a quoted string, e.g. {"interfaceName":"configWifi", "count":"2"}.
 */
package com.lorreno.opensdk.data;

public class Call {

    private String interfaceName;
    /**
     * Starts at 1 for the one-argument constructor, which stands for a single call.
     */
    private int    count = 1;

    public Call(String interfaceName, int count) {
        this.interfaceName = interfaceName;
        this.count = count;
    }

    public Call(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public void addCount() {
        this.count ++ ;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return "{" +
                "\"interfaceName\":\"" + interfaceName + '\"' +
                ", \"count\":\"" + count + '\"' +
                '}';
    }
}
