package com.ixvono.business.util;

import androidx.fragment.app.FragmentActivity;

public class EnterpriseDbUtils {
    public static void deleterAllEnterprise(FragmentActivity p0) { }
    public static void deleteAllDepartment(FragmentActivity p0) { }
    public static void deleteAllEmployees(FragmentActivity p0) { }
}
