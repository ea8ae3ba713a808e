/*
 * Robolectric tests that launch Cat against the billing stub, choose which paycodes count as paid,
 * trigger buys and queries, and compare the toasts taken from the main looper. The paid set is
 * static in Purchase, so each test sets it with markPaid before acting and the After hook empties
 * it again. Toasts are read only by draining the looper with shown(), so launched() drains the
 * launch toasts first.
 */
package com.jalbenia.Cat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import mm.purchasesdk.Purchase;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CatTest {

	/**
	 * These expected texts use the stub's own getReason strings, so they stay in step with it.
	 */
	static final String UNPAID_QUERY = "查询结果:" + Purchase.getReason(Purchase.QUERY_NOT_BOUGHT);
	static final String UNPAID_ORDER = "订购结果:" + Purchase.getReason(Purchase.ORDER_NOT_PAID);
	static final String PAID_ORDER = "订购结果:订购成功。";

	/** Runs the main looper task by task and returns the texts of the toasts the player was shown. */
	static List<String> shown() {
		List<String> texts = new ArrayList<String>();
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		while (!looper.isIdle()) {
			int before = ShadowToast.shownToastCount();
			looper.runOneTask();
			if (ShadowToast.shownToastCount() > before)
				texts.add(ShadowToast.getTextOfLatestToast());
		}
		return texts;
	}

	private Cat launched() {
		Cat cat = Robolectric.buildActivity(Cat.class).create().get();
		shown();
		return cat;
	}

	@After
	public void unpay() {
		Purchase.markPaid();
	}

	@Test
	public void launchShowsEngineViewInitResultAndOneQueryPerUnlockable() {
		// Only 30000824500418 is paid here, so of the four query toasts the test expects the
		// second to report it owned, with OrderID built as APPID, a dash, then the paycode.
		Purchase.markPaid("30000824500418");
		Cat cat = Robolectric.buildActivity(Cat.class).create().get();
		assertTrue(((ViewGroup) cat.findViewById(android.R.id.content)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertEquals(Arrays.asList("初始化结果:" + Purchase.getReason(Purchase.INIT_OK), UNPAID_QUERY,
				"查询成功,该商品已购买,OrderID : " + Cat.APPID + "-30000824500418", UNPAID_QUERY, UNPAID_QUERY), shown());
	}

	@Test
	public void buyingSucceedsOnlyForThePaycodeOfThatItem() {
		launched();
		// sendSMS(3) fails while nothing is paid and still fails when another paycode is paid; it
		// succeeds only once 30000824500408 is marked, which ties that paycode to item 3.
		Cat.sendSMS(3);
		assertEquals(Arrays.asList(UNPAID_ORDER), shown());
		Purchase.markPaid("30000824500412");
		Cat.sendSMS(3);
		assertEquals(Arrays.asList(UNPAID_ORDER), shown());
		Purchase.markPaid("30000824500408");
		Cat.sendSMS(3);
		assertEquals(Arrays.asList(PAID_ORDER), shown());
	}

	@Test
	public void queryShowsAnOwnedItemWithItsOrderId() {
		launched();
		Purchase.markPaid("30000824500419");
		Cat.sendQuery(9);
		Cat.sendQuery(10);
		assertEquals(Arrays.asList("查询成功,该商品已购买,OrderID : " + Cat.APPID + "-30000824500419", UNPAID_QUERY), shown());
	}

	@Test
	public void ordersFromTheActivityReachTheirListeners() {
		Cat cat = launched();
		// Marking the activity's own mPaycode as paid is what lets sendOrder produce the success
		// toast.
		Purchase.markPaid(cat.mPaycode);
		assertTrue(cat.sendOrder());
		assertEquals(Arrays.asList(PAID_ORDER), shown());
		final List<Integer> codes = new ArrayList<Integer>();
		cat.order(cat, new IAPListener(cat, null) {
			@Override
			public void onBillingFinish(int code, HashMap arg1) {
				codes.add(code);
			}
		});
		// codes is checked with no looper run in between, so the test expects the listener to be
		// called before order returns.
		assertEquals(Arrays.asList(Purchase.ORDER_OK), codes);
	}

	@Test
	public void unsubscribeResultIsPrintedWithItsReason() {
		Cat cat = launched();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// System.out is captured because the test expects this result to be printed rather than
		// toasted; the finally block restores it even if the call throws.
		System.setOut(new PrintStream(printed, true));
		try {
			cat.mListener.onUnsubscribeFinish(Purchase.ORDER_NOT_PAID);
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("退订结果:" + Purchase.getReason(Purchase.ORDER_NOT_PAID)));
	}

	@Test
	public void thePaycodeStoredInDataPreferencesIsTheOneOrdered() {
		Cat cat = launched();
		// commit writes synchronously, so the stored Paycode is in place before sendSMS(1), which
		// the test expects to order that paycode.
		cat.getSharedPreferences("data", Context.MODE_PRIVATE).edit().putString("Paycode", "30000824500404").commit();
		Purchase.markPaid("30000824500404");
		Cat.sendSMS(1);
		assertEquals(Arrays.asList(PAID_ORDER), shown());
	}
}
