package com.brabelor.framework.api.task.msgpush;

import java.util.List;

public interface IAutomaticListener {
    void handleMessage(List<String> codes);

    /**
     * Takes a single string, while handleMessage takes a list of codes.
     */
    void setFunCode(String codes);

}
