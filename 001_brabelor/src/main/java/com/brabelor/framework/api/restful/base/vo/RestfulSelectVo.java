/*
 * Generic query argument that pairs a criteria object of type T with paging settings. Unlike
 * RestfulQueryResult, page has no default and stays null until it is set.
 */
package com.brabelor.framework.api.restful.base.vo;

import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

@ControllerMixArgu
public class RestfulSelectVo<T> {
    private T pojo;
    private PageInation page;

    public T getPojo() {
        return pojo;
    }

    public void setPojo(T pojo) {
        this.pojo = pojo;
    }

    public PageInation getPage() {
        return page;
    }

    public void setPage(PageInation page) {
        this.page = page;
    }
}
