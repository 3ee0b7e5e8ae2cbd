/*
 * Immutable holder that GaldetorBasePostRequest builds once a reply succeeds. data is whatever the
 * subclass's parse returned, possibly null. curPage and totalPageCount are 0 when the reply lacks
 * them.
 */
package com.galdetor.mobile.am.commoncomponents.bean;

/**
 * A successful reply: the parsed data with the paging figures.
 */
public class BaseResponseBean<T> {
    private T data;
    private int curPage;
    private int totalPageCount;

    public BaseResponseBean(T data, int curPage, int totalPageCount) {
        this.data = data;
        this.curPage = curPage;
        this.totalPageCount = totalPageCount;
    }

    public T getData() {
        return data;
    }

    public int getCurPage() {
        return curPage;
    }

    public int getTotalPageCount() {
        return totalPageCount;
    }

    @Override
    public String toString() {
        return "BaseResponseBean{data=" + data + ", curPage=" + curPage + ", totalPageCount=" + totalPageCount + "}";
    }
}
