/*
 * Dials a number directly, but only when a SIM card is ready.
 */
package com.baidu.travel.walkthrough.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

public class PhoneUtils {
	public static boolean callPhone(Context context, String phoneNumber){
		boolean isCallPhoneSuccess = false;
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String uri = "tel:" + phoneNumber;
		// Returns false without starting anything when the telephony service is missing or the SIM
		// isn't ready.
		if(null != tm && tm.getSimState() == TelephonyManager.SIM_STATE_READY){//有SIM卡
			context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(uri)));
			isCallPhoneSuccess = true;
		}

		return isCallPhoneSuccess;
	}
}
