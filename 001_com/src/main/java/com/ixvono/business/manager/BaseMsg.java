package com.ixvono.business.manager;

public class BaseMsg {
}
