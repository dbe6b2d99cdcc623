package com.ixvono.business.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.fendarel.module.proxys.modulemain.DefaultModule;
import com.fendarel.module.proxys.modulemain.IMainServer;
import com.fendarel.module.proxys.modulemain.MainProxy;
import com.ixvono.business.http.ErpError;
import com.ixvono.business.http.ErpInfoReqListener;
import com.ixvono.business.http.ErpInfoResult;
import com.ixvono.business.http.ErpReqListener;
import com.ixvono.business.http.ErpResult;
import com.galratec.module_contact.ContactModule;
import com.ixvono.business.http.ErpServerStandIn;
import com.ixvono.business.model.DisplayContentInfo;
import com.ixvono.common.utils.SharePreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicReference;

/** The enterprise directory: the user's teams, a department's members, search, colleague lookup for calls. */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseDirectoryTest {

    private ErpServerStandIn mServer;
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mServer = new ErpServerStandIn(0).start()
                .addEnterprise("e1", "Example Co")
                .addDepartment("e1", "d1", "", "Sales")
                .addDepartment("e1", "d2", "d1", "Sales North")
                .addMember("e1", "d1", "Li Lei", "13800000000", "Manager")
                .addMember("e1", "d1", "Han Meimei", "13900000001", "Engineer")
                .addMember("e1", "d2", "Wang Wu", "13900000002", "Engineer");
        mApp = RuntimeEnvironment.getApplication();
        SharePreferenceUtils.setDBParam(mApp, ErpRequestUtils.PREF_ADDRESS, mServer.getUrl());
    }

    @After
    public void tearDown() {
        mServer.stop();
        MainProxy.g.setModule(null);
    }

    @Test
    public void teamsAndADepartmentAreLoadedAndKeptForOfflineUse() {
        signedIn("13800000000");
        Result enterprises = new Result();
        ErpRequestUtils.getInstance(mApp).getEnterprises(enterprises);
        await(enterprises);
        assertEquals(1, enterprises.ok.get().enterprises.size());
        assertEquals("Example Co", enterprises.ok.get().enterprises.get(0).getName());
        assertEquals("e1", ErpRequestUtils.getInstance(mApp).getEnterprisesByCache().enterprises.get(0).enterpriseId);

        Result sales = new Result();
        ErpRequestUtils.getInstance(mApp).getDepartments("e1", "d1", sales);
        await(sales);
        assertEquals("Sales North", sales.ok.get().departments.get(0).name);
        assertEquals(2, sales.ok.get().items.size());
        assertTrue(ErpRequestUtils.hasDBCache(mApp, "e1", "d1"));
        assertEquals(2, ErpRequestUtils.getInstance(mApp).getDepartmentsByCache("d1", "e1").items.size());
    }

    @Test
    public void searchFindsColleaguesByNameAcrossTheUsersTeams() {
        signedIn("13800000000");
        Result found = new Result();
        ErpRequestUtils.getInstance(mApp).searchAll("Wang", 0, 20, found);
        await(found);
        assertEquals(1, found.ok.get().totalCount);
        assertEquals("13900000002", found.ok.get().items.get(0).getRegMobile());
    }

    @Test
    public void userInNoTeamIsToldSo() {
        signedIn("13700000009");
        Result enterprises = new Result();
        ErpRequestUtils.getInstance(mApp).getEnterprises(enterprises);
        await(enterprises);
        assertEquals(ErpRequestUtils.ErrorCode.NO_COMPANY, enterprises.fail.get().getCode());
    }

    @Test
    public void callingColleagueIsShownWithDecryptedNameAndNumber() {
        signedIn("13800000000");
        final AtomicReference<ErpInfoResult> info = new AtomicReference<>();
        SameErpInfoRequestUtils.getInstance(mApp).getCallingColleagueInfo("+8613900000001", new ErpInfoReqListener() {
            @Override
            public void onSuccess(ErpInfoResult result) {
                info.set(result);
            }

            @Override
            public void onFail(ErpError error) {
            }

            @Override
            public void onHttpFail(int statusCode) {
            }
        });
        awaitRef(info);
        assertEquals("13900000001", SameErpInfoRequestUtils.aesDecrypt(info.get().mobile, false));
        assertEquals("Han Meimei", SameErpInfoRequestUtils.aesDecrypt(info.get().name, false));
        assertEquals("Example Co", info.get().enterpriseName);
        // the lookup also fills the number cache the call screens read
        assertEquals("Han Meimei", EmployeeUtils.getEmployeeName(mApp, "13900000001"));
        assertNull(EmployeeUtils.getEmployeeName(mApp, "13900000099"));
    }

    @Test
    public void enterpriseDisplayTemplatesAreLoadedOnceAndKept() {
        signedIn("13800000000");
        mServer.addDisplayContent("e1", "00", "position", "1");
        final AtomicReference<DisplayContentInfo> got = new AtomicReference<>();
        new ContactModule().getServiceInterface().getDisplayContents("e1", got::set);
        awaitRef(got);
        assertEquals("position", got.get().getTemplateList().get(0).getParamName());
        assertEquals("1", got.get().getTemplateList().get(0).getDispaly());
        // kept: the call screens read it back without asking the server
        mServer.stop();
        assertEquals(1, VNetDbUtil.searchDisplayContentInfo(mApp, "e1").getTemplateList().size());
    }

    private static final class Result extends ErpReqListener {
        final AtomicReference<ErpResult> ok = new AtomicReference<>();
        final AtomicReference<ErpError> fail = new AtomicReference<>();

        @Override
        public void onHttpFail(int statusCode) {
            fail.set(new ErpError("http " + statusCode, ""));
        }

        @Override
        public void onSuccess(ErpResult result) {
            ok.set(result);
        }

        @Override
        public void onFail(ErpError erpError) {
            fail.set(erpError);
        }
    }

    private static void await(Result r) {
        long end = System.currentTimeMillis() + 10000;
        while (r.ok.get() == null && r.fail.get() == null && System.currentTimeMillis() < end) {
            idle();
        }
        assertTrue("no answer from the directory server", r.ok.get() != null || r.fail.get() != null);
    }

    private static void awaitRef(AtomicReference<?> ref) {
        long end = System.currentTimeMillis() + 10000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            idle();
        }
        assertNotNull("no answer from the directory server", ref.get());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The signed-in user as the main module reports it after sign-in (LoginUtils). */
    private static void signedIn(final String number) {
        final IMainServer base = new DefaultModule().getServiceInterface();
        final IMainServer server = (IMainServer) java.lang.reflect.Proxy.newProxyInstance(
                IMainServer.class.getClassLoader(), new Class<?>[]{IMainServer.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        return "getLoginUserName".equals(method.getName()) ? number : method.invoke(base, args);
                    }
                });
        MainProxy.g.setModule(new DefaultModule() {
            @Override
            public IMainServer getServiceInterface() {
                return server;
            }
        });
    }
}
