/*
 * Builds the server request addresses once at class load, choosing hosts by AppConfig.environment
 * and appending fixed endpoint paths to the chosen base address.
 */
package com.baidu.travel.walkthrough;

public class ApiUrls {

	public static final String baseUrl;
	public static final String messageUrl;

	static {
		// Must stay above the endpoint fields, whose initializers read baseUrl in textual order;
		// QA and RD share one message address.
		baseUrl = AppConfig.environment == ServerEnvironment.ONLINE ? 
				"http://travel.example/" : AppConfig.environment == ServerEnvironment.QA ?
				"http://qa-testing.example:8080/" : 
				"http://rd-testing.example:8087/";

		messageUrl = AppConfig.environment == ServerEnvironment.ONLINE ? 
				"http://msg.example/r?qt=gat" : "http://10.40.71.98:8001/mmsg/r"; // 测试
	}

	public static final String appsUrl = baseUrl + "scene/app/apps"; // 获取app信息
	public static final String timeUrl = baseUrl + "user/app/time"; // 获取服务器时间
	public static final String notesDetailUrl = baseUrl + "notes/app/detail"; // 游记详情
	public static final String deviceRegisterUrl = baseUrl + "user/app/deviceregister"; // 设备登记
    public static final String sendMailUrl = baseUrl + "user/app/sendmail"; // 用户发送邮件

}
