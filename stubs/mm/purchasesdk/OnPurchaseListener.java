// Stand-in for the MM billing SDK's OnPurchaseListener (the SDK is not here): the callbacks that IAPListener overrides.
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {
	void onAfterApply();
	void onAfterDownload();
	void onBeforeApply();
	void onBeforeDownload();
	void onInitFinish(int code);
	void onBillingFinish(int code, HashMap arg1);
	void onQueryFinish(int code, HashMap arg1);
	void onUnsubscribeFinish(int code);
}
