/*
 * Displays today's weather and a five-day forecast. onCreate takes an initial WeatherModel through
 * DataLoader from the app's assets, named by the datasource argument. onActivityCreated starts
 * loader 0, a WeatherLoader, only if that model lacks weatherinfo; it then registers a
 * connectivity receiver and renders. renderData fills today's views and inflates the five day
 * stubs, or shows the error view when data is missing, and a loaded result is applied only while
 * weather is still missing. onViewCreated must run before renderData because it looks up every
 * view that renderData uses.
 */
package com.baidu.travel.walkthrough.ui;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.travel.walkthrough.io.DataLoader;
import com.baidu.travel.walkthrough.io.model.WeatherModel;
import com.baidu.travel.walkthrough.io.model.WeatherModel.WeatherType;
import com.baidu.travel.walkthrough.lijiang.R;
import com.baidu.travel.walkthrough.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WeatherFragment extends Fragment
        implements LoaderManager.LoaderCallbacks {

    /**
     * Created with the fragment and kept for its lifetime, so onDestroy unregisters the same
     * instance that onActivityCreated registered.
     */
    private BroadcastReceiver networkReceiver = new WeatherNetworkReceiver(this);
    private WeatherModel weather;
    private SimpleDateFormat dayFormat;
    private ImageView weatherIcon;
    private TextView tempView;
    private TextView descView;
    private TextView dayView;
    /**
     * Five stubs for the following days, cleared in onDestroyView because they belong to that view
     * hierarchy.
     */
    private ViewStub[] dayStubs;
    /**
     * Package-visible so WeatherNetworkReceiver can switch between the progress and error states;
     * null until onViewCreated.
     */
    View progressBar;
    View errorView;

    /**
     * Stores the data source name in the arguments so it survives recreation; onCreate reads it
     * back.
     */
    public static WeatherFragment newInstance(String datasource) {
        WeatherFragment f = new WeatherFragment();
        Bundle args = new Bundle();
        args.putString("datasource", datasource);
        f.setArguments(args);
        return f;
    }

    /**
     * Fills one inflated day cell. It shows the date dayOffset days from now as a weekday and in
     * dayFormat, sets an icon level one above WeatherType's value for desc, and shows the
     * description and the temperature, or NA when the temperature is empty.
     */
    private void renderDay(View view, String temp, String desc, int dayOffset) {
        Date day = DateUtils.getDateOffsetByDays(dayOffset);
        TextView dayInWeek = (TextView) view.findViewById(R.id.weather_day_in_week);
        dayInWeek.setText(DateUtils.getWeekdayName(day));
        TextView dayInYear = (TextView) view.findViewById(R.id.weather_day_in_year);
        dayInYear.setText(dayFormat.format(day));
        ((ImageView) view.findViewById(R.id.weather_cell_icon)).setImageLevel(
                WeatherType.getTypeIntValue(desc) + 1);
        // WeatherDesc
        TextView weatherDesc = (TextView) view.findViewById(R.id.weather_desc_in_day);
        weatherDesc.setText(desc);
        // WeatherTemp
        TextView weatherTemp = (TextView) view.findViewById(R.id.weather_temp_in_day);
        weatherTemp.setText(TextUtils.isEmpty(temp) ? "NA" : temp);
    }

    /**
     * onCreate always leaves a non-null model, so in practice this checks weatherinfo. It gates
     * the loader start, the acceptance of loaded data and the receiver's reloads.
     */
    final boolean isWeatherMissing() {
        return weather == null || weather.weatherinfo == null;
    }

    private void renderData() {
        System.out.println("WeatherFragment.renderData()");
        if (weather != null && weather.weatherinfo != null) {
            // Select 6 temperature values for data binding.
            String temps[] = weather.weatherinfo.getTemps();

            String actualTemps[] = new String[6];
            String descs[] = new String[6];

            // When fchh is "18", temps is read as one value for day 0 followed by pairs. For
            // example, temps [a, b, c, d, ...] gives day 0 "a", day 1 "b~c" and day 2 "d~e", and
            // this branch needs at least 11 entries. Descriptions then take img_title1 followed by
            // the even titles 2 to 10. Otherwise temp1 to temp6 are used as they are, with the odd
            // titles 1 to 11.
            if ("18".equals(weather.weatherinfo.fchh)) {
                actualTemps[0] = temps[0];
                actualTemps[1] = temps[1] + "~" + temps[2];
                actualTemps[2] = temps[3] + "~" + temps[4];
                actualTemps[3] = temps[5] + "~" + temps[6];
                actualTemps[4] = temps[7] + "~" + temps[8];
                actualTemps[5] = temps[9] + "~" + temps[10];

                descs[0] = weather.weatherinfo.img_title1;
                descs[1] = weather.weatherinfo.img_title2;
                descs[2] = weather.weatherinfo.img_title4;
                descs[3] = weather.weatherinfo.img_title6;
                descs[4] = weather.weatherinfo.img_title8;
                descs[5] = weather.weatherinfo.img_title10;
            } else {
                actualTemps[0] = weather.weatherinfo.temp1;
                actualTemps[1] = weather.weatherinfo.temp2;
                actualTemps[2] = weather.weatherinfo.temp3;
                actualTemps[3] = weather.weatherinfo.temp4;
                actualTemps[4] = weather.weatherinfo.temp5;
                actualTemps[5] = weather.weatherinfo.temp6;

                descs[0] = weather.weatherinfo.img_title1;
                descs[1] = weather.weatherinfo.img_title3;
                descs[2] = weather.weatherinfo.img_title5;
                descs[3] = weather.weatherinfo.img_title7;
                descs[4] = weather.weatherinfo.img_title9;
                descs[5] = weather.weatherinfo.img_title11;
            }

            // WeatherIcon
            weatherIcon.setImageLevel(WeatherType.getTypeIntValue(weather.weatherinfo.img_title1) + 1);

            // WeatherTemp
            tempView.setText(TextUtils.isEmpty(actualTemps[0]) ?
                    "NA" : actualTemps[0]);
            // WeatherDesc
            descView.setText(descs[0]);

            // WeatherDay
            Date today = new Date();
            dayView.setText(dayFormat.format(today));

            // Hide the progress bar and the error message.
            progressBar.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);

            // Expand the ViewStubs.
            for (int i = 1, n = 5; i < 6; i++, n++) {
                // Forecast entries 1 to 5 map to stubs 0 to 4 (n-5 runs 0 to 4), and i is the day
                // offset, so stub 0 shows tomorrow. A ViewStub can be inflated only once, so this
                // branch may run only once per view hierarchy.
                View view = dayStubs[n-5].inflate();
                renderDay(view, actualTemps[i], descs[i], i);
            }
        } else {
            // Show the error message.
            progressBar.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A loaded model is applied only while the fragment still has no weatherinfo, so data already
     * shown is never replaced; a null result ends in the error view.
     */
    public void onWeatherLoaded(Loader<WeatherModel> loader, WeatherModel data) {
        System.out.println("WeatherFragment.onLoadFinished()");
        if (isWeatherMissing()) {
            weather = data;
            renderData();
        }
    }

    /**
     * Loader 0 starts only when no asset data was found. renderData runs either way, so with
     * missing data the error view shows until a result arrives.
     */
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        System.out.println("WeatherFragment.onActivityCreated()");
        if (isWeatherMissing()) {
            LoaderManager lm = getLoaderManager();
            lm.initLoader(0, null, this);
        }
        getActivity().registerReceiver(networkReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        renderData();
    }

    public void onCreate(Bundle bundle) {
        System.out.println("WeatherFragment.onCreate()");
        super.onCreate(bundle);

        // The pattern comes from a string resource and is formatted in the default locale.
        dayFormat = new SimpleDateFormat(getString(R.string.weather_day_in_year));
        if (weather == null) {
            weather = new WeatherModel();
        }
        // An empty datasource or a null model from DataLoader keeps the empty model, which later
        // makes onActivityCreated start the loader.
        if (weather.weatherinfo == null && getArguments() != null) {
            String datasource = getArguments().getString("datasource");
            if (!TextUtils.isEmpty(datasource)) {
                WeatherModel model = DataLoader.loadModelAs(datasource,
                        getActivity().getAssets(), WeatherModel.class);
                if (model != null) {
                    weather = model;
                }
            }
        }
    }

    public Loader<WeatherModel> onCreateLoader(int id, Bundle args) {
        System.out.println("WeatherFragment.onCreateLoader()");
        // Ignores id and args: every loader created here fetches the same fixed station.
        return new WeatherLoader(getActivity());
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle bundle) {
        System.out.println("WeatherFragment.onCreateView()");
        return inflater.inflate(R.layout.fragment_weather, null);
    }

    public void onDestroy() {
        System.out.println("WeatherFragment.onDestroy()");
        // Pairs with the registration in onActivityCreated.
        getActivity().unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    public void onDestroyView() {
        System.out.println("WeatherFragment.onDestroyView()");
        super.onDestroyView();
        // The stubs belonged to the destroyed view; the next onViewCreated looks up new ones.
        dayStubs = null;
    }

    @Override
    public void onLoadFinished(final Loader loader, final Object object) {
        // The callbacks are declared with raw types, hence the cast.
        onWeatherLoaded(loader, (WeatherModel)object);
    }

    /**
     * Nothing to release, since the fragment keeps its own reference to the model.
     */
    @Override
    public void onLoaderReset(final Loader loader) {
    }

    /**
     * Looks up today's views, the progress and error views and the five day stubs; renderData
     * dereferences all of them.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        System.out.println("WeatherFragment.onViewCreated()");

        // Today
        weatherIcon = (ImageView) view.findViewById(R.id.weather_icon);
        tempView = (TextView) view.findViewById(R.id.weather_temp);
        descView = (TextView) view.findViewById(R.id.weather_desc);
        dayView = (TextView) view.findViewById(R.id.weather_day);
        progressBar = view.findViewById(R.id.progress_bar);
        errorView = view.findViewById(R.id.msg_error);
        // Day1 ~ Day5
        dayStubs = new ViewStub[5];
        dayStubs[0] = (ViewStub) view.findViewById(R.id.stub_day1);
        dayStubs[1] = (ViewStub) view.findViewById(R.id.stub_day2);
        dayStubs[2] = (ViewStub) view.findViewById(R.id.stub_day3);
        dayStubs[3] = (ViewStub) view.findViewById(R.id.stub_day4);
        dayStubs[4] = (ViewStub) view.findViewById(R.id.stub_day5);
    }

}
