/*
 * Gets weather for one city code with a plain GET to a page whose name is built from that code,
 * then maps the JSON body straight onto WeatherModel with Gson. It adds nothing on HTTP errors or
 * on results.
 */
package com.baidu.travel.walkthrough.io.fetch;

import com.google.gson.Gson;
import com.baidu.travel.walkthrough.io.model.WeatherModel;
import com.baidu.travel.walkthrough.util.http.HttpUtils;

public class WeatherFetcher extends AbstractFetcher<WeatherModel> {
    private String cityCode;

    public WeatherFetcher(String cityCode) {
        super("WeatherFetcher");
        this.cityCode = cityCode;
    }
    @Override
    protected WeatherModel parseResponse(Object response) {
        return parseWeather(response);
    }

    protected WeatherModel parseWeather(Object response){
        return new Gson().fromJson((String)response, WeatherModel.class);
    }

    @Override
    protected void onHttpError() {

    }

    @Override
    protected Object sendRequest() {
        // The city code fills the %s, so code X requests X.html under the data path.
        final String url = String.format("http://m.weather.com.cn/data/%s.html", cityCode);
        return HttpUtils.doGet(url);
    }
}
