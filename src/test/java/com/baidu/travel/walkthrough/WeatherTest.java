/*
 * Tests how weather reaches the screen, with the network switched by MapDevice.online and the
 * forecast served by the stub server. The home badge and the weather page both start offline,
 * hidden or showing an error, and must fill in once the network returns, so the app has to load
 * again on its own. Other tests feed an evening forecast straight into the WeatherFragment to
 * check how readings pair into days. The last test checks how descriptions map to weather kinds
 * and how weekday names are given.
 */
package com.baidu.travel.walkthrough;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.travel.walkthrough.io.model.WeatherModel;
import com.baidu.travel.walkthrough.lijiang.R;
import com.baidu.travel.walkthrough.ui.MainActivity;
import com.baidu.travel.walkthrough.ui.MapDevice;
import com.baidu.travel.walkthrough.ui.AppRun;
import com.baidu.travel.walkthrough.ui.TipsPagerActivity;
import com.baidu.travel.walkthrough.ui.WeatherFragment;
import com.baidu.travel.walkthrough.util.DateUtils;
import com.google.gson.Gson;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    @Test
    public void homeBadgeShowsTheServersWeatherOnceTheNetworkIsBack() throws Exception {
        TestServer.start();
        // Going offline before start makes the first weather load fail, so the badge must start
        // out GONE.
        MapDevice.online(false);

        ActivityController<MainActivity> controller = AppRun.start();
        MainActivity main = controller.get();
        View badge = main.findViewById(R.id.weather);
        assertEquals(View.GONE, badge.getVisibility());

        // Nothing here asks for a reload: the badge becomes visible only if the app loads again
        // once the network is back.
        MapDevice.online(true);
        AppRun.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        // The server's forecast is made at 08: temp1 "22℃~9℃" shows as temps[1]/temps[0].
        assertEquals("9/22", ((TextView) main.findViewById(R.id.weather_text)).getText().toString());
        // img_title1 "晴" is sunny: level 0 + 1.
        assertEquals(1, ((ImageView) main.findViewById(R.id.weather_icon)).getDrawable().getLevel());
        controller.pause().stop().destroy();
    }

    /**
     * Ten data files in the order the practical-info index lists them. The typename array below is
     * parallel to this one, and position 0 opens the weather page.
     */
    private static final String[] PRACTICAL_INFO = { "00005WeatherJson.txt", "00005BestTimeJson.txt",
            "00005GoodsListJson.txt", "00005TipsJson.txt", "00005PhoneJson.txt", "00005ActivityJson.txt",
            "00005CityGuideJson.txt", "00005ArtsJson.txt", "00005ImmigrationJson.txt", "00005QuestionJson.txt" };

    /** The weather page as the practical-info index opens it (its first row). */
    private static ActivityController<TipsPagerActivity> openWeatherPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TipsPagerActivity.class)
                .putExtra("datasource", PRACTICAL_INFO).putExtra("mapmode", false)
                .putExtra("name", "实用信息").putExtra("position", 0).putExtra("tabmode", false)
                .putExtra("typename", new String[] { "天气", "最佳旅行时间", "必备物品", "温馨提示", "服务电话",
                        "特色活动", "城市导览", "文化周边", "出入境", "有问必答" });
        ActivityController<TipsPagerActivity> page = Robolectric.buildActivity(TipsPagerActivity.class, intent).setup();
        // Idling the main looper attaches the pager's fragments before any view is looked up.
        ShadowLooper.idleMainLooper();
        return page;
    }

    @Test
    public void weatherPageShowsItsErrorOfflineThenTodayAndFiveDaysFromTheServer() throws Exception {
        TestServer.start();
        MapDevice.online(false);
        ActivityController<TipsPagerActivity> controller = openWeatherPage();
        TipsPagerActivity page = controller.get();
        View error = page.findViewById(R.id.msg_error);
        assertEquals(View.VISIBLE, error.getVisibility());

        MapDevice.online(true);
        TextView temp = page.findViewById(R.id.weather_temp);
        // Waits until the server's forecast arrives. The offline error must then be hidden again.
        AppRun.waitFor(() -> temp.getText().length() > 0);
        assertEquals(View.GONE, error.getVisibility());
        // With the forecast made at 08, today shows the whole temp1 range as given.
        assertEquals("22℃~9℃", temp.getText().toString());
        assertEquals("晴", ((TextView) page.findViewById(R.id.weather_desc)).getText().toString());
        // Five more days, each with its weekday, from temp2..temp6 and the odd titles.
        assertEquals("21℃~10℃", ((TextView) page.findViewById(R.id.weather_temp_in_day)).getText().toString());
        assertEquals("多云", ((TextView) page.findViewById(R.id.weather_desc_in_day)).getText().toString());
        // Tomorrow's weekday is computed through DateUtils, so the check holds on any day the test
        // runs.
        assertEquals(DateUtils.getWeekdayName(DateUtils.getDateOffsetByDays(1)),
                ((TextView) page.findViewById(R.id.weather_day_in_week)).getText().toString());
        controller.pause().stop().destroy();
    }

    @Test
    public void anEveningForecastPairsTheReadingsIntoDays() throws Exception {
        // Kept offline so that the page shows only the model passed in below.
        MapDevice.online(false);
        ActivityController<TipsPagerActivity> controller = openWeatherPage();
        TipsPagerActivity page = controller.get();
        WeatherFragment fragment = null;
        // Searches the child fragments of the first top-level fragment. If no WeatherFragment is
        // found, fragment stays null and the call below throws.
        for (android.support.v4.app.Fragment f : page.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getFragments()) {
            if (f instanceof WeatherFragment) {
                fragment = (WeatherFragment) f;
            }
        }
        // Gson reads this lenient form, with unquoted names and single quotes.
        WeatherModel evening = new Gson().fromJson("{weatherinfo:{fchh:'18',temp1:'5℃~20℃',temp2:'6℃~21℃',"
                + "temp3:'7℃~22℃',temp4:'8℃~23℃',temp5:'9℃~24℃',temp6:'10℃~25℃',img_title1:'雷阵雨',"
                + "img_title2:'小雪',img_title3:'晴'}}", WeatherModel.class);
        // getTemps splits each "a~b" into two readings in order: temp1 gives 5℃ and 20℃, then
        // temp2 gives 6℃ and 21℃.
        assertArrayEquals(new String[] { "5℃", "20℃", "6℃", "21℃" },
                java.util.Arrays.copyOf(evening.weatherinfo.getTemps(), 4));
        // The first argument is passed as null. Only the model is needed for the page to show the
        // forecast.
        fragment.onWeatherLoaded(null, evening);
        ShadowLooper.idleMainLooper();
        // At 18:00 today is one reading; day 1 pairs the next two, and takes the even title.
        assertEquals("5℃", ((TextView) page.findViewById(R.id.weather_temp)).getText().toString());
        // Trace: today takes reading 0, which is "5℃". Day 1 joins readings 1 and 2 as "20℃~6℃",
        // and its description comes from img_title2, "小雪".
        assertEquals("20℃~6℃", ((TextView) page.findViewById(R.id.weather_temp_in_day)).getText().toString());
        assertEquals("小雪", ((TextView) page.findViewById(R.id.weather_desc_in_day)).getText().toString());
        controller.pause().stop().destroy();
    }

    @Test
    public void weatherKindsAndWeekdays() {
        // getTypeIntValue returns the kind's ordinal. The compound "雷阵雨转多云" resolves to THUNDER
        // and "雨夹雪" to SNOW.
        assertEquals(WeatherModel.WeatherType.SUNNY.ordinal(), WeatherModel.WeatherType.getTypeIntValue("晴"));
        assertEquals(WeatherModel.WeatherType.THUNDER.ordinal(),
                WeatherModel.WeatherType.getTypeIntValue("雷阵雨转多云"));
        assertEquals(WeatherModel.WeatherType.SNOW.ordinal(), WeatherModel.WeatherType.getTypeIntValue("雨夹雪"));
        // A description with no known kind, or null, gives -1 rather than throwing.
        assertEquals(-1, WeatherModel.WeatherType.getTypeIntValue("沙尘暴"));
        assertEquals(-1, WeatherModel.WeatherType.getTypeIntValue(null));

        // Only the date is set and the current time of day is kept. The date is a Monday, and
        // adding 6 days lands on Sunday.
        Calendar monday = Calendar.getInstance();
        monday.set(2026, Calendar.DECEMBER, 14);
        assertEquals("星期一", DateUtils.getWeekdayName(monday.getTime()));
        monday.add(Calendar.DAY_OF_MONTH, 6);
        assertEquals("星期日", DateUtils.getWeekdayName(monday.getTime()));
    }
}
