// Stand-in for the Thing Model SDK's TmpSdk (outside code): keeps the ability settings it is given.
package com.aliyun.alink.linksdk.tmp;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TmpSdk {
    private static final Map<String, String> abilityConfig = new ConcurrentHashMap<>();

    public static void setTmpAbilityConfigMap(String key, String value) {
        abilityConfig.put(key, value);
    }
}
