package com.lanvono.boost.cleaner.gameboost;

import com.lanvono.boost.cleaner.controller.PlainScreenActivity;

/**
 * The game boost screen. Only the screen itself, with its title and back navigation.
 */
public class GameListActivity extends PlainScreenActivity {
}
