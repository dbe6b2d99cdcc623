package com.ixvono.business.logic.common;

public class BusinessBaseLogic {
}
