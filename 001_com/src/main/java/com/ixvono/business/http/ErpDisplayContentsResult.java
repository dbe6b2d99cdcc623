package com.ixvono.business.http;

public class ErpDisplayContentsResult {
}
