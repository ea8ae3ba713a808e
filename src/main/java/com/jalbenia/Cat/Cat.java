/*
 * Hosts the game from the native cocos2dcpp library and connects it to an in-app purchase SDK.
 * Native code calls sendSMS or sendQuery with a key id, and each maps that id to a paycode in
 * static fields. It then reloads the activity's paycode and count from SharedPreferences, falling
 * back to those static values, and posts a message to myHandler, which makes the order or query
 * call. IAPListener receives the SDK's results and reports back through getSMSResult and
 * getQueryResult, using the shared static Keyid. onCreate must run before any request, because it
 * stores the activity in the static context and sets up the purchase singleton that every later
 * call uses.
 */
package com.jalbenia.Cat;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class Cat extends Cocos2dxActivity {
	
	static{
		// The native methods below are bound in this library, so it is loaded when the class is
		// initialized, before any of them can be called.
		System.loadLibrary("cocos2dcpp");
	}
	
	public static native void getSMSResult(int keyId);
	public static native void getQueryResult(int keyId,boolean ret);
	
	static final private String PAYCODE = "Paycode";
	static final private String PRODUCTNUM = "ProductNUM";
	
	private ProgressDialog mProgressDialog;
	
	public String mPaycode;
	/**
	 * The initializer reads PRODUCT_NUM, which starts at 1; onCreate then replaces it with the
	 * stored value.
	 */
	public int mProductNum = PRODUCT_NUM;
	
	public IAPListener mListener;
	private static Context context;
	public static final String APPID = "APP_ID_PLACEHOLDER";
	public static final String APPKEY = "APP_KEY_PLACEHOLDER";
	public static Purchase purchase;

	static String payAlias = "";
	public static String LEASE_PAYCODE ="000000000";
	public static int PRODUCT_NUM = 1;
	/**
	 * Holds only one key id at a time, the id of the latest request; listener callbacks read it to
	 * tell native code which item a result belongs to.
	 */
	public static int Keyid = 1;
	public static boolean isQuery = false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Static methods and myHandler cast this back to Cat to reach instance fields, so they
		// depend on onCreate having run.
		context = Cat.this;
		
		IAPHandler iapHandler = new IAPHandler(this);
		mPaycode = readPaycode();
		mProductNum = readProductNUM();
		
		mListener = new IAPListener(this, iapHandler);
		purchase = Purchase.getInstance();
		// setAppInfo comes before init, and both failures are only logged, so the activity still
		// starts when the SDK cannot be set up.
		try {
			purchase.setAppInfo(APPID, APPKEY);
		} catch (Exception e1) {
			e1.printStackTrace();
			Log.i("123", "e1.printStackTrace()");
		}
		try {
			purchase.init(Cat.this, mListener);
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("123", "e.printStackTrace()");
		}  
	}
	
	/**
	 * Returns false only when order throws at once; the billing outcome arrives later in
	 * mListener.onBillingFinish.
	 */
	public boolean sendOrder(){
		boolean ret = true;
		try {
			purchase.order(Cat.this, mPaycode, mProductNum, mListener);
			Log.i("123", "正常进入计费");
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
			Log.i("123", "调用出错");
		}
		return ret;
	}
	
	/**
	 * Ids 1 to 10 each select a paycode with count 1, and any other id keeps the previous values.
	 * For example, sendSMS(3) sets Keyid to 3, then orders with the saved paycode if one exists,
	 * or else the one set by case 3.
	 */
	static int sendSMS(int keyId){
		Cat.Keyid = keyId;
		Log.i("123", "sendSMS = " + keyId);
		switch(keyId){
			case 1:
			LEASE_PAYCODE = "30000824500401";
			PRODUCT_NUM = 1;
			Log.i("123", "sendSMS = " + keyId);
			break;
		
		case 2:
			LEASE_PAYCODE = "30000824500404";
			PRODUCT_NUM = 1;
			Log.i("123", "sendSMS = " + keyId);
			break;
			
		case 3:
			LEASE_PAYCODE = "30000824500408";
			PRODUCT_NUM = 1;
			Log.i("123", "sendSMS = " + keyId);
			break;		
			
		case 4:
			LEASE_PAYCODE = "30000824500412";
			PRODUCT_NUM = 1;
			Log.i("123", "sendSMS = " + keyId);
			break;
			
		case 5:
			LEASE_PAYCODE = "30000824500421";
			PRODUCT_NUM = 1;
			Log.i("123", "sendSMS = " + keyId);
			break;
			
		case 6:
			LEASE_PAYCODE = "30000824500422";
			PRODUCT_NUM = 1;
			Log.i("123", "sendSMS = " + keyId);
			break;
			
		case 7:
			LEASE_PAYCODE = "30000824500417";
			PRODUCT_NUM = 1;
			Log.i("123", "sendSMS = " + keyId);
			break;	
			
		case 8:
			LEASE_PAYCODE = "30000824500418";
			PRODUCT_NUM = 1;
			Log.i("123", "sendSMS = " + keyId);
			break;
			
		case 9:
			LEASE_PAYCODE = "30000824500419";
			PRODUCT_NUM = 1;
			Log.i("123", "sendSMS = " + keyId);
			break;			
			
		case 10:
			LEASE_PAYCODE = "30000824500420";
			PRODUCT_NUM = 1;
			Log.i("123", "sendSMS = " + keyId);
			break;

		}
		Log.i("123", "Cat.Keyid = " + Cat.Keyid);
		
		Cat.isQuery=false;
		Cat cat = (Cat)Cat.context; 
		// readPaycode prefers a value saved under "Paycode", so the paycode chosen by the switch
		// is used only when nothing is stored.
		cat.mPaycode = cat.readPaycode();
		cat.mProductNum = cat.readProductNUM();
		
		// The order is not made here; it is handed to myHandler, so it runs on the looper thread
		// the handler was created on, whichever thread calls sendSMS.
		Message msg=Message.obtain(); 
        msg.what=1; 
        msg.obj = payAlias; 
        Cat.myHandler.sendMessage(msg);
        Log.i("123", "sendSMS = " + keyId);
		return keyId;
	}
	/**
	 * Only ids 7 to 10 set a paycode. The message carries keyId in arg1 and the paycode in obj, so
	 * the handler can restore Keyid and query the right item.
	 */
	static int sendQuery(int keyId){
		Cat.Keyid = keyId;
		Log.i("123", "sendQuery = " + keyId);
		switch(keyId){
			case 7:
			LEASE_PAYCODE = "30000824500417";
			PRODUCT_NUM = 1;
			Log.i("123", "sendQuery = " + keyId);
			break;
			
		case 8:
			LEASE_PAYCODE = "30000824500418";
			PRODUCT_NUM = 1;
			Log.i("123", "sendQuery = " + keyId);
			break;
			
		case 9:
			LEASE_PAYCODE = "30000824500419";
			PRODUCT_NUM = 1;
			Log.i("123", "sendQuery = " + keyId);
			break;			
			
		case 10:
			LEASE_PAYCODE = "30000824500420";
			PRODUCT_NUM = 1;
			Log.i("123", "sendQuery = " + keyId);
			break;

		}
		Log.i("123", "Cat.Keyid = " + Cat.Keyid);
		
		Cat.isQuery=true;
		Cat cat = (Cat)Cat.context; 
		cat.mPaycode = cat.readPaycode();
		cat.mProductNum = cat.readProductNUM();
		
		Message msg=Message.obtain(); 
        msg.what=2; 
        msg.arg1 = keyId;
        msg.obj = cat.mPaycode;
        Cat.myHandler.sendMessage(msg);
        Log.i("123", "sendQuery = " + keyId);
		return keyId;
	}
	
	// what == 1 starts an order, what == 2 starts a query
	private static Handler myHandler = new Handler() {
        @Override  
        public void handleMessage(Message msg) {  
            // An order uses the activity's current mPaycode and mProductNum rather than msg.obj,
            // while a query uses the paycode carried in msg.obj. Exceptions are only logged, and
            // any other what value is ignored.
            if(msg.what==1) {  
                try {  
                	purchase.order(Cat.context, ((Cat)Cat.context).mPaycode, ((Cat)Cat.context).mProductNum, ((Cat)Cat.context).mListener);
        			Log.i("123", "正常进入计费");
                }  
    			catch(Exception e)  
                {  
                	e.printStackTrace();
        			Log.i("123", "调用出错");
                }
            }
            else if(msg.what==2)
            {
            	String data = (String) msg.obj;  
                try {  
                	// After onInitFinish posts queries 7 to 10 back to back, Keyid is already 10
                	// when the first message runs, so it is reset to each message's own id before
                	// its query.
                	Cat.Keyid = msg.arg1;
                	purchase.query(Cat.context,data,((Cat)Cat.context).mListener);  
        			Log.i("123", "正常进入查询");
                }  
    			catch(Exception e)  
                {  
                	e.printStackTrace();
        			Log.i("123", "调用出错");
                }
            }
        } 
	 };
	
	public void order(final Context ctx, final OnPurchaseListener listener)
	{
		try {
			// Unlike sendOrder, this always orders a count of 1, regardless of mProductNum, and
			// passes the fixed text and false flag through to the SDK.
			Cat.purchase.order(ctx, mPaycode, 1, "hello world hello world hello world hello world hello world hello world", false, listener);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public Cocos2dxGLSurfaceView onCreateView() {
		// The arguments give red 5, green 6 and blue 5 bits, no alpha, a 16-bit depth buffer and
		// an 8-bit stencil buffer.
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Cat should create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}
	
	private void savePaycode(String paycode)
    {
    	SharedPreferences sharedPreferences = getSharedPreferences("data", Context.MODE_PRIVATE);
		  //实例化SharedPreferences.Editor对象 
		  SharedPreferences.Editor sharedata = sharedPreferences.edit();
		  //用putString的方法保存数据 
		  sharedata.putString(PAYCODE, paycode);
		  //提交当前数据 
		  sharedata.commit();
    }
    
    private String readPaycode()
    {
    	// The store is the private file "data", which savePaycode writes under the same key.
    	SharedPreferences sharedPreferences = getSharedPreferences("data", Context.MODE_PRIVATE);
		  //使用getString方法获得value，注意第2个参数是value的默认值 
		  String paycode = sharedPreferences.getString(PAYCODE, LEASE_PAYCODE);
		  return paycode;
    }
    
    private void saveProductNUM(int productNum)
    {
    	SharedPreferences sharedPreferences = getSharedPreferences("data", Context.MODE_PRIVATE);
		  //实例化SharedPreferences.Editor对象 
		  SharedPreferences.Editor sharedata = sharedPreferences.edit();
		  //用putInt的方法保存数据 
		  sharedata.putInt(PRODUCTNUM, productNum);
		  //提交当前数据 
		  sharedata.commit();
    }
    
    private int readProductNUM()
    {
    	SharedPreferences sharedPreferences = getSharedPreferences("data", Context.MODE_PRIVATE);
		  //使用getInt方法获得value，注意第2个参数是value的默认值 
		  int productNum = sharedPreferences.getInt(PRODUCTNUM, PRODUCT_NUM);
		  return productNum;
    }
    
    public void dismissProgressDialog()
	{
		// Does nothing when no dialog exists or it is not showing.
		if (mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.dismiss();
	}
}
