package com.brinofen.ipos2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.brinofen.ipos2.beans.OrderBean;
import com.brinofen.ipos2.beans.Tickets;
import com.brinofen.ipos2.beans.resp.InitAndLoginRespbean;
import com.brinofen.ipos2.beans.resp.LoginRespBean;
import com.brinofen.ipos2.util.Global;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The rules the cashier's login and order intake set its payment choices by. */
@RunWith(RobolectricTestRunner.class)
public class IPOSApplicationTest {

	private IPOSApplication.Store store;

	@Before
	public void setUp() {
		CashierTestSupport.resetCashier();
		store = IPOSApplication.STORE_BEAN;
		store.orderBean = new OrderBean();
		store.orderBean.setOrderType(Global.CONSTANTS_ORDERTYPE_MERC);
	}

	private InitAndLoginRespbean initAndLogin(String payWay, String isBind) {
		InitAndLoginRespbean bean = new InitAndLoginRespbean();
		bean.setPayWay(payWay);
		bean.setIsBind(isBind);
		bean.setOrdNo("ORD-1");
		bean.setOrDamt("1500");
		bean.setMblNo("13912345678");
		bean.setSessionId("S");
		return bean;
	}

	@Test
	public void theInitAndLoginReplySetsOrderSessionAccountAndBinding() {
		store.ICCIDMobilePhone = "13912345678";
		IPOSApplication.initAndloginSuccessVaribleAssignmentsMethod(initAndLogin("1000011000000000000000", "0"));

		assertEquals("ORD-1", store.orderBean.getCmpayOrderId());
		assertEquals(1500, store.moneyNeedToAdd);
		assertEquals("S", store.SESSION_ID);
		assertTrue(store.canUseAccountPayFlag);
		assertTrue(store.canUseTicketPayFlag);
		assertFalse(store.isAuthentication);
		assertTrue(store.phoneNumIsOnly);
		// quick pay for debit and credit cards (payWay places 6 and 7) allows bank card payment
		assertTrue(store.canUsebankPayFlag);

		IPOSApplication.initAndloginSuccessVaribleAssignmentsMethod(initAndLogin("0000011000000000000000", "1"));
		assertFalse(store.canUseAccountPayFlag);
		assertFalse(store.canUseTicketPayFlag);
		assertTrue(store.isAuthentication);
	}

	@Test
	public void userLevelZeroAndTheOrderTypeDecideTheAccountThatPays() {
		store.canUseAccountPayFlag = true;
		LoginRespBean login = new LoginRespBean();
		login.setDrwTolBal("700");
		login.setStlBal("300");
		login.setFuntotbal("0");
		login.setIsFunPay("1");
		IPOSApplication.loginSuccessVaribleAssignmentsMethod(login);
		assertEquals(700, store.moneyInAccount);
		assertTrue(store.canUseHejubaoPayFlag);

		store.orderBean.setOrderType(Global.CONSTANTS_ORDERTYPE_PAY);
		login.setUSRLEVEL("0");
		IPOSApplication.loginSuccessVaribleAssignmentsMethod(login);
		assertEquals(300, store.moneyInAccount);
		assertFalse(store.canUseAccountPayFlag);
		assertFalse(store.canUseHejubaoPayFlag);
	}

	private Tickets ticket(String id, String money) {
		Tickets t = new Tickets();
		t.setId(id);
		t.setMoney(money);
		return t;
	}

	@Test
	public void vouchersAreTakenInOrderUntilTheUsableSumAndCountedOnlyUpToIt() {
		ArrayList<Tickets> tickets = new ArrayList<Tickets>();
		tickets.add(ticket("a", "30"));
		tickets.add(ticket("b", "40"));
		tickets.add(ticket("c", "50"));
		IPOSApplication.setTicketList(tickets);
		assertEquals(tickets, IPOSApplication.getTicketList());

		store.ticketCanUse = 50;
		assertEquals(0, IPOSApplication.autoSelectTickes());
		store.ticketCanUseCount = 5;
		assertEquals(70, IPOSApplication.autoSelectTickes());
		assertEquals(2, IPOSApplication.getTicketListSelected().size());
		assertEquals(50, IPOSApplication.getSelctedTicketsMoney());

		IPOSApplication.setTicketSelected(tickets.get(0), false);
		assertEquals(40, IPOSApplication.getSelctedTicketsMoney());
	}

	@Test
	public void noMoreVouchersAreTakenThanTheUsableCount() {
		ArrayList<Tickets> tickets = new ArrayList<Tickets>();
		tickets.add(ticket("a", "30"));
		tickets.add(ticket("b", "40"));
		IPOSApplication.setTicketList(tickets);
		store.ticketCanUse = 100;
		store.ticketCanUseCount = 1;

		assertEquals(30, IPOSApplication.autoSelectTickes());
		assertEquals(1, IPOSApplication.getTicketListSelected().size());
	}

	@Test
	public void anOrderHandedInKeepsOnlyTheOrderTypesItsIdAllows() throws Exception {
		CashierTestSupport.Host host = new CashierTestSupport.Host();
		Activity app = Robolectric.buildActivity(Activity.class).setup().get();

		OrderBean byNumber = new OrderBean();
		byNumber.setCmpayOrderId("ORD-2");
		byNumber.setOrderType("Z");
		assertTrue(new EnterIposs().IPay(app, byNumber, host, host) != null);
		assertEquals(Global.CONSTANTS_ORDERTYPE_MERC, store.orderBean.getOrderType());

		OrderBean bySession = new OrderBean();
		bySession.setOrderSessionId("S-2");
		bySession.setOrderType(Global.CONSTANTS_ORDERTYPE_PAY);
		Intent intent = new EnterIposs().IPay(app, bySession, host, host);
		assertTrue(intent != null);
		assertEquals(Global.CONSTANTS_ORDERTYPE_MERC, IPOSApplication.STORE_BEAN.orderBean.getOrderType());

		OrderBean otherBusiness = new OrderBean();
		otherBusiness.setCmpayOrderId("ORD-3");
		otherBusiness.setBusinessType("1");
		assertNull(new EnterIposs().IPay(app, otherBusiness, host, host));
	}
}
