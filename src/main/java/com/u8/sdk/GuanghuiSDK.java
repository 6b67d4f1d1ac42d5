/*
 * Adapts the JzUnionSDK channel library to the BzSDK host. initSDK registers a logout listener,
 * forwards every activity lifecycle callback from BzSDK to JzUnionSDK, and then reports
 * initialization. The singleton's state moves from StateDefault through StateIniting and
 * StateInited to StateLogined, and login and pay test it by enum ordinal. Calls into JzUnionSDK
 * are posted through BzSDK.runOnMainThread, and outcomes return as BzSDK.onResult codes or
 * onLoginResult JSON. The context stored by initSDK(Activity, SDKParams) is used by every later
 * call, so that overload must run first.
 */
package com.u8.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.bzsuper.sdk.ActivityCallbackAdapter;
import com.bzsuper.sdk.BzSDK;
import com.bzsuper.sdk.PayParams;
import com.bzsuper.sdk.SDKParams;
import com.bzsuper.sdk.SDKTools;
import com.bzsuper.sdk.UserExtraData;
import com.elbeto.sdk.union.api.JzUnionSDK;
import com.elbeto.sdk.union.api.OnExitListener;
import com.elbeto.sdk.union.api.OnLoginListener;
import com.elbeto.sdk.union.api.OnLogoutListener;
import com.elbeto.sdk.union.api.OnPayListener;
import com.elbeto.sdk.union.api.PayInfo;
import com.elbeto.sdk.union.api.RoleInfo;

import org.json.JSONObject;

public class GuanghuiSDK{

	/**
	 * Activity given to initSDK; every JzUnionSDK call and the pay toast use it.
	 */
	private Activity context;
	/**
	 * Created lazily by getInstance with a plain null check.
	 */
	private static GuanghuiSDK instance;	
	/**
	 * Current lifecycle stage, compared by ordinal in login and isLogined.
	 */
	private SDKState state;
	
	private GuanghuiSDK() {
		state = SDKState.StateDefault;
	}
	
	public static GuanghuiSDK getInstance() {
		if(instance == null) {
			instance = new GuanghuiSDK();
		}
		return instance;	
	}
	
	/**
	 * The activity is stored before initSDK() runs, so JzUnionSDK.onCreate and the lifecycle
	 * forwarding receive it.
	 */
	public void initSDK(Activity contex, SDKParams params) {
		this.context = contex;
		parseSDKParams(params);
		this.initSDK();
		
	}
	
	private void parseSDKParams(SDKParams params) {
		/**
		 * 如有需要，可从{@param SDKParams}中获取一些渠道配置参数
		 */
	}
	
	/**
	 * Reports code 1 and sets StateInited straight after registration, without waiting for any
	 * JzUnionSDK callback.
	 */
	public void initSDK (){
		state = SDKState.StateIniting;

		JzUnionSDK.onCreate(context);
		
		// A logout raised by the channel library becomes BzSDK onLogout followed by
		// onSwitchAccount, the same pair that switchLogin and logout send.
		JzUnionSDK.setOnSdkLogoutListener(new OnLogoutListener() {
			@Override
			public void onLogout(Bundle bundle) {
				BzSDK.getInstance().onLogout();
				BzSDK.getInstance().onSwitchAccount();
			}
		});

		// Each override calls the adapter's super first, then passes the same event to JzUnionSDK
		// with the stored context.
		BzSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter(){
			@Override
			public void onStart() {
				super.onStart();
				JzUnionSDK.onStart(context);
			}
			@Override
			public void onResume() {
				super.onResume();
				JzUnionSDK.onResume(context);
			}
			@Override
			public void onRestart() {
				super.onRestart();
				JzUnionSDK.onRestart(context);
			
			}
			@Override
			public void onBackPressed() {
				super.onBackPressed();
				JzUnionSDK.onBackPressed(context);
				
			}
			@Override
			public void onNewIntent(Intent intent) {
				super.onNewIntent(intent);
				JzUnionSDK.onNewIntent(context, intent);
				
			}
			@Override
			public void onPause() {
				super.onPause();
				JzUnionSDK.onPause(context);
				
			}
			@Override
			public void onStop() {
				super.onStop();
				JzUnionSDK.onStop(context);
				
			}
			@Override
			public void onDestroy() {
				super.onDestroy();
				JzUnionSDK.onDestroy(context);
				
			}
			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				super.onActivityResult(requestCode, resultCode, data);
				JzUnionSDK.onActivityResult(context, requestCode, resultCode, data);
				
			}
		});
		
		BzSDK.getInstance().onResult(1, "init success");
		
		state = SDKState.StateInited;
	}
	
	public void login() {
		// Any state before StateInited, that is StateDefault or StateIniting, runs the no-argument
		// initSDK, which reuses the context field.
		if(state.ordinal() < SDKState.StateInited.ordinal()) {
			initSDK();//如果未初始化，则先进行初始化。
		}
		
		//if no network
		if(!SDKTools.isNetworkAvailable(BzSDK.getInstance().getContext())) {
			BzSDK.getInstance().onResult(0, "The network now is unavailable");
			return;
		}
		BzSDK.getInstance().runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				JzUnionSDK.login(context, new OnLoginListener() {
					@Override
					public void onLoginSuccess(Bundle userinfo) {
						// 登录成功
						state = SDKState.StateLogined;
						
						// A missing key yields null, and JSONObject.put with a null value removes
						// the name, so the reported JSON can lack userId or token.
						String userId = userinfo.getString("key_user_id");  
						String token = userinfo.getString("key_token");

						//上报内容
						JSONObject loginJson = new JSONObject();
						try {
							loginJson.put("userId", userId);
							loginJson.put("token", token);
						} catch (Exception e) {
							e.printStackTrace();
						}

						// State was set to StateLogined just before this report, so isLogined
						// already returns true for a pay started from onLoginResult.
						BzSDK.getInstance().onLoginResult(loginJson.toString());

					}

					@Override
					public void onLoginFailed(String result) {
						// 登录失败
						state = SDKState.StateInited;
						// State went back to StateInited, so a later login call skips
						// re-initialization.
						BzSDK.getInstance().onResult(5, "login failed.result:"+result);

					}
				});

			}
		});
	}

	public void showUserCenter() {
		//不支持，不做任何处理
	}

	/**
	 * Makes no JzUnionSDK call; it only tells the host to log out and switch account, on the main
	 * thread.
	 */
	public void switchLogin() {
		BzSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				BzSDK.getInstance().onLogout();
				BzSDK.getInstance().onSwitchAccount();
			}
		});
	}
	
	/**
	 * Behaves the same as switchLogin.
	 */
	public void logout() {
		BzSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				BzSDK.getInstance().onLogout();
				BzSDK.getInstance().onSwitchAccount();
			}
		});
	}
	
	public void exit() {

		BzSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				/**
				 * 游戏退出时调用
				 * 
				 */
				RoleInfo roleInfo = new RoleInfo();
				// exitSdk receives a role built from fixed values with type 5, not from any
				// submitted game data.
				roleInfo.setRoleId("111");
				roleInfo.setRoleName("111");
				roleInfo.setRoleLevel("111");
				roleInfo.setServerId("111");
				roleInfo.setServerName("111");
				roleInfo.setType(5);
				JzUnionSDK.exitSdk(context, roleInfo,
						new OnExitListener() {
					@Override
					public void onSdkExit() {
					}

				});
			}
		});
		
	}
	
	/**
	 * Data types 2, 3, 4 and 5 map to role types 1 to 4; for example, data type 4 sends type 3.
	 * Any other data type leaves the type unset.
	 */
	public void submitGameData(final UserExtraData data) {
		BzSDK.getInstance().runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				RoleInfo roleInfo = new RoleInfo();
				roleInfo.setRoleId(data.getRoleID());
				roleInfo.setRoleName(data.getRoleName());
				roleInfo.setRoleLevel(data.getRoleLevel());
				// The server ID is turned into a string by concatenation.
				roleInfo.setServerId(data.getServerID()+"");
				roleInfo.setServerName(data.getServerName());
				roleInfo.setRoleLevelExt("1");
				roleInfo.setRolePower("1");
				if (data.getDataType() == 2) {
					roleInfo.setType(1);
				} else if (data.getDataType() == 3) {
					roleInfo.setType(2);
				} else if (data.getDataType() == 4) {
					roleInfo.setType(3);
				} else if (data.getDataType() == 5) {
					roleInfo.setType(4);
				}
				JzUnionSDK.submitRoleInfo(context, roleInfo);
			}
		});
		
	}
	
	public void pay(final PayParams data) {
		// The guards run in this order: login state, then network, then order ID. Each failure
		// returns before any JzUnionSDK call.
		if(!isLogined()) {
			BzSDK.getInstance().onResult(2, "The sdk is not logined.");
			return;
		}
		if(!SDKTools.isNetworkAvailable(BzSDK.getInstance().getContext())) {
			BzSDK.getInstance().onResult(0, "The network now is unavailable");
			return;
		}
		
		//如果没有订单号或者长度太短就跳过支付
		if(TextUtils.isEmpty(data.getOrderID())||data.getOrderID().length()<23){

			BzSDK.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context,"订单号异常,请稍候重试",Toast.LENGTH_SHORT).show();
				}
			});

			return;
		}

		BzSDK.getInstance().runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
			
				RoleInfo roleInfo = new RoleInfo();
				roleInfo.setRoleId(data.getRoleId());
				roleInfo.setRoleName(data.getRoleName());
				roleInfo.setRoleLevel(data.getRoleLevel()+"");
				roleInfo.setServerId(data.getServerId()+"");
				roleInfo.setServerName(data.getServerName());
				roleInfo.setRoleLevelExt("111");
				roleInfo.setRolePower("111");
				// Pay always sends role type 3, whatever the data type.
				roleInfo.setType(3);

				
				PayInfo payInfo = new PayInfo();
				payInfo.setMoney(new java.math.BigDecimal(data.getPrice()));
				payInfo.setOrderId(data.getOrderID());
				payInfo.setServerId(data.getServerId());
				payInfo.setServerName(data.getServerName());
				payInfo.setRoleId(data.getRoleId());
				payInfo.setRoleName(data.getRoleName());
				payInfo.setRoleLevel(data.getRoleLevel()+"");
				// The order ID fills both orderId and ext.
				payInfo.setExt(data.getOrderID());
				payInfo.setRoleLevelExt("111");
				payInfo.setRolePower("111");
				// Success, failure and cancel are reported as codes 10, 11 and 33 respectively.
				JzUnionSDK.pay(context, payInfo, new OnPayListener() {
					@Override
					public void onPaySuccess(Bundle bundle) {
						// 支付成功
						BzSDK.getInstance().onResult(10,
								"支付成功");
					}

					@Override
					public void onPayFailed(String s) {
						// 支付失败
						BzSDK.getInstance().onResult(11,
								"支付失败");
					}

					@Override
					public void onPayCancel() {
						// 用户取消支付
						BzSDK.getInstance().onResult(33,
								"支付取消");
					}
				});
			}
		});
	}
	
	
	
	public boolean isLogined() {
		// True for StateLogined and any constant declared after it; none are declared after it.
		return state.ordinal() >= SDKState.StateLogined.ordinal();
	}
	
	/**
	 * Declaration order matters because login, isLogined and the state checks compare ordinals.
	 * StateLogin is never assigned in this class.
	 */
	enum SDKState {
		StateDefault,
		StateIniting,
		StateInited,
		StateLogin,
		StateLogined,
	}
}
