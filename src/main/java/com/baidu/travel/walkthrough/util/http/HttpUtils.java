/*
 * Sends the app's HTTP requests over HttpURLConnection: GET and POST calls that return the
 * response body as a String or null on failure, a download into a temporary file, and the setup of
 * a disk response cache. One of the initDeviceInfo methods fills the shared deviceParams string,
 * and postWithParams later puts it in the URL query through buildCommonParams, together with a
 * network label, a time-based MD5 code and location flags. getWithParams adds only the LVCODE and
 * T pair from buildSignature. initHttpCache sets the shared cacheDir, which downloadToFile writes
 * into, so it must run first or downloads return null.
 */
package com.baidu.travel.walkthrough.util.http;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.baidu.travel.walkthrough.AppConfig;
import com.baidu.travel.walkthrough.WalkThroughApp;
import com.baidu.travel.walkthrough.util.AppUtils;
import com.baidu.travel.walkthrough.util.BaiduMapHelper;
import com.baidu.travel.walkthrough.util.CompatUtils;
import com.baidu.travel.walkthrough.util.DigestUtil;
import com.baidu.travel.walkthrough.util.LogUtils;
import com.baidu.travel.walkthrough.util.PhoneNumberParser;
import com.baidu.travel.walkthrough.util.ScreenUtil;
import com.baidu.travel.walkthrough.util.TimeUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;

public class HttpUtils {
    
    private static final String TAG = LogUtils.getTagFor(HttpUtils.class);
    /**
     * Device query fragment used by every postWithParams call; it stays empty until one of the
     * initDeviceInfo methods assigns it, and nothing else writes it.
     */
    private static String deviceParams = "";
    /**
     * Assigned by initHttpCache and read by installResponseCache and downloadToFile; null until
     * initHttpCache runs.
     */
    private static File cacheDir = null;
    
	public static String postWithParams(String urlString, String[] paramKeys, String[] paramValues) {
	    String withLocationUrl = appendQuery(urlString, buildCommonParams());
		 return doPost(withLocationUrl, paramKeys, paramValues);
	}
	
	/**
	 * Picks the separator by whether a '?' appears anywhere in url: "a/b" gives "a/b?q", and
	 * "a/b?k=v" gives "a/b?k=v&q".
	 */
	private static String appendQuery(String url, String q) {
        if (url.contains("?")) {
            return url + "&" + q;
        } else {
            return url + "?" + q;
        }
	}
    
    public static void initDeviceInfo(Activity activity) {
        try {
            // Positional arguments fill h, w, u, v, i, s, q and m in that order; only the model
            // name is URL-encoded, and the MAC address is sent as its MD5. If encoding throws, the
            // assignment never happens and the previous deviceParams stays.
            deviceParams = String.format(
                    "format=app&d=android&h=%1$s&w=%2$s&u=%3$s&v=%4$s&i=%5$s&s=%6$s&q=%7$s&m=%8$s",
                    String.valueOf(ScreenUtil.getScreenHeight(activity)),
                    String.valueOf(ScreenUtil.getScreenWidth(activity)),
                    URLEncoder.encode(Build.MODEL, "UTF-8"),
                    AppUtils.getVersionName(activity),
                    AppUtils.getDeviceId(activity),
                    PhoneNumberParser.formatOsVersion(Build.VERSION.RELEASE),
                    AppUtils.getSource(activity),
                    DigestUtil.md5(AppUtils.getMacAddress(activity)));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Same layout as initDeviceInfo but without an Activity, so height and width are sent empty,
     * as "h=&w=".
     */
    public static void initDeviceInfoFromContext(Context context) {
        try {
            deviceParams = String.format(
                    "format=app&d=android&h=%1$s&w=%2$s&u=%3$s&v=%4$s&i=%5$s&s=%6$s&q=%7$s&m=%8$s",
                    "",
                    "",
                    URLEncoder.encode(Build.MODEL, "UTF-8"),
                    AppUtils.getVersionName(context),
                    AppUtils.getDeviceId(context),
                    PhoneNumberParser.formatOsVersion(Build.VERSION.RELEASE),
                    AppUtils.getSource(context),
                    DigestUtil.md5(AppUtils.getMacAddress(context)));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Returns the ConnectivityManager type constant of the active network, or -1 when no
        // network is active.
        return info != null ? info.getType() : -1;
    }

    private static String buildCommonParams() {
        Context context = WalkThroughApp.getAppContext();
        int networkType = getNetworkType(context);
        // The label is "wifi" for TYPE_WIFI, "mobile" for any other active type, and "unknown"
        // when getNetworkType returned -1.
        String networkTypeStr;
        if (networkType == ConnectivityManager.TYPE_WIFI) {
            networkTypeStr = "wifi";
        } else if (networkType != -1) {
            networkTypeStr = "mobile";
        } else {
            networkTypeStr = "unknown";
        }

        String params = deviceParams + String.format("&netTpye=%1$s", networkTypeStr);
        // Milliseconds are divided down to whole seconds, e.g. 12345678 ms gives T = 12345, and
        // that same T is hashed into LVCODE.
        long lvcodeTime = ((new Date()).getTime() / 1000l) + 0;
        String lvcode = DigestUtil.md5("LV_APP_KEY_PLACEHOLDER" + lvcodeTime);
        params += String.format("&LVCODE=%1$s&T=%2$d", lvcode, lvcodeTime);
        
        // Location flags are added only when a location provider exists; locType is GPS when GPS
        // is enabled, otherwise network.
        if (BaiduMapHelper.hasLocationProvider(context)) {
        	String locationParams = "";
			if (BaiduMapHelper.isGpsEnabled(context)) {
        		locationParams = "&locEnabled=YES" + "&locType=" + "GPS";
        	} else {
        		locationParams = "&locEnabled=YES" + "&locType=" + "network";
        	}
        	
        	params += locationParams;
        }
        
        return params;
    }

    /**
     * Pairs keys and values by index and URL-encodes only the values. Keys beyond the end of
     * paramValues and pairs with a null side are skipped, and null arrays give "". Example: keys
     * {a,b} with values {"x y","1"} gives "a=x+y&b=1".
     */
    private static String buildQueryString(String[] paramKeys, String[] paramValues) {
        String query = "";
        if ((paramKeys != null) && (paramValues != null)) {
            StringBuilder sb = new StringBuilder();
            int i = 0;
            for (; i < paramKeys.length; ++i) { 
                if (i < paramValues.length) {
                    if ((paramKeys[i] == null) || (paramValues[i] == null)) {
                        continue;
                    }
                    try {
                        sb.append(paramKeys[i]).append("=").append(URLEncoder.encode(paramValues[i], "UTF-8"));
                        // An '&' follows each appended pair except the one at the last key index.
                        if (i < paramKeys.length - 1) {
                            sb.append("&");
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
				}
            }

            query = sb.toString();
        }

        return query;
    }
	
	/**
	 * url must have no query of its own, since '?' is appended directly, and the signature follows
	 * the last pair. URLs ending in user/app/time are signed with the time key instead of the app
	 * key.
	 */
	public static String getWithParams(String url, String[] paramKeys, String[] paramValues) {
		String query = buildQueryString(paramKeys, paramValues);
		boolean isTimeUrl=url.endsWith("user/app/time");
		url = url + "?" + query + buildSignature(isTimeUrl);
		return HttpUtils.doGet(url);
	}

    /**
     * Returns the "&LVCODE=...&T=..." suffix; isTimeUrl only selects which key string is prefixed
     * to T before the MD5.
     */
    public static String buildSignature(boolean isTimeUrl) {
        // T is the current time in seconds plus AppConfig.timeOffset, and the same T is hashed into
        // LVCODE, so both parameters must be sent together.
        long t = TimeUtils.currentTimeSeconds() + AppConfig.timeOffset;
	    String lvcode = DigestUtil.md5(isTimeUrl ? "LV_TIME_KEY_PLACEHOLDER" + t : "LV_APP_KEY_PLACEHOLDER" + t);
	    return String.format("&LVCODE=%1$s&T=%2$d", lvcode, t);
	}

	public static void initHttpCache(Context ctx) {
        cacheDir = getHttpCacheDir(ctx);
        LogUtils.debug(TAG,"http cache dir : " + cacheDir);
        // mkdir creates only the last level, so the parent cache path must already exist; if it
        // can't be prepared, no response cache is installed.
        if (cacheDir == null || ( ! cacheDir.exists() && ! cacheDir.mkdir())) {
            LogUtils.error(TAG,"could not prepare http cache dir : " + cacheDir);
            return;
        }
        if(cacheDir.exists()){
        	installResponseCache();
        }
    }
	   
	/**
	 * HttpResponseCache is looked up by reflection, so this code still loads where that class is
	 * absent. Any failure, such as a missing class or an invocation error, is only logged.
	 */
	public static void installResponseCache() {
		try {
			//http cache
			Class<?> httpResponseCache = Class
					.forName("android.net.http.HttpResponseCache");
			Method installMethod = httpResponseCache.getMethod("install",
					File.class, long.class);
			// The static install method takes a null receiver, and its long argument is the
			// maximum cache size, 10485760 bytes (10 × 1024 × 1024).
			installMethod.invoke(null, cacheDir,
					10485760L);
	
		} catch (Exception httpResponseCacheNotAvailable) {
			httpResponseCacheNotAvailable.printStackTrace();
			LogUtils.warn(TAG, "HTTP response cache is unavailable.");
		}
	}

    /**
     * Returns a temp file in cacheDir named with the prefix "bitmap" and the default ".tmp" suffix
     * that holds the response body. It returns null when there is no usable cache directory, when
     * the status is not 200, or when any exception occurs.
     */
    public static File downloadToFile(String path) {
        File temp = null;
        if (cacheDir == null) {
            LogUtils.warn(TAG, "no cache directory");
        } else if (! cacheDir.exists() && ! cacheDir.mkdir()) {
            LogUtils.warn(TAG, "Error in create directory ");
        } else {
            LogUtils.debug(TAG, "downloading - " + path);
            // Must run before openConnection so the keep-alive setting applies to this request.
            disableKeepAliveIfNeeded();
            HttpURLConnection connection = null;
            BufferedOutputStream out = null;
            InputStream in = null;
            try {
                // The temp file is created before the request; a failed download deletes it again
                // before null is returned.
                temp = File.createTempFile("bitmap", null, cacheDir);
                URL url = new URL(path);
                connection = (HttpURLConnection) url.openConnection();
                // Any status other than 200, for example 404 or 206, discards the temp file.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    temp.delete();
                    temp = null;
                } else {
                    in = new BufferedInputStream(
                            connection.getInputStream(), 1024);
                    out = new BufferedOutputStream(new FileOutputStream(temp),
                            1024);

                    int b;
                    // Copies one byte at a time through 1024-byte buffers until read returns -1 at
                    // end of stream.
                    while ((b = in.read()) != -1) {
                        out.write(b);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (temp != null) {
                    temp.delete();
                }
                temp = null;
                LogUtils.warn(TAG, "Error in download - " + e);
            } catch (Exception e) {
                e.printStackTrace();
                if (temp != null) {
                    temp.delete();
                }
                temp = null;
                LogUtils.warn(TAG, "Error in download - " + e);
            } finally {
                // Runs on both success and failure; because the output stream is closed only here,
                // the last buffered bytes reach the file at this point, before temp is returned.
                if (connection != null) {
                    connection.disconnect();
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        LogUtils.warn(TAG, "Error in download - " + e);
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        LogUtils.warn(TAG, "Error in download - " + e);
                    }
                }
            }
        }

        return temp;
    }

    /**
     * Decodes UTF-8 and rejoins lines with "\n", so every line ending becomes "\n" and a final
     * newline is always added, e.g. "a\r\nb" gives "a\nb\n", and an empty stream gives "".
     */
    private static String readStream(InputStream is) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        StringBuilder sb = new StringBuilder();
        String line;

        while ((line = in.readLine()) != null) {
            sb.append(line + "\n");
        }

        return sb.toString();
    }

    /**
     * Returns the body as text, or null on any failure. The response code is only logged; for
     * error statuses getInputStream throws, which ends in the IOException branch with data still
     * null.
     */
    public static String doGet(String urlString) {
        LogUtils.debug(TAG,"["+urlString+"] On GET Request");
        System.out.println("url="+urlString);
        HttpURLConnection connection = null;
        InputStream is = null;
        String data = null;

        try {
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(15000);
            connection.setRequestMethod("GET");
            connection.setDoInput(true);

            connection.connect();
            // getResponseCode sends the request and waits for the status line before the body is
            // read.
            int response = connection.getResponseCode();
            LogUtils.debug(TAG,"["+urlString+"] The response code is: " + response);
            is = connection.getInputStream();

            data = readStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.warn(TAG, "Error in get - ["+urlString+"]" + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }

            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return data;
    }
	
	/**
	 * Connects, writes the encoded pairs as the request body, then reads the response. The body
	 * must be written and closed before getResponseCode, because asking for the response completes
	 * the request.
	 */
	public static String doPost(String urlString, String[] paramKeys, String[] paramValues) {
	    LogUtils.debug(TAG,"["+urlString+"] On POST Request");
		HttpURLConnection connection = null;
		InputStream is = null;
		String data = null;

		try {
			URL url = new URL(urlString);
			connection = (HttpURLConnection) url.openConnection();
			connection.setReadTimeout(10000);
			connection.setConnectTimeout(15000);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);	// enable output
			connection.setDoInput(true);	// enable input

			connection.connect();
			OutputStream requestStream = new BufferedOutputStream(connection.getOutputStream());

			String query = buildQueryString(paramKeys, paramValues);
            LogUtils.debug(TAG,"["+urlString+"] The request body is: " + query);

			// getBytes uses the platform default charset; the values have already been URL-encoded
			// by buildQueryString.
			requestStream.write(query.getBytes());
            requestStream.flush();
            requestStream.close();

			int response = connection.getResponseCode();
            LogUtils.debug(TAG,"["+urlString+"]The response code is: " + response);
			is = connection.getInputStream();

			data = readStream(is);

		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
		    e.printStackTrace();
		    LogUtils.warn(TAG, "Error in post - ["+urlString+"]" + e);
		} finally {
			// Disconnecting before the stream is closed still releases the socket; the close
			// afterwards only guards against a stream left open.
			if (connection != null) {
				connection.disconnect();
			}

			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
			    }	
			}
		}

		return data;
	}
	
    /**
     * Puts the cache in an "http" subfolder of the path from CompatUtils, e.g. "/x/cache" becomes
     * "/x/cache/http".
     */
    private static File getHttpCacheDir(Context context) {
        String cacheDirPath = CompatUtils.getCacheDirPath(context);
        return new File(cacheDirPath + File.separator + "http");
    }

    private static boolean isBeforeFroyo() {
        return ! CompatUtils.isFroyoOrLater();
    }
    
    /**
     * Turns off HTTP connection reuse when the compatibility check fails.
     */
    private static void disableKeepAliveIfNeeded() {
        // The system property is process-wide, so it affects every later HttpURLConnection, not
        // just downloads.
        if (isBeforeFroyo()) {
            System.setProperty("http.keepAlive", "false");
        }
    }

}
