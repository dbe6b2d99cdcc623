package com.ixvono.business.http;

public interface ErpInfoReqListener {
}
