package com.vr9.cv62.tvl.bean;

import org.litepal.crud.LitePalSupport;

/**
 * One page of the VIP pager: src holds the number of an image resource as text.
 */
public class ProBean extends LitePalSupport {
    private String src;

    public String getSrc() {
        return src;
    }
}
