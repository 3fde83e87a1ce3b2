package com.lanvono.boost.cleaner.weather.manager;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WeatherManagerTest {

    @Test
    public void weatherCodesNameTheirConditionGroup() {
        assertEquals("clear sky", WeatherManager.conditions(0));
        assertEquals("overcast", WeatherManager.conditions(3));
        assertEquals("fog", WeatherManager.conditions(48));
        assertEquals("rain", WeatherManager.conditions(65));
        assertEquals("snow showers", WeatherManager.conditions(86));
        assertEquals("thunderstorm", WeatherManager.conditions(99));
    }
}
