/*
 * Gives the history log controller the generic behaviour of AbstractBaseServiceBusController over
 * BEN_RECORD and IBizHisLogService, and adds nothing of its own.
 */
package com.brabelor.busoper.hislog.controller.impl;

import com.brabelor.busoper.hislog.controller.IBizHisLogController;
import com.brabelor.busoper.hislog.service.IBizHisLogService;
import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.restful.base.AbstractBaseServiceBusController;

public class BizHisLogControllerImpl extends AbstractBaseServiceBusController<BEN_RECORD, IBizHisLogService> implements IBizHisLogController {}
