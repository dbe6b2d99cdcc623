/*
 * Serializable token-list reply combining one Bean4GetTokenListHeader summary with its
 * Bean4GetTokenListBody rows, plus an rbxml string and a flow value.
 */
package com.obvalin.redpaper.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 口令列表bean
 *
 */
public class Bean4TokenList implements Serializable{
    private static final long serialVersionUID = 1L;
    public Bean4GetTokenListHeader rbinfo;
    public List<Bean4GetTokenListBody> details;
    public String rbxml;
    public int flow;

    @Override
    public String toString() {
        return "Bean4TokenList [rbinfo=" + rbinfo + ", details=" + details + ", rbxml=" + rbxml +", flow="+flow+ "]";
    }



}
