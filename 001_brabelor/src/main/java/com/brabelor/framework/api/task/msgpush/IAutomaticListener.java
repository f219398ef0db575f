/*
 * Receives lists of codes as messages and holds a function code that can be set.
 */
package com.brabelor.framework.api.task.msgpush;

import java.util.List;

public interface IAutomaticListener {
    void handleMessage(List<String> codes);

    void setFunCode(String funCode);

}
