/*
 * Picks a service by weighted random choice over the candidates' app IPs. balanceService rebuilds
 * a static IP-to-weight map shared by all instances, replacing its contents on each call.
 * weightRandom then expands each IP into as many list entries as its weight and draws one entry
 * uniformly. The first candidate whose IP matches the drawn one, ignoring case, is returned.
 */
package com.brabelor.framework.api.distributed.balance;

import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.service.ServiceMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class WeightServiceBalance implements IServiceBalance{

    private static Map<String, Integer> serverWeigthMap = new HashMap<>();

    protected String weightRandom() {
        Set<String> keySet = new HashSet<>();

        synchronized(PoollingServiceBalance.class) {
            keySet = serverWeigthMap.keySet();
        }

        Iterator<String> it = keySet.iterator();
        List<String> serverList = new ArrayList<>();

        while(it.hasNext()) {
            String server = it.next();
            Integer weight = new Integer(1);
            synchronized(PoollingServiceBalance.class) {
                weight = serverWeigthMap.get(server);
            }

            // For example, weights A=3 and B=1 build the list [A,A,A,B], so A is drawn with
            // probability 3/4.
            for(int i = 0; i < weight.intValue(); ++i) {
                serverList.add(server);
            }
        }

        Random random = new Random();
        int randomPos = random.nextInt(serverList.size());
        return serverList.get(randomPos);
    }

    @Override
    public ServiceMap balanceService(Set<ServiceMap> services) {

        synchronized(WeightServiceBalance.class) {
            serverWeigthMap.clear();
            for (ServiceMap sm : services) {
                // Candidates sharing an IP collapse into one entry, and the last one iterated sets
                // the weight.
                serverWeigthMap.put(sm.getApp().getIp(), sm.getApp().getWeight());
            }
        }

        String toIp = weightRandom();
        ServiceMap sm2return = null;
        for (ServiceMap sm : services) {
            if (sm.getApp().getIp().equalsIgnoreCase(toIp)) {
                sm2return = sm;
                break;
            }
        }
        // Thrown when no candidate's IP matches the drawn IP.
        if (sm2return == null) {
            throw new YssRuntimeException("权重负载均衡器出错，无法计算唯一服务");
        }
        return sm2return;
    }
}
