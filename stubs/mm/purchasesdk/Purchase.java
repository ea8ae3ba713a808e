// Stand-in for the MM billing SDK's Purchase (no billing service here): it answers unpaid;
// only a test's own call to markPaid makes a paycode paid.
package mm.purchasesdk;

import android.content.Context;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class Purchase {
	public static final int INIT_OK = 100, INIT_NO_APP_INFO = 110, QUERY_BOUGHT = 101, QUERY_NOT_BOUGHT = 111,
			ORDER_OK = 102, ORDER_NOT_PAID = 112;

	private static final Purchase instance = new Purchase();
	private static final Set<String> paid = new HashSet<String>();
	private String appId, appKey;

	public static Purchase getInstance() {
		return instance;
	}

	/** For tests only: these paycodes, and no others, count as paid. */
	public static void markPaid(String... paycodes) {
		paid.clear();
		paid.addAll(Arrays.asList(paycodes));
	}

	public void setAppInfo(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public void init(Context context, OnPurchaseListener listener) {
		boolean given = appId != null && !appId.isEmpty() && appKey != null && !appKey.isEmpty();
		listener.onInitFinish(given ? INIT_OK : INIT_NO_APP_INFO);
	}

	public void order(Context context, String paycode, int count, OnPurchaseListener listener) {
		order(context, paycode, count, null, false, listener);
	}

	public void order(Context context, String paycode, int count, String userData, boolean b, OnPurchaseListener listener) {
		boolean ok = paid.contains(paycode);
		listener.onBillingFinish(ok ? ORDER_OK : ORDER_NOT_PAID, answer(paycode, ok));
	}

	public void query(Context context, String paycode, OnPurchaseListener listener) {
		boolean ok = paid.contains(paycode);
		listener.onQueryFinish(ok ? QUERY_BOUGHT : QUERY_NOT_BOUGHT, answer(paycode, ok));
	}

	private HashMap<String, String> answer(String paycode, boolean ok) {
		HashMap<String, String> map = new HashMap<String, String>();
		if (ok)
			map.put("OrderId", appId + "-" + paycode);
		return map;
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK: return "初始化成功";
		case INIT_NO_APP_INFO: return "初始化失败,缺少应用信息";
		case QUERY_BOUGHT: return "已购买";
		case QUERY_NOT_BOUGHT: return "未购买该商品";
		case ORDER_OK: return "订购成功";
		case ORDER_NOT_PAID: return "未付费,订购失败";
		default: return "未知结果(" + code + ")";
		}
	}
}
