package com.ixvono.business.util;

public class EmployeeUtils {
}
