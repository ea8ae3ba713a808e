/*
 * Receives callbacks from the purchase SDK and turns each into a result text, which it sends as a
 * message to IAPHandler: 10000 for init, 10001 for billing and 10002 for query. Successful orders
 * and queries are also reported to native code. Finishing init starts the license queries for key
 * ids 7 to 10. Results are tied to items only through the static Cat.Keyid.
 */
package com.jalbenia.Cat;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class IAPListener implements OnPurchaseListener {

	private final String TAG = "IAPListener";
	private IAPHandler iapHandler;
	private Cat context;

	public IAPListener(Context context, IAPHandler iapHandler) {
		this.context = (Cat)context;
		this.iapHandler = iapHandler;
	}
	
	@Override
	public void onAfterApply() {
	}

	@Override
	public void onAfterDownload() {
	}

	@Override
	public void onBeforeApply() {
	}

	@Override
	public void onBeforeDownload() {
	}

	@Override
	public void onInitFinish(int code) {
		Log.d(TAG, "Init finish, status code = " + code);
		
		Message message = iapHandler.obtainMessage(10000);
		String result = "初始化结果:" + Purchase.getReason(code);
		message.obj = result;
		message.sendToTarget();
		
		// Each call overwrites Cat.Keyid straight away, and the handler restores the correct id
		// for each message before it queries.
		Cat.sendQuery(7);
		Cat.sendQuery(8);
		Cat.sendQuery(9);
		Cat.sendQuery(10);
	}

	@Override
	public void onBillingFinish(int code, HashMap orderInfo) {
		Log.d(TAG, "billing finish, status code = " + code);
		Message message = iapHandler.obtainMessage(10001);
		String result;
		// Codes 102 and 104 count as success, and only then does native code hear of it, with the
		// Keyid current when this callback runs.
		if(code == 102 || code == 104) {
			result = "订购结果:订购成功。";
			Cat.getSMSResult(Cat.Keyid);
		} else
			result = "订购结果:" + Purchase.getReason(code);
		message.obj = result;
		message.sendToTarget();
	}

	@Override
	public void onQueryFinish(int code, HashMap orderInfo) {
		Log.d(TAG, "license finish, status code = " + code);
		
		Message message = iapHandler.obtainMessage(10002);
		String result = "查询成功,该商品已购买";
		// Only code 101 means purchased, and LeftDay and OrderId are added to the text only when
		// they are not blank.
		if(code != 101)
			result = "查询结果:" + Purchase.getReason(code);
		else {
			String LeftDay = (String)orderInfo.get("LeftDay");
			if(LeftDay != null && LeftDay.trim().length()!= 0)
				result += ",剩余时间 : " + LeftDay;
			String orderID = (String)orderInfo.get("OrderId");
			if(orderID != null && orderID.trim().length() != 0)
				result += ",OrderID : " + orderID;
			// Failed queries never reach native code, so it learns only of items that are
			// purchased.
			Cat.getQueryResult(Cat.Keyid,true);
		}	
		
		message.obj = result;
		message.sendToTarget();
	}

	@Override
	public void onUnsubscribeFinish(int code) {
		String result = "退订结果:" + Purchase.getReason(code);
		System.out.println(result);
		// An unsubscribe result is printed, not sent to IAPHandler or to native code.
		context.dismissProgressDialog();
	}
}
